/*
 * Shows a list of classes to pick from, where each null entry in the list is drawn as a loading
 * row and each non-null entry as a class row. A class row is highlighted when its id matches
 * selectedClassId. setData supplies the activity, the DataManager and the first list, and
 * setListener supplies the click callback; both must be called before class rows are bound or
 * clicked. The screen can replace the list through setClasses or updateItems and can change the
 * highlight through setSelectedClassIdAndRefresh, and each of these redraws every row.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.inflate
import style.setImageTintRes
import style.setStrokeResAndColor

class SelectClassAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null entries are placeholders for the loading row.
     */
    private var classes = ArrayList<Classes?>()
    /**
     * Assigned only in setData; binding a class row before that throws
     * UninitializedPropertyAccessException, because bind reads dataManager and the arrow click
     * reads activity.
     */
    private lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    private var selectedClassId = 0
    /**
     * Assigned only in setListener; a row click before that throws.
     */
    private lateinit var listener: OnClassSelectedListener

    companion object {
        private const val ITEM_TYPE_NORMAL = 1
        private const val ITEM_TYPE_LOADING = 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType gives a ClassViewHolder only to non-null entries, so the null check is a
        // guard that seldom fails.
        if (holder is ClassViewHolder) {
            val classDetail = classes[position]
            if (classDetail != null) {
                holder.bind(classDetail, classDetail.id == selectedClassId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_NORMAL -> {
                // Every view type other than ITEM_TYPE_NORMAL falls to the loading layout.
                ClassViewHolder(parent.inflate(R.layout.vh_select_class_change))
            }

            else -> {
                LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
            }
        }
    }

    fun setClasses(classesList: ArrayList<Classes?>) {
        // Keeps the caller's list object itself, so later changes the caller makes to it show up
        // on the next notify, unlike the copy made in updateItems.
        this.classes = classesList
        notifyDataSetChanged()
    }

    /** Shows a copy of the list, taken when the screen appends its loading row. */
    fun updateItems(classesList: List<Classes?>) {
        this.classes = ArrayList(classesList)
        notifyDataSetChanged()
    }

    fun setSelectedClassIdAndRefresh(selectedClassId: Int) {
        this.selectedClassId = selectedClassId
        notifyDataSetChanged()
    }

    fun setData(context: Context, dataManager: DataManager, classesList: ArrayList<Classes?>, selectedClassId: Int) {
        // Throws ClassCastException if the context is not an Activity; nothing is notified here,
        // so rows already on screen keep their old binding.
        this.activity = context as Activity
        this.dataManager = dataManager
        this.classes = classesList
        this.selectedClassId = selectedClassId
    }

    fun setListener(listener: OnClassSelectedListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return classes.size
    }

    override fun getItemViewType(position: Int): Int {
        // For [A, B, null], positions 0 and 1 are normal and position 2 is loading; an
        // out-of-range position also yields loading.
        return if (classes.getOrNull(position) != null) {
            ITEM_TYPE_NORMAL
        } else {
            ITEM_TYPE_LOADING
        }
    }

    interface OnClassSelectedListener {
        fun onClassSelected(classDetail: Classes)
    }

    open inner class ClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(classDetail: Classes, isSelected: Boolean) {
            if (isSelected) {
                // Black background and arrow for the selected class, gray for all others; both
                // branches set both views because recycled holders keep their old look.
                itemView.findViewById<LinearLayout>(ViewIds.layoutSelection).setBackgroundResource(R.drawable.bg_selection_black)
                itemView.findViewById<ImageView>(ViewIds.icArrow).setImageTintRes(R.color.black)
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutSelection).setBackgroundResource(R.drawable.bg_selection_gray)
                itemView.findViewById<ImageView>(ViewIds.icArrow).setImageTintRes(R.color.text_25)
            }
            // A date range needs both ends; if either is null the period shows the "no_expiry"
            // dictionary text instead.
            if (classDetail.datetime_end != null && classDetail.datetime_start != null) {
                val start = DateTimeUtil.normalizeDateTime(classDetail.datetime_start)
                val end = DateTimeUtil.normalizeDateTime(classDetail.datetime_end)
                val dateFormat = DateTimeUtil.formatDateRange(start, end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvClassPeriod).text = dateFormat
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvClassPeriod).text = dataManager.getDict("no_expiry")
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvClassName).text = classDetail.name
            // If code is null, %s prints the text "null".
            itemView.findViewById<TextViewCustom>(ViewIds.tvIdClassChild).text = String.format("ID: %s", classDetail.code)
            itemView.findViewById<TextViewCustom>(ViewIds.tvIdClassChild).setStrokeResAndColor(
                    strokeWidth = 2,
                    strokeColorRes = R.color.black,
                    colorRes = R.color.white
                )
            // The arrow opens the class's detail page, and the row click separately selects the
            // class.
            itemView.findViewById<ImageView>(ViewIds.icArrow).setOnClickListener {
                ContentTypeHelper.openContentDetail(activity, false, "event.event", classDetail.id)
            }
            // A capacity of 0 means the class has no seat limit
            if (classDetail.capacity == 0) {
                // For example, capacity 0 with count_transaction 5 shows "5 /" next to the
                // unlimited icon, while capacity 30 with a null count shows "0 / 30" with the icon
                // hidden.
                itemView.findViewById<LinearLayout>(ViewIds.layoutEnrollment).findViewById<TextViewCustom>(ViewIds.tvEnrollCount).text = String.format("%d /", classDetail.count_transaction ?: 0)
                itemView.findViewById<LinearLayout>(ViewIds.layoutEnrollment).findViewById<ImageView>(ViewIds.icUnlimited).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutEnrollment).findViewById<TextViewCustom>(ViewIds.tvEnrollCount).text = String.format("%d / %d",
                    classDetail.count_transaction ?: 0,
                    classDetail.capacity
                )
                itemView.findViewById<LinearLayout>(ViewIds.layoutEnrollment).findViewById<ImageView>(ViewIds.icUnlimited).visibility = View.GONE
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnrolled).text = dataManager.getDict("enrolled")
            // Stores the id without notifying, so the highlight moves only when the adapter is
            // next redrawn, for example through setSelectedClassIdAndRefresh.
            itemView.setOnClickListener {
                selectedClassId = classDetail.id
                listener.onClassSelected(classDetail)
            }
        }
    }
}
