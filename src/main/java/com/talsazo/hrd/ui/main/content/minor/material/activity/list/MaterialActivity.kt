/*
 * Shows the list of learning materials for either a class or a course, chosen by which parcelable
 * the launching intent carries. onCreate injects dependencies, attaches both presenters, reads the
 * extras, asks the presenter about the enroll bottom bar, and then starts the load that matches
 * the class or course and its onboard or learning-path ids. Loaded data comes back through
 * showSlotList for a class or showMaterials for a course; each stores it in a lateinit field,
 * fills the adapter and attaches it to the recycler view. Item clicks go to SlotContentHelper, and
 * results from child screens under request code 999 either close this screen with a forwarded code
 * or reload it. mDataManager is lateinit and must be set through attachDataManager before loadData
 * or any callback that reads it runs.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import course.detail.MaterialAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.material.SlotList
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.SlotContentHelper
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import course.CourseSectionPresenter
import course.CourseSectionView
import app.dialog.ErrorDialog
import app.download.ContentListener
import javax.inject.Inject
import logging.Logger
import style.setBackgroundColorHex

/**
 * Serves at once as the presenter's view, the adapter's child-click listener, a download listener
 * and a confirm-dialog listener, so every callback reads and writes the same fields below.
 */
class MaterialActivity : BaseMvpActivity(), CourseSectionView
    , app.material.card.MaterialAdapter.OnChildItemClickListener, ContentListener, ConfirmDialog2.ConfirmListener {


    companion object {
        /**
         * Launches the screen for a class with request code 999, the same code this screen's
         * onActivityResult accepts from the screens it opens; onboard ids and learning path type
         * are not sent, so they stay 0.
         */
        fun startWithClasses(
            activity: Activity,
            mClasses: Classes,
            isFromSchedule: Boolean,
            learningPathId: Int,
            learningPathSectionId: Int
        ) {
            val intent = Intent(activity, MaterialActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES", mClasses)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Launches the screen for a course; readExtras takes this branch whenever EXTRAS_CLASSES
         * is absent.
         */
        fun startWithCourse(
            activity: Activity,
            mCourse: Course,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            isFromSchedule: Boolean
        ) {
            val intent = Intent(activity, MaterialActivity::class.java)
            intent.putExtra("EXTRAS_COURSE", mCourse)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)

            activity.startActivityForResult(intent, 999)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    private var classes: Classes? = null
    private var course: Course? = null
    // Each of these ids defaults to 0, and loadData treats 0 as not set when it picks which load
    // to request.
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0
    private var isFromSchedule: Boolean = false

    // Assigned only in showSlotList; reading it earlier, as the class branches of
    // updateAdapterData and onChildItemClicked do, throws UninitializedPropertyAccessException.
    private lateinit var mSlotList: SlotList
    // Assigned only in showMaterials and read by the course branch of updateAdapterData.
    private lateinit var mSectionList: ArrayList<Material>

    @Inject
    lateinit var presenter: CourseSectionPresenter

    @Inject
    lateinit var adapter: MaterialAdapter

    @Inject
    lateinit var presenterFile: MaterialFileListener

    private lateinit var mDataManager: DataManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because presenter and presenterFile are lateinit and are
        // used on the next two lines.
        activityComponent.injectMaterialListActivity(this)
        presenter.attachView(this)
        presenterFile.attach(this, this.lifecycle)

        // readExtras must run before the next two calls, since both branch on whether course or
        // classes is set; called in another order, they would find both null and do nothing.
        readExtras()
        updateEnrollBottom()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    // Besides storing the manager, colors the toolbar with the header color it supplies.
    override fun attachDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    override fun showProgress() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        // Needs mDataManager, which is assigned in attachDataManager.
        val dict = mDataManager.getDict("material")
        setupToolbarWithLayout(toolbar, dict, mDataManager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                // onBackPressed sets RESULT_OK before finishing; super.onOptionsItemSelected still
                // runs afterward because this branch returns nothing.
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // The two presenter calls always run; the enroll checks apply only to a course, and the bar is
    // hidden when it can neither be enrolled in nor is closed to enrollment.
    fun updateEnrollBottom() {
        presenter.openDetail()
        presenter.showDialog()

        course?.let {
            // The !! throws if enroll_condition is null, so a course reaching this screen needs it
            // set.
            if (EnrollmentHelper.isEnrollClosed(it.enroll_condition!!)) {
                presenter.showEmptyView()
            } else if (EnrollmentHelper.canEnroll(it.enroll_condition)) {
                presenter.hideContent()
            } else {
                val layout = findViewById<LinearLayout>(ViewIds.layoutBottom)
                layout.visibility = View.GONE
            }
        }
    }

    fun readExtras() {
        val extras = intent.extras
        if (extras != null) {
            // Only one of classes and course is ever set: if EXTRAS_CLASSES is present the course
            // extras are ignored, and learningPathType stays 0 for a class.
            if (extras.getParcelable<Classes>("EXTRAS_CLASSES") != null) {
                classes = extras.getParcelable("EXTRAS_CLASSES")
                learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
                isFromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            } else {
                course = extras.getParcelable("EXTRAS_COURSE")
                onboardId = extras.getInt("EXTRAS_ONBOARD_ID")
                onboardSectionId = extras.getInt("EXTRAS_ONBOARD_SECTION_ID")
                learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
                learningPathType = extras.getInt("EXTRAS_LEARNINGPATH_TYPE")
            }
        }
    }


    fun updateAdapterData() {
        classes?.let {

            // Keeps only sessions that have slots; for example, with three sessions where one has
            // an empty slot_list, two remain.
            val sectionAll = mSlotList.material_data2.session_all.filter { it.slot_list.isNotEmpty() }
            val sessionList = mSlotList.material_data2.session_list.filter { it.slot_list.isNotEmpty() }

            // display mode 1: no entries with slots, 2: entries with slots, 3: course sections
            val displayMode = if (sectionAll.isEmpty() && sessionList.isEmpty()) {
                1
            } else {
                2
            }


            // Only the first session of session_all is passed; null is passed when the filter left
            // none.
            if (sectionAll.isNotEmpty()) {
                adapter.setSessionData(
                    this, mDataManager, it, mSlotList.material_count_list, sectionAll[0]
                    , sessionList, true, isFromSchedule, learningPathType
                )
            } else {
                adapter.setSessionData(
                    this, mDataManager, it, mSlotList.material_count_list, null
                    , sessionList, true, isFromSchedule, learningPathType
                )
            }

            adapter.setViewMode(displayMode)

        }

        // Runs only for a course, which readExtras never sets together with classes, so only one
        // of the two blocks runs per launch.
        course?.let {
            adapter.setCourseData(this, mDataManager, it, mSectionList, true, isFromSchedule, learningPathType)
            adapter.setViewMode(3)
        }

        adapter.setOnChildItemClickListener(this)
    }

    // Called after each load result, so a reload replaces the layout manager and reattaches the
    // same injected adapter.
    fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun loadData() {
        // No load is requested when the network check fails.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            classes?.let {
                // Schedule slots are requested only when both ids are non-zero; for example,
                // isFromSchedule true with learningPathSectionId 0 falls back to loadClassesSlots.
                if (isFromSchedule && learningPathId != 0 && learningPathSectionId != 0) {
                    presenter.loadScheduleSlots(learningPathId, learningPathSectionId, it.id)
                } else {
                    presenter.loadClassesSlots(it.id)
                }
            }

            course?.let {
                // Onboard wins over learning path: onboardId 5 with learningPathId 7 calls
                // loadOnboardSections, and learning-path loading happens only when onboardId is 0
                // and learningPathId is not.
                if (onboardId == 0 && learningPathId == 0) {
                    presenter.loadCourseSections(it.id)
                } else if (onboardId != 0) {
                    presenter.loadOnboardSections(onboardId, onboardSectionId, it.id)
                } else {
                    presenter.loadLearningPathSections(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        it.id
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only successful results for request code 999 are handled; everything else is ignored.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {

            val returnIntent = Intent()

            // A null intent or a missing requestCode extra, which defaults to 999, both land in
            // the else branch and reload the screen.
            when (intent?.getIntExtra("requestCode", 999)) {
                // 101 is passed up to the caller and this screen closes; 102 is passed up but the
                // screen stays open.
                101 -> {
                    returnIntent.putExtra("requestCode", 101)
                    setResult(RESULT_OK, returnIntent)
                    finish()
                }
                102 -> {
                    returnIntent.putExtra("requestCode", 102)
                    setResult(RESULT_OK, returnIntent)
                }
                else -> {
                    // The bottom bar is hidden first, and updateEnrollBottom then decides again
                    // for a course before the data is reloaded.
                    val layout = findViewById<LinearLayout>(ViewIds.layoutBottom)
                    layout.visibility = View.GONE

                    updateEnrollBottom()
                    loadData()
                }
            }
        }
    }


    override fun onChildItemClicked(
        classes: Classes?,
        course: Course?,
        onboard: Onboard?,
        mMaterial: Material,
        mSlot: Slot,
        flag: Boolean?
    ) {
        // Here classes and course are the callback's parameters, which shadow the fields of the
        // same names.
        classes?.let {
            // Passes material_data2, so mSlotList must already be loaded when a class item is
            // clicked.
            SlotContentHelper.openMaterial(
                this,
                it,
                mMaterial,
                mSlot,
                this,
                isFromSchedule,
                learningPathId,
                learningPathSectionId,
                mSessionMaterial = mSlotList.material_data2
            )
        }

        course?.let {
            // An empty dependency text means the slot has no unmet prerequisites; otherwise the
            // error dialog lists them and nothing opens.
            if (SlotContentHelper.getDependencyNamesText(mSlot, "course.course") == "") {
                // When the transaction may not start, only preview slots that are not exams open
                // and other clicks do nothing; content must be non-null because of the !!.
                if (EnrollmentHelper.isTransactionNotAllowedStart(it.transaction)) {
                    if (mSlot.content!!.content_type?.code != "exam.exam") {
                        if (mSlot.is_preview == true) {
                            openMaterial(it, mMaterial, mSlot)
                        }
                    }
                } else {
                    openMaterial(it, mMaterial, mSlot)
                }
            } else {
                val dialog = ErrorDialog(this)
                dialog.showErrorDialog(
                    mDataManager.getDict("prerequisite"),
                    SlotContentHelper.getDependencyNamesText(mSlot, "course.course"),
                    false
                )
            }
        }

    }

    private fun openMaterial(course: Course, material: Material, slot: Slot) {
        SlotContentHelper.openCourseMaterial(
            this, course, material, slot,
            onboardId, onboardSectionId,
            learningPathId, learningPathSectionId, learningPathType,
            "course.course", this
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Code 1 returns the same 101 result as onActivityResult and closes the screen; other codes
    // are ignored.
    override fun onOptionSelected(code: Int) {
        if (code == 1) {
            val returnIntent = Intent()
            returnIntent.putExtra("requestCode", 101)
            setResult(RESULT_OK, returnIntent)
            finish()
        }
    }

    override fun fileDownloadedItemClicked(chapterId: Int,unitId: Int, sectionId: Int, sectionStep: Int, identifyId: Int, slotId: Int,
                                   materialId: Int, extraId: Int, materials: ArrayList<Material>?) {
        // A course sends type 1 with every id and the materials list, while a class sends type 0
        // with a subset of the ids, isFromSchedule as flagged and null materials.
        course?.let { presenterFile.update(1, chapterId , unitId, sectionId, sectionStep, identifyId, slotId, materialId, extraId, materials = materials) }
        classes?.let { presenterFile.update(0, sectionId = sectionId, sectionStep = sectionStep, identifyId = identifyId, materialId = materialId, flagged = isFromSchedule, materials = null) }
    }

    override fun onCancel3() {

    }

    // Always reports RESULT_OK with no data intent.
    override fun onBackPressed() {
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    // Switches the EmptyView to its empty state, not to a loading state.
    override fun hideProgress() {
        findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
    }

    override fun showContent() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    // Passes the code on to ServiceResult.onAlertError, which shows the alert.
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    // A null message becomes the text "null" through toString before it is logged and shown.
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    // The field is set before updateAdapterData, which reads it.
    override fun showSlotList(mSlotList: SlotList) {
        this.mSlotList = mSlotList
        updateAdapterData()
        setupRecyclerView()
    }

    override fun showMaterials(mSectionList: ArrayList<Material>) {
        this.mSectionList = mSectionList
        updateAdapterData()
        setupRecyclerView()
    }

    // Fills the bottom bar with bindCourseBottom; course must be non-null because of the !!.
    override fun showEmptyView() {
        val layout = findViewById<LinearLayout>(ViewIds.layoutBottom)
        val textBottom = findViewById<TextViewCustom>(ViewIds.tvNameBottom)
        val buttonEnroll = findViewById<ButtonCustom>(ViewIds.btnBottom)

        bindCourseBottom(layout, textBottom, buttonEnroll, course!!, mDataManager, this)

    }

    // Fills the same bottom views with bindCourseSectionBottom, also passing the onboard and
    // learning-path ids; course must be non-null here too.
    override fun hideView() {
        val layout = findViewById<LinearLayout>(ViewIds.layoutBottom)
        val textBottom = findViewById<TextViewCustom>(ViewIds.tvNameBottom)
        val buttonEnroll = findViewById<ButtonCustom>(ViewIds.btnBottom)

        bindCourseSectionBottom(
            layout, textBottom, buttonEnroll,
            course!!, mDataManager, onboardId, onboardSectionId,
            learningPathId, learningPathSectionId, learningPathType, this
        )
    }
}
