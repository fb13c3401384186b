/*
 * Shows a paged list of classes under one header row in a RecyclerView. Adapter position 0 is
 * always the count header, and every later position p maps to list index p - 1, so a list of n
 * entries gives n + 1 rows. A null entry stands for the loading row the fragment appends while the
 * next page is fetched. initAdapter and setListeners must both run before the RecyclerView asks
 * for views, since view creation and binding read the lateinit fields they fill.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.MultiTypeClickListener
import con.conicle.aia.betogether.R
import style.inflate
import app.classes3.ClassItemViewHolder
import app.classes3.ClassListViewHolder

class ClassProgramAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    private lateinit var multiContentListener: MultiTypeClickListener

    private lateinit var classesProgramClickListener: ClassListViewHolder.ClassClickListener
    /**
     * Holds the very list object passed in, so the owner's changes show up here, though the owner
     * still has to notify the adapter.
     */
    private lateinit var mClassesList: ArrayList<Classes?>

    private var categoryId = 0

    lateinit var context: Context
    lateinit var activity: Activity

    companion object {
        const val TYPE_TOTAL = 0
        const val TYPE_ITEM = 1
        const val TYPE_LOADING = 2
    }

    /**
     * Loading holders need no data and are not bound. The !! holds because getItemViewType gives
     * class holders only to non-null entries.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentCountViewHolder -> holder.bindContentType(categoryId, "event_program.eventprogram")
            is ClassListViewHolder -> holder.bind(mClassesList[position - 1]!!)
            is ClassItemViewHolder -> holder.bindClass(mClassesList[position - 1]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            TYPE_TOTAL -> {
                val view = parent.inflate(R.layout.view_total)
                ContentCountViewHolder(parent.context, view, mDataManager)
            }
            TYPE_ITEM -> {
                // The dynamicCardIsEnable flag picks the card layout and holder for a class, and
                // with it which of the two listeners receives clicks.
                if (mDataManager.dynamicCardIsEnable) {
                    val view = parent.inflate(R.layout.view_card_new_list_full)
                    ClassItemViewHolder(parent.context, view, mDataManager, classListener = multiContentListener)
                } else {
                    val view = parent.inflate(R.layout.view_card_class_program_full)
                    ClassListViewHolder(parent.context, view, mDataManager, classesProgramClickListener)
                }
            }
            else -> {
                val view = parent.inflate(R.layout.view_loading_item)
                LoadingViewHolder(view)
            }
        }
    }

    fun setClasses(mClassesList: ArrayList<Classes?>) {
        this.mClassesList = mClassesList
        notifyDataSetChanged()
    }

    fun initAdapter(context: Context,
                    mDataManager: DataManager,
                    mClassesList: ArrayList<Classes?>,
                    categoryId: Int
    ) {
        this.context = context
        // The cast throws ClassCastException if the context is not an Activity.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mClassesList = mClassesList
        this.categoryId = categoryId
    }

    fun setListeners(classesProgramClickListener: ClassListViewHolder.ClassClickListener,
                     multiContentListener: MultiTypeClickListener) {
        this.classesProgramClickListener = classesProgramClickListener
        this.multiContentListener = multiContentListener
    }

    override fun getItemCount(): Int {
        return mClassesList.size + 1
    }

    /**
     * Example: with entries [A, null], position 0 gives TYPE_TOTAL, 1 gives TYPE_ITEM for A, and 2
     * gives TYPE_LOADING.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_TOTAL
            else -> if (mClassesList[position - 1] == null) TYPE_LOADING else TYPE_ITEM
        }
    }
}
