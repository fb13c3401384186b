/*
 * A RecyclerView row that shows a course's curriculum as a nested list of materials, with a
 * see-all button and click gating for each slot. The constructor calls bindSections, so every
 * constructor value must be ready when the holder is created. When the course has sections,
 * bindSections runs four steps in order: header, button listener, adapter, inner list. Clicks on
 * inner items come back to onChildItemClicked, which shows a prerequisite dialog, ignores the
 * click, or opens the slot through SlotContentHelper.
 */
package com.talsazo.hrd.ui.main.content.minor.material.viewholder.course

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ErrorDialog
import app.download.ContentListener
import app.material.card.MaterialAdapter.OnChildItemClickListener
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.NullSafeUtils
import com.talsazo.hrd.util.SlotContentHelper
import course.detail.MaterialAdapter
import style.setTextColorHex

class CourseSectionHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mCourse: Course,
    val classId: Int,
    val stageId: Int,
    val sectionIndex: Int,
    val unitIndex: Int,
    val contentPosition: Int,
    private val isPreview: Boolean,
    val listener: ContentListener
) :
    RecyclerView.ViewHolder(itemView), OnChildItemClickListener {

    /**
     * The cast throws ClassCastException during construction if the context is not an Activity.
     */
    val activity = context as Activity
    /**
     * Assigned only in setupAdapter, so setupAdapter must run before setupRecyclerView reads it.
     */
    private lateinit var adapter: MaterialAdapter

    init {
        bindSections()
    }

    fun bindSections() {
        // A null section_list throws here, and this happens during construction.
        if (mCourse.section_list!!.isEmpty()) {
            // An empty curriculum collapses the row by setting the height on the layout params of
            // itemView.rootView to 0. Nothing else is bound.
            itemView.rootView.layoutParams.height = 0
        } else {
            setupHeader()
            setupSeeMoreButton()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupHeader() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            mDataManager.getDict("curriculum")

        val buttonSeeMore = itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore)
        buttonSeeMore.text = mDataManager.getDict("see_all")
        // The button is made visible first and hidden again below when there is nothing more to
        // see. For example, one section hides it and two sections keep it.
        buttonSeeMore.visibility = View.VISIBLE

        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setTextColorHex(mDataManager.primaryColor)

        if (mCourse.section_list!!.size <= 1) {
            buttonSeeMore.visibility = View.GONE
        }
    }

    fun setupSeeMoreButton() {
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore)
            .setOnClickListener {
                onSeeMoreClick(it)
            }
    }

    private fun onSeeMoreClick(v: View) {
        // Forwards this holder's course, indices and preview flag unchanged to the full material
        // list screen.
        MaterialActivity.startWithCourse(
            activity,
            mCourse,
            classId,
            stageId,
            sectionIndex,
            unitIndex,
            contentPosition,
            isPreview
        )
    }

    fun setupAdapter() {
        adapter = MaterialAdapter().apply {
            // The inner adapter reads from the same course and data manager as this holder.
            setCourseData(activity, mDataManager, mCourse, null, false, isPreview, contentPosition)
            setViewMode(3)
            // Registering the holder routes every inner item click to onChildItemClicked below.
            setOnChildItemClickListener(this@CourseSectionHolder)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvMaterial).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            adapter = this@CourseSectionHolder.adapter
            // With nested scrolling disabled, the inner list does not consume scroll gestures, and
            // the outer list does the scrolling.
            isNestedScrollingEnabled = false
        }
    }

    /**
     * The mCourse parameter shadows the field of the same name, so inside this method mCourse is
     * the nullable value from the adapter.
     */
    override fun onChildItemClicked(
        mClass: Classes?,
        mCourse: Course?,
        mOnboard: Onboard?,
        mMaterial: Material,
        mSlot: Slot,
        mIsLocked: Boolean?
    ) {
        // An empty dependency text lets the click go ahead. Any other text becomes the body of the
        // prerequisite dialog.
        if ("" == SlotContentHelper.getDependencyNamesText(
                mSlot,
                "course.course"
            )
        ) {

            // When this check is true, only a non-exam slot flagged as a preview opens. An exam
            // slot, or a slot that is not a preview, ignores the click. When the check is false,
            // every slot opens.
            if (EnrollmentHelper.isTransactionNotAllowedStart(mCourse?.transaction)) {
                // A null content throws here; a null is_preview counts as not a preview.
                if (mSlot.content!!.content_type?.code != "exam.exam") {
                    if (mSlot.is_preview == true) {
                        openSlot(mCourse, mMaterial, mSlot)
                    }
                }
            } else {
                openSlot(mCourse, mMaterial, mSlot)
            }
        } else {
            // The dependency text is computed a second time here for the dialog message.
            ErrorDialog(activity).showErrorDialog(
                mDataManager.getDict("prerequisite"),
                SlotContentHelper.getDependencyNamesText(
                    mSlot,
                    "course.course"
                ),
                false
            )
        }
    }

    private fun openSlot(course: Course?, material: Material?, mSlot: Slot) {
        // Inside the block, course!! throws if the adapter passed a null course.
        NullSafeUtils.ifBothNotNull(material, mSlot) { material, slot ->
            SlotContentHelper.openCourseMaterial(
                activity,
                course!!,
                material,
                slot,
                classId,
                stageId,
                sectionIndex,
                unitIndex,
                contentPosition,
                "course.course",
                listener
            )
        }
    }

}
