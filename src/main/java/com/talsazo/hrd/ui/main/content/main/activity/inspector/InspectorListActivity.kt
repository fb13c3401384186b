/*
 * Shows the inspectors of one checklist in a list under a toolbar. start launches it with
 * activity, checklist and slot ids; onCreate injects dependencies, attaches the presenter, reads
 * the extras, asks the presenter for session info and the empty state, then requests the inspector
 * list. The presenter answers through the InspectorListView callbacks: onInspectorsLoaded feeds
 * the adapter and wires the RecyclerView, while the error and empty-view callbacks report failures
 * and switch the empty view. The toolbar colour and title come from the DataManager passed to
 * applyDataManager, which the other methods read afterwards.
 */
package com.talsazo.hrd.ui.main.content.main.activity.inspector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils

import con.conicle.aia.betogether.R

import instructor.checklist.InstructorListAdapter
import instructor.checklist.InspectorListView
import instructor.checklist.InstructorChecklistPresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*

import logging.Logger

import style.setBackgroundColorHex

class InspectorListActivity : BaseMvpActivity(), InspectorListView {

    /**
     * Context ids read from the launch extras; a missing extra leaves 0, which requestInspectors
     * treats as absent.
     */
    private var activityId = 0
    private var courseId = 0
    private var courseSectionId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var slotId = 0

    @Inject lateinit var presenter: InstructorChecklistPresenter
    @Inject lateinit var adapter: InstructorListAdapter

    private lateinit var mDataManager: DataManager
    private lateinit var mInspectorList: List<Instructor>
    private var checklistId = 0

    companion object {
        /**
         * Sets only the activity, checklist and slot extras, so the course, onboard and
         * learning-path ids read later stay 0 and requestInspectors falls through to
         * fetchActivityChecklist.
         */
        fun start(activity: Activity, activityId: Int, checklistId: Int, slotId: Int) {
            val intent = Intent(activity, InspectorListActivity::class.java)
            intent.putExtra("EXTRAS_ACTIVITY_ID", activityId)
            intent.putExtra("EXTRAS_CHECKLIST_ID", checklistId)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first so presenter and adapter exist before attachView and the
        // requests below use them.
        activityComponent.injectInspectorList(this)
        presenter.attachView(this)
        readIntentExtras()
        loadData()
        requestInspectors()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Bundle.getInt returns 0 for absent keys, so each missing id keeps the no-value meaning 0;
     * with no extras at all every field stays at its initial 0.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            activityId = it.getInt("EXTRAS_ACTIVITY_ID")
            checklistId = it.getInt("EXTRAS_CHECKLIST_ID")
            courseId = it.getInt("EXTRAS_COURSE_ID")
            courseSectionId = it.getInt("EXTRAS_COURSE_SECTION_ID")
            onboardId = it.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("EXTRAS_LEARNING_PATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNING_PATH_SECTION_ID")
            slotId = it.getInt("EXTRAS_SLOT_ID")
        }
    }

    override fun loadData() {
        presenter.showSessionInfo()

        presenter.showEmptyState()
    }

    override fun requestInspectors() {
        /** Check connection **/
        if (!NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            return
        }

        // Picks the endpoint from which ids are nonzero, onboard before learning path: onboardId 5
        // with courseId 0 calls fetchOnboardSection, onboardId 5 with courseId 9 calls
        // fetchOnboardCourseSection, and all three ids 0 call fetchActivityChecklist.
        if (courseId != 0 || onboardId != 0 || learningPathId != 0) {
            if (onboardId != 0 && courseId == 0) {
                presenter.fetchOnboardSection(
                    onboardId, onboardSectionId, slotId, activityId, checklistId)
            } else if (onboardId != 0 && courseId != 0) {
                presenter.fetchOnboardCourseSection(onboardId, onboardSectionId, courseId,
                    courseSectionId, slotId, activityId, checklistId)
            } else if (learningPathId != 0 && courseId != 0) {
                presenter.fetchLearningPathCourseSection(learningPathId, learningPathSectionId,
                    courseId, courseSectionId, slotId, activityId, checklistId)
            } else if (learningPathId != 0 && courseId == 0) {
                presenter.fetchLearningPathSection(learningPathId, learningPathSectionId, slotId,
                    activityId, checklistId)
            } else {
                // Reached only when courseId is nonzero and onboardId and learningPathId are both
                // 0.
                presenter.fetchCourseSectionChecklist(learningPathId, learningPathSectionId,
                    slotId, activityId, checklistId)
            }
        } else {
            presenter.fetchActivityChecklist(activityId, checklistId)
        }
    }

    override fun applyDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        /** Update toolbar color **/
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )
        recyclerView.adapter = adapter
    }

    /**
     * Stores the list and hands it to the adapter before attaching the adapter to the
     * RecyclerView, so the adapter already holds data when it is attached.
     */
    override fun onInspectorsLoaded(mInspectorList: List<Instructor>) {
        this.mInspectorList = mInspectorList

        /** Bind data **/
        bindInspectorData()
        /** Setup RecyclerView **/
        setupRecyclerView()
    }

    fun bindInspectorData() {
        adapter.setData(this, mDataManager, mInspectorList)
    }

    override fun setToolbarTitle() {
        val pageTitle = mDataManager.getDict("inspector_list")
        setupToolbarWithLayout(toolBar, pageTitle, mDataManager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes back, and the item still falls through to super for its default handling.
            android.R.id.home -> onBackPressed()
            else -> { }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showError(error: Throwable) {
        // A null message becomes the text "null" through toString.
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun showEmptyView() {
        // The safe call makes this a no-op when the layout has no emptyView.
        emptyView?.showEmpty()
    }

    override fun hideEmptyView() {
        emptyView?.showContent()
    }

    override fun showContent() {
        hideEmptyView()
    }

    // The list loads without a progress dialog, so there is none to hide.
    override fun hideProgress() {}
}
