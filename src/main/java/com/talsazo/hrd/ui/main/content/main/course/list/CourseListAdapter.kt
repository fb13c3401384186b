/*
 * Adapter that feeds a RecyclerView a list of courses, with an optional header row at position 0
 * that shows a content count, and a loading row for each null entry in the list. getItemViewType
 * maps each adapter position to a list slot, onCreateViewHolder picks holder classes and layouts
 * from DataManager.dynamicCardIsEnable, and onBindViewHolder binds through the same header offset.
 * setup and setListeners fill lateinit fields that item counting, view creation and binding read,
 * so both must run before the RecyclerView first lays out. setCourseList swaps in a new list and
 * redraws every row.
 */
package com.talsazo.hrd.ui.main.content.main.course.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.course.CourseListViewHolder
import app.course.CourseViewHolder

import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.MultiTypeClickListener

import con.conicle.aia.betogether.R

import style.ViewInflater

import java.util.ArrayList

class CourseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, every adapter position is one past its list index: position p reads courseList[p
     * - 1], and position 0 is the header.
     */
    private var hasHeader = false
    /**
     * Entries are nullable because a null entry stands for the loading row in that slot.
     */
    private lateinit var courseList: ArrayList<Course?>
    /**
     * View type constants. onCreateViewHolder sends any type other than header or course to the
     * loading holder.
     */
    companion object Marker {
        private const val headerViewType = 0
        private const val courseViewType = 1
        private const val loadingViewType = 2
    }
    private lateinit var dataManager: DataManager
    private lateinit var clickListener: CourseViewHolder.OnCourseClickListener
    private var contentType = 0
    private lateinit var multiContentListener: MultiTypeClickListener
    private var isConiclex = false

    /**
     * Must be called before the adapter is attached. The context is cast to Activity, so a
     * non-Activity context throws ClassCastException here. The list is kept by reference, so later
     * changes to the caller's list appear only after a notify call.
     */
    fun setup(
        context: Context,
        mDataManager: DataManager,
        mCourseList: ArrayList<Course?>,
        contentType: Int,
        hasHeader: Boolean,
        isConiclex: Boolean
    ) {
        this.context = context
        this.activity = context as Activity
        this.dataManager = mDataManager
        this.courseList = mCourseList
        this.contentType = contentType
        this.hasHeader = hasHeader
        this.isConiclex = isConiclex
    }

    /**
     * Both listeners are lateinit and read in view creation and binding. Calling this after the
     * first layout would throw on first access.
     */
    fun setListeners(
        clickListener: CourseViewHolder.OnCourseClickListener,
        multiContentListener: MultiTypeClickListener
    ) {
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    /**
     * The header adds one row on top of the list, so 10 entries with a header give 11 rows.
     */
    override fun getItemCount(): Int {
        return if (hasHeader) {
            courseList.size + 1
        } else {
            courseList.size
        }
    }

    // A null entry in the list stands for the loading row.
    override fun getItemViewType(position: Int): Int {
        return if (hasHeader) {
            if (position == 0) {
                headerViewType
            } else {
                if (courseList[position - 1] == null) {
                    loadingViewType
                } else {
                    courseViewType
                }
            }
        } else {
            if (courseList[position] == null) {
                loadingViewType
            } else {
                courseViewType
            }
        }

    }

    /**
     * The !! is safe only because getItemViewType sends null entries to LoadingViewHolder, which
     * matches none of these branches.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentCountViewHolder) {
            if (isConiclex) {
                // Only the key string passed with contentType differs between the two cases.
                holder.bindContentType(contentType, "course_coniclex")
            } else {
                holder.bindContentType(contentType, "course")
            }
        } else if (holder is CourseViewHolder) {
            // Removes the header offset: with a header, position 3 binds courseList[2].
            if (hasHeader) {
                val key = courseList[position - 1]!!
                holder.bind(key, clickListener)
            } else {
                val key = courseList[position]!!
                holder.bind(key, clickListener)
            }
        } else if (holder is CourseListViewHolder) {
            if (hasHeader) {
                val key = courseList[position - 1]!!
                holder.bind(key)
            } else {
                val key = courseList[position]!!
                holder.bind(key)
            }
        }
    }

    /**
     * With dynamic cards on, course rows use the new list card and CourseListViewHolder, wired to
     * multiContentListener. Otherwise they use CourseViewHolder with the full course card, and its
     * click listener is attached later in bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (dataManager.dynamicCardIsEnable) {
            val totalView = ViewInflater.inflate(parent, R.layout.view_total_new)
            viewHolder = when (viewType) {
                headerViewType -> {
                    ContentCountViewHolder(parent.context, totalView, dataManager)
                }
                courseViewType -> {
                    if (dataManager.dynamicCardIsEnable) {
                        val courseView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                        CourseListViewHolder(parent.context, courseView, dataManager, clickListener = multiContentListener)
                    } else {
                        val courseView = ViewInflater.inflate(parent, R.layout.view_card_course_full)
                        CourseViewHolder(parent.context, courseView, dataManager)
                    }
                }
                else -> {
                    val loadingView = ViewInflater.inflate(parent, R.layout.view_loading_item)
                    LoadingViewHolder(loadingView)
                }
            }
        } else {
            val totalView = ViewInflater.inflate(parent, R.layout.view_total)
            viewHolder = when (viewType) {
                headerViewType -> {
                    ContentCountViewHolder(parent.context, totalView, dataManager)
                }
                courseViewType -> {
                    val courseView = ViewInflater.inflate(parent, R.layout.view_card_course_full)
                    CourseViewHolder(parent.context, courseView, dataManager)
                }
                else -> {
                    val loadingView = ViewInflater.inflate(parent, R.layout.view_loading_item)
                    LoadingViewHolder(loadingView)
                }
            }
        }
        return viewHolder
    }

    /**
     * Replaces the list reference and redraws all rows with notifyDataSetChanged, so rows get no
     * per-item change animations.
     */
    fun setCourseList(mCourseList: ArrayList<Course?>) {
        this.courseList = mCourseList
        notifyDataSetChanged()
    }

    /**
     * Set only in setup. Reading either field before setup throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var activity: Activity
}
