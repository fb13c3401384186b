/*
 * Adapts a list of Classes entries for a RecyclerView, with an optional header row at position 0
 * that shows the total count. getItemViewType picks the row kind: 0 for the header, 2 for a null
 * entry (a loading row) and 1 for a class. onCreateViewHolder builds a holder for that kind, and
 * onBindViewHolder fills it from the list, shifting positions by one when the header is present.
 * setup and setListeners must both run before the RecyclerView first asks for items, because the
 * lateinit fields they fill are read there.
 */
package com.talsazo.hrd.ui.main.content.main.classes.list.classes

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

import java.util.ArrayList

import app.classes.adapter.ClassViewHolder
import app.classes.adapter.ContentViewHolder

import style.ViewInflater

class ClassListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private lateinit var multiContentListener: MultiTypeClickListener
    private lateinit var mDataManager: DataManager
    /**
     * Null elements are allowed and show as loading rows.
     */
    private lateinit var mClassesList: ArrayList<Classes?>
    private lateinit var clickListener: ClassViewHolder.ClassClickListener
    /**
     * Shown only by the header row.
     */
    private var total: Int = 0
    private var hasHeader: Boolean = false
    private var source: String? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentCountViewHolder -> {
                holder.bindContentType(total, "event_type_event")
            }
            is ClassViewHolder -> {
                if (hasHeader) {
                    // With a header, position 3 binds mClassesList[2]. Null entries never reach
                    // this call because they get view type 2 and a LoadingViewHolder.
                    holder.bind(mClassesList[position - 1]!!, clickListener)
                } else {
                    holder.bind(mClassesList[position]!!, clickListener)
                }
            }
            is ContentViewHolder -> {
                if (hasHeader) {
                    holder.bind(mClassesList[position - 1]!!)
                } else {
                    holder.bind(mClassesList[position]!!)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = ViewInflater.inflate(parent, R.layout.view_total)
                ContentCountViewHolder(parent.context, view, mDataManager)
            }
            1 -> {

                // The flag is read each time a holder is created, so holders built earlier keep
                // their card type. Both card kinds share view type 1.
                if (mDataManager.dynamicCardIsEnable) {
                    val view =
                        ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                    ContentViewHolder(
                        parent.context,
                        view,
                        mDataManager,
                        source,
                        actionHandler = multiContentListener
                    )
                } else {
                    val view =
                        ViewInflater.inflate(parent, R.layout.view_card_class_full)
                    ClassViewHolder(parent.context, view, mDataManager)
                }
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.view_loading_item)
                LoadingViewHolder(view)
            }
        }
    }


    /**
     * Replaces the list reference and rebinds every row, while the total and the header setting
     * stay as they were.
     */
    fun setClasses(mClassesList: ArrayList<Classes?>) {
        this.mClassesList = mClassesList
        this.notifyDataSetChanged()
    }

    /**
     * The header adds one row, so 5 classes with a header give 6 items.
     */
    override fun getItemCount(): Int {
        return when (hasHeader) {
            true -> mClassesList.size + 1
            false -> mClassesList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (hasHeader) {
            if (position == 0) {
                return 0
            } else {
                // For example, with a header, position 2 looks at mClassesList[1] and returns 2 if
                // that entry is null.
                if (mClassesList[position - 1] == null) {
                    return 2
                }
            }
        } else {
            if (mClassesList[position] == null) {
                return 2
            }
        }

        return 1
    }

    fun setup(
        context: Context,
        mDataManager: DataManager,
        mClassesList: ArrayList<Classes?>,
        total: Int,
        hasHeader: Boolean,
        source: String?
    ) {
        setContext(context)
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager

        this.mClassesList = mClassesList
        this.total = total
        this.hasHeader = hasHeader
        this.source = source
    }

    /**
     * Both listeners are lateinit. Class cards read clickListener when they bind, and dynamic
     * cards read multiContentListener when they are created.
     */
    fun setListeners(
        clickListener: ClassViewHolder.ClassClickListener,
        multiContentListener: MultiTypeClickListener
    ) {
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    fun setActivity(activity: Activity) {}

    fun setContext(context: Context) {}
}
