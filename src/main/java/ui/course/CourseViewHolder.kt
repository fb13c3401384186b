/*
 * Binds one titled, horizontally scrolling row of courses with an optional see-more control. bind
 * stores the row's data, then updateViews either collapses the row when the list is empty, or
 * restores it and rebuilds the header, see-more style and click, a fresh adapter and the
 * RecyclerView. The holder is the adapter's click listener, while see-more taps go to the
 * AnalyticsTracker.
 */
package ui.course

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

/**
 * ViewHolder for displaying course list
 */
class CourseViewHolder(private val context: Context, itemView: View, private val dataManager: DataManager,
        private val clickListener: AnalyticsTracker): RecyclerView.ViewHolder(itemView), CourseClickHost.CourseClickListener {

    /**
     * Cast at construction, so the context passed in must be an Activity.
     */
    private val activity = context as Activity
    private lateinit var adapter: CourseClickHost
    private lateinit var courseList: List<Course>
    private var typeName = ""
    private var filter = ""
    private var hideMoreButton = false
    /**
     * Both stay null until the first collapse, then keep the pre-collapse height and margins for a
     * later non-empty bind to restore.
     */
    private var defaultHeight: Int? = null
    private var defaultMargins: RecyclerView.LayoutParams? = null

    //-----------------------------------Root-----------------------------------\\

    fun bind(typeName: String, filter: String, courseList: List<Course>, hideMoreButton: Boolean = false) {
        this.typeName = typeName
        this.courseList = courseList
        this.filter = filter
        this.hideMoreButton = hideMoreButton
        this.updateViews()
    }

    /**
     * Main function to update its views
     */
    fun updateViews() {
        if (courseList.isEmpty()) {
            // Saved only once, so a second collapse doesn't overwrite the originals with the zeros
            // set below.
            if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
            itemView.layoutParams.apply {
                this as RecyclerView.LayoutParams
                val left = 0
                val top = 0
                val right = 0
                val bottom = 0
                LayoutUtils.setMargins2(context, this, left, top, right, bottom, itemView)
            }

            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            // Zero height plus zero margins hides the empty row without removing it from the list.
            itemView.rootView.layoutParams.height = 0
        } else {
            // If the row was never collapsed these are null and the layout's own values stay.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            this.bindHeader()
            this.applySeeMoreStyle()
            this.setupSeeMoreClick()
            // setupAdapter must precede setupRecyclerView, which reads the lateinit adapter; each
            // update builds a new adapter.
            this.setupAdapter()
            this.setupRecyclerView()
        }
    }

    //-----------------------------------Adapter-----------------------------------\\

    /**
     * Setup adapter
     */
    fun setupAdapter() {
        this.adapter = CourseClickHost().apply {
            this.setData(this@CourseViewHolder.context, dataManager, courseList)
            this.setClickListener(this@CourseViewHolder)
        }
    }

    fun setupSeeMoreClick() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            // typeName and filter are read at tap time, so the latest bind's values are sent.
            clickListener.trackEnroll(typeName, filter)
        }
    }

    //-----------------------------------RecyclerView-----------------------------------\\

    /**
     * Setup recycler view
     */
    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvCourse).apply {
            this.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = this@CourseViewHolder.adapter
        }
    }

    //-----------------------------------Header-----------------------------------\\

    fun bindHeader() {
        if(hideMoreButton) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
            // The same flag picks the card layout in CourseClickHost; the label uses the
            // "view_all" key for it and "see_more" otherwise.
            if (dataManager.dynamicCardIsEnable) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
            }
        }

        // Uses the default locale, e.g. "New courses" shows as "NEW COURSES".
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName.toUpperCase()
    }

    fun applySeeMoreStyle() {
        if (dataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        } else {
            // Color.parseColor throws IllegalArgumentException for an invalid color string; the
            // icon is tinted only in this branch.
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(dataManager.getInformationColor())
            itemView.findViewById<ImageView>(ViewIds.ivSeeMore).setColorFilter(Color.parseColor(dataManager.getInformationColor()))
        }
    }

    //-----------------------------------ClickListeners-----------------------------------\\

    override fun onCourseClick(course: Course) {
        // Only the course id is passed to the detail screen.
        CourseDetailActivity.startCourse(activity, course.id)
    }
}
