/*
 * Backs a RecyclerView of activities with an optional count header on top, drawing null list
 * entries as loading rows. initialize and setListeners must both run before rows are created,
 * since the lateinit fields they set are read while creating and binding view holders. With a
 * header every adapter position is one past its list index, and getItemViewType, getItemCount,
 * showLoadingItem and onBindViewHolder all apply that shift. Item rows use one of two card
 * layouts, picked by the DataManager's dynamic-card flag.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.activity.holder.ActivityItemViewHolder
import app.activity.holder.ActivityViewHolder

import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.MultiTypeClickListener

import con.conicle.aia.betogether.R

import java.util.ArrayList

import style.ViewInflater

class ActivityListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Data manager **/
    private lateinit var mDataManager: DataManager

    /** Adapter fields **/
    private lateinit var mActivityList: ArrayList<Activity?>

    /** Single click listener **/
    private lateinit var clickListener: ActivityViewHolder.OnActivityClickListener

    /** Multi-type listener **/
    private lateinit var multiContentListener: MultiTypeClickListener

    /** Content count **/
    private var totalCount = 0
    /** This is for the total count **/
    private var hasHeader = false

    /** Both are set from the same context in initialize **/
    lateinit var context: Context
    lateinit var hostActivity: android.app.Activity

    companion object {
        /** ViewHolder types **/
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2
    }

    fun initialize(
        context: Context,
        mDataManager: DataManager,
        mActivityList: ArrayList<Activity?>,
        totalCount: Int,
        hasHeader: Boolean
    ) {
        this.context = context
        // Throws ClassCastException unless the context passed is an Activity.
        this.hostActivity = context as android.app.Activity
        this.mDataManager = mDataManager
        this.mActivityList = mActivityList
        this.totalCount = totalCount
        this.hasHeader = hasHeader
    }

    fun setListeners(
        clickListener: ActivityViewHolder.OnActivityClickListener,
        multiContentListener: MultiTypeClickListener
    ) {
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    /**
     * Replaces the list and redraws every row; totalCount and hasHeader stay as initialize set
     * them.
     */
    fun setActivities(mActivityList: ArrayList<Activity?>) {
        this.mActivityList = mActivityList
        notifyDataSetChanged()
    }

    /**
     * Shows the loading row for the null entry the caller has just appended at list index
     * [position]; with a header, rows sit one after their list index.
     */
    fun showLoadingItem(position: Int) {
        notifyItemInserted(if (hasHeader) position + 1 else position)
    }

    override fun getItemViewType(position: Int): Int {
        // Example with a header and list [a, b, null]: position 0 is the header, 1 maps to a as an
        // item, and 3 maps to list index 2, which is null, so it becomes a loading row.
        return if (hasHeader) {
            when (position) {
                0 -> VIEW_TYPE_HEADER
                else -> {
                    if (mActivityList[position - 1] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
                }
            }
        } else {
            // Without a header, positions equal list indices.
            when (position) {
                else -> {
                    if (mActivityList[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return  if (hasHeader)
            mActivityList.size + 1     // Must add 1 if it has Header.
        else
            mActivityList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // Header and loading rows get fixed layouts; item rows choose their layout and holder type
        // from the dynamic-card flag, and only ActivityItemViewHolder receives the multi-type
        // listener.
        val holder: RecyclerView.ViewHolder = when (viewType) {
            VIEW_TYPE_HEADER -> {
                view = ViewInflater.inflate(parent, R.layout.view_total)
                ContentCountViewHolder(parent.context, view, mDataManager)
            }
            VIEW_TYPE_ITEM -> {
                if (mDataManager.getDynamicCardIsEnable()){
                    view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                    ActivityItemViewHolder(parent.context,view, mDataManager, contentListener = multiContentListener)
                }else{
                    view = ViewInflater.inflate(parent, R.layout.view_card_exam_full)
                    ActivityViewHolder(parent.context, view, mDataManager)
                }
            }
            else -> {
                view = ViewInflater.inflate(parent, R.layout.view_loading_item)
                LoadingViewHolder(view)
            }
        }

        return holder
    }

    /**
     * Loading rows match no case here and stay unbound; the !! below relies on item holders being
     * created only for positions whose entry was non-null, and a null there throws
     * NullPointerException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentCountViewHolder -> {
                // The header shows totalCount from initialize, not the current list size.
                holder.bindContentType(totalCount, "activity")
            }
            is ActivityViewHolder -> {
                // Both branches bind the same way, differing only by the one-row header shift.
                if (hasHeader) {
                    val activity = mActivityList[position - 1]!!
                    holder.bind(activity, clickListener)
                }else{
                    val activity = mActivityList[position]!!
                    holder.bind(activity, clickListener)
                }
            }
            is ActivityItemViewHolder ->{
                if (hasHeader) {
                    val activity = mActivityList[position - 1]!!
                    holder.bind(activity)
                }else{
                    val activity = mActivityList[position]!!
                    holder.bind(activity)
                }
            }
        }
    }
}
