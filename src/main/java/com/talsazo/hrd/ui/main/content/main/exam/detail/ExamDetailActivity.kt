/*
 * Shows one exam on a toolbar screen and swaps a pre-exam, session or post-exam fragment into its
 * frame layout as the presenter reports the exam's state. Callers start it through the companion
 * functions, which pack ids into intent extras and use request code 999. onCreate injects and
 * attaches the presenter, reads the extras, asks for the initial views, then either runs
 * identification for a standalone course section or goes straight to onContinueMaterial, which
 * calls loadContent. loadContent picks a presenter load from contentType and the parent ids that
 * are nonzero. Enrolling runs from the fragment's click through ConfirmDialog2 to onOptionSelected
 * and then presenter.enrollExam, using the mExam that the last show*Fragment call stored.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.RequestNotSuccessDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.SessionMaterial
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.exam.detail.post.ExamDetailFragment as PostExamFragment
import com.talsazo.hrd.ui.main.content.main.exam.detail.pre.ExamPreActivity
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.SlotContentHelper
import com.google.android.material.appbar.AppBarLayout
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import app.exam.detail.ExamDetailPresenter
import examdetail.ExamDetailView
import app.exam.ExamDetailFragment as ExamFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_framelayout_toolbar_bottom_click_image.*
import logging.Logger
import schedule.ScheduleListener
import style.setBackgroundColorHex

/**
 * Each id field defaults to 0, and the code treats 0 as "not given" when it picks a loader,
 * decides on identification or shows the playlist bar.
 */
class ExamDetailActivity : BaseMvpActivity(),
    ExamDetailView,
    ExamFragment.EnrollListener,
    ConfirmDialog2.ConfirmListener,
    IdentificationHelper.IdentificationHelperListener,
    ScheduleListener,
    PlaylistActions.OnAddToPlaylistListener {

    private var onboardId = 0
    private var onboardSectionId = 0
    private var courseId = 0
    private var courseSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var classesId = 0
    /**
     * Selects the loader branch in loadContent; a value that matches none of the listed strings
     * loads nothing.
     */
    private var contentType = ""
    private var isFromSchedule = false
    /**
     * Ordered path of schedule items; the previous and next handlers index into it, and it is
     * passed on to every fragment.
     */
    private var schedulePathList: ArrayList<SchedulePath> = arrayListOf()
    /**
     * Read only by the post-exam fragment; readIntentExtras sets it to an empty list when the
     * extra is absent.
     */
    private var courseSection: ArrayList<Material>? = null

    /**
     * Filled only by the extra that startFromClasses writes, so it stays null on every other entry
     * point.
     */
    private var classSection: SessionMaterial? = null

    /**
     * A nonzero value with no learning path shows the playlist tab bar in onContinueMaterial.
     */
    private var playlistId = 0
    private var playlistContentId = 0

    private var slotId = 0
    /**
     * Taken from EXTRAS_EXAM_ID, or from the "content_id" string when that is 0.
     */
    private var examId = 0

    /**
     * Injected in onCreate before attachView. Anything that touches it earlier fails as an
     * uninitialized lateinit.
     */
    @Inject
    lateinit var presenter: ExamDetailPresenter

    /**
     * Assigned only in setDataManager. setupToolbar, the network checks and the dialogs all read
     * it, so they need that call first.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * Set by each show*Fragment callback. onEnrollClick and onOptionSelected read it, so they
     * throw if they run before any fragment has been shown.
     */
    private lateinit var mExam: Exam

    //identification
    private val identificationHelper = IdentificationHelper(this)

    override fun getLayoutId()
            = R.layout.view_framelayout_toolbar_bottom_click_image

    /**
     * Logs and toasts the message, which shows as "null" when the throwable has none, then hands
     * the error to ServiceResult.
     */
    override fun showError(error: Throwable) {
        Logger.error("${error.message}")
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onEnrollClick(position: Int) {
        // The 1 passed to show is the status that onOptionSelected matches to start enrolling.
        ConfirmDialog2(this, mDataManager, mExam.name).show(1, this)
    }

    override fun showContentState() {
        // The safe call skips the state change when the layout has no emptyView.
        findViewById<EmptyView>(R.id.emptyView)?.showContent()
    }

    override fun showErrorDialog(detail: String) {
        // Shows the generic failure dialog with id 997.
        RequestNotSuccessDialog(this, mDataManager).show(997)
    }

    override fun showLoadingState() {
        // The loading state is shown as the EmptyView's empty state.
        findViewById<EmptyView>(R.id.emptyView)?.showEmpty()
    }

    /**
     * Status 1 matches the id passed to ConfirmDialog2.show in onEnrollClick. Enrolling also needs
     * a network, and the network check may show its own notice.
     */
    override fun onOptionSelected(status: Int) {
        when (status) {
            1 -> if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager))
                presenter.enrollExam(mExam)
        }
    }

    override fun showPostExamFragment(mExam: Exam) {
        // Stores the exam for later enroll calls and expands the app bar. This fragment is the
        // only one that also receives courseSection and classSection.
        this.mExam = mExam
        findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true, true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, PostExamFragment.newInstance(
                    mExam.id, onboardId, onboardSectionId, learningPathId,
                    learningPathSectionId, learningPathType, courseId, courseSectionId,
                    classesId, slotId, contentType, isFromSchedule, schedulePathList,
                    courseSection, classSection
                ))
            .commit()
    }

    override fun loadInitialData() {
        // Asks the presenter for the exam, empty and error views in this order, before any content
        // load starts.
        presenter.showExamData()
        presenter.showEmptyView()
        presenter.showErrorView()
    }

    /**
     * Missing int keys read as 0 and the missing boolean as false, so absent extras fall into the
     * "not given" cases.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            examId = it.getInt("EXTRAS_EXAM_ID")
            onboardId = it.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID")
            courseId = it.getInt("EXTRAS_COURSE_ID")
            courseSectionId = it.getInt("EXTRAS_COURSE_SECTION_ID")
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            classesId = it.getInt("EXTRAS_CLASSES_ID")
            contentType = it.getString("EXTRAS_CONTENT_TYPE") ?: ""
            isFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            schedulePathList = it.getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
            // For example, with EXTRAS_EXAM_ID absent and content_id "42", examId becomes 42. A
            // content_id that is not a number throws NumberFormatException.
            examId = if(examId == 0) { if (it.getString("content_id") == null) 0 else it.getString("content_id")!!.toInt() } else { examId }

            slotId = it.getInt("EXTRAS_SLOT_ID")

            playlistId = it.getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = it.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)

            // Becomes an empty list rather than null when the extra is missing, as long as the
            // intent has extras at all.
            courseSection = it.getParcelableArrayList("EXTRAS_COURSE_SECTION") ?: arrayListOf()

            classSection = it.getParcelable("EXTRAS_CLASS_SECTION")
        }
    }

    override fun loadContent() {
        // Offline, nothing is loaded; the check may show its own notice instead.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when(contentType){
                "event.event" -> {
                    presenter.loadClassesExamDetail(classesId, slotId, examId, isFromSchedule, learningPathId, learningPathSectionId)
                }
                "exam.exam" -> {
                    presenter.loadExamDetail(examId)
                }
                "onboard.onboard" -> {
                    presenter.loadOnboardSectionExamDetail(onboardId, onboardSectionId, slotId, examId)
                }
                "course.course" -> {
                    // onboardId wins over learningPathId. With onboardId 0 and learningPathId 5
                    // the learning-path route runs, and with both 0 the plain course route runs.
                    if(onboardId == 0 && learningPathId == 0){
                        presenter.loadCourseExamDetail(courseId, courseSectionId, slotId, examId)
                    } else if(onboardId != 0) {
                        presenter.loadOnboardSectionCourseSectionExamDetail(onboardId, onboardSectionId, courseId, courseSectionId, slotId, examId)
                    } else {
                        presenter.loadLearningPathSectionCourseSectionExamDetail(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, examId)
                    }
                }
                "learning_path.learningpath" -> {
                    presenter.loadLearningPathSectionExamDetail(learningPathId, learningPathSectionId, learningPathType, slotId, examId)
                }
            }
        }
    }

    override fun checkIdentificationAndLoad(){
        // The content state is shown first, so the screen leaves the loading view even while
        // identification is still pending.
        showContentState()
        // Identification runs only for a course section with a slot that sits outside any onboard
        // or learning path. Every other case continues straight to loading.
        if(contentType == "course.course" && courseSectionId != 0 && slotId != 0 && onboardId == 0 && learningPathId == 0){
            identificationHelper.initWithSection(courseId, courseSectionId, slotId, mDataManager, lifecycle, this)
        } else {
            onContinueMaterial()
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        // The toolbar colour comes from the data manager, so this must run before setupToolbar
        // reads mDataManager.
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    override fun setupToolbar() {
        // The title is the dictionary entry for the key "test".
        setupToolbar(toolBar, mDataManager.getDict("test"), mDataManager)
        // The translucent status flag set in onCreate lets the toolbar draw under the status bar.
        // Padding by the status bar height pushes its content below the bar, and the height grows
        // by the same amount.
        toolBar.setPadding(0, LayoutUtils.getStatusBarHeight(this), 0, 0)
        toolBar.layoutParams.apply {
            height += LayoutUtils.getStatusBarHeight(this@ExamDetailActivity)
        }
    }

    override fun createProgressDialog() {
        // Must run before showProgress or hideProgress, which use this lateinit dialog.
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    override fun onContinueMaterial() {
        // The playlist bar is skipped inside a learning path even when a playlist id was passed.
        if(playlistId != 0 && learningPathId == 0 ){
            PlaylistTabBar(layoutBottomPlaylist, mDataManager, this, lifecycle)
                .start(playlistId, playlistContentId)
        }
        // Loading always follows, whether or not the playlist bar was shown.
        loadContent()
    }

    override fun showSessionFragment(mExam: Exam) {
        this.mExam = mExam
        findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true, true)
        // The session fragment gets only the exam, slot, learning-path and schedule values, not
        // the onboard, course or class ids.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, ExamFragment.newInstance(mExam.id, slotId, learningPathId,
                learningPathSectionId, learningPathType, contentType, isFromSchedule, schedulePathList))
            .commit()
    }

    override fun showPreExamFragment(mExam: Exam) {
        this.mExam = mExam
        findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true, true)
        // Gets the same ids as the post-exam fragment except for courseSection and classSection.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, ExamPreActivity.newInstance(
                mExam.id, onboardId, onboardSectionId, learningPathId,
                learningPathSectionId, learningPathType, courseId, courseSectionId,
                classesId, slotId, contentType, isFromSchedule, schedulePathList))
            .commit()
    }

    override fun onAlertError(code: Int) {
        // Alert codes are handled by ServiceResult, with the data manager supplied for its dialog.
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    /**
     * Position is offset by 2 here but not in onNextSchedule, so position 3 opens
     * schedulePathList[1] going back and schedulePathList[3] going forward. A position below 2, or
     * a null slot, throws.
     */
    override fun onPreviousSchedule(position: Int) {
        SlotContentHelper.openLearningPathItem(
            this,
            schedulePathList[position-2].slot!!,
            schedulePathList.get(position-2).materialId,
            learningPathId,
            learningPathType,
            schedulePathList,
            "BACK_ANIM"
        )
    }

    override fun onNextSchedule(position: Int) {
        // Uses position without an offset, unlike onPreviousSchedule. A null slot or an index past
        // the list end throws.
        SlotContentHelper.openLearningPathItem(
            this,
            schedulePathList[position].slot!!,
            schedulePathList.get(position).materialId,
            learningPathId,
            learningPathType,
            schedulePathList,
            "NEXT_ANIM"
        )
    }

    /* OnAddToPlaylistListener  ---------------------------------------- */
    override fun onAddToPlaylistClicked(sectionId: Int, contentId: Int, contentType: Int) {
        // Opens the playlist picker with the section and content ids.
        SelectPlaylistActivity.start(this, sectionId, contentId)
    }

    /* OnActivityResult, onBackPressed & Lifecycle ---------------------------------------- */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child that returns RESULT_OK, whatever its request code, reruns identification and
        // the whole content load.
        when(resultCode){
            Activity.RESULT_OK -> {
                checkIdentificationAndLoad()
            }
        }
    }

    override fun onBackPressed() {
        // The caller always gets RESULT_OK on back, so a caller built like this activity's
        // onActivityResult reloads.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both window changes come before super.onCreate because a window feature must be
        // requested before content is added.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, and readIntentExtras before the loads, because
        // they read the injected presenter and the extras.
        activityComponent.injectExamDetail(this)
        presenter.attachView(this)
        readIntentExtras()
        loadInitialData()
        checkIdentificationAndLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after the base teardown so the presenter stops calling back into this destroyed
        // view.
        presenter.detachView()
    }

    override fun onCancel3() {
        // No Cancel Button
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through onBackPressed, so it also sets RESULT_OK.
        if (item.itemId == android.R.id.home) { onBackPressed() }
        return super.onOptionsItemSelected(item)
    }

    companion object Companion {

        /**
         * The fullest general entry point. It leaves out the classes, playlist and section extras,
         * so those read as 0 or null.
         */
        fun start(activity: Activity, onboardId: Int = 0, onboardSectionId: Int = 0, learningPathId: Int = 0, learningPathSectionId: Int = 0, learningPathType: Int = 0, courseId: Int = 0, courseSectionId: Int = 0, examId: Int = 0, slotId: Int = 0, contentType: String,
                  isFromSchedule: Boolean = false, schedulePathList: ArrayList<SchedulePath> = arrayListOf()) {
            Intent(activity, ExamDetailActivity::class.java).apply {
                putExtra("EXTRAS_ONBOARD_ID", onboardId)
                putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                putExtra("EXTRAS_COURSE_ID", courseId)
                putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
                putExtra("EXTRAS_EXAM_ID", examId)
                putExtra("EXTRAS_CONTENT_TYPE", contentType)
                putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
                putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
                putExtra("EXTRAS_SLOT_ID", slotId)
                activity.startActivityForResult(this, 999)
            }
        }

        /**
         * Same as start with a required examId, and it also passes the course section list that
         * reaches the post-exam fragment.
         */
        fun startFromSchedule(activity: Activity, onboardId: Int = 0, onboardSectionId: Int = 0, learningPathId: Int = 0, learningPathSectionId: Int = 0, learningPathType: Int = 0, courseId: Int = 0, courseSectionId: Int = 0, examId: Int, slotId: Int = 0, contentType: String,
                  isFromSchedule: Boolean = false, schedulePathList: ArrayList<SchedulePath> = arrayListOf(), courseSection: ArrayList<Material>) {
            Intent(activity, ExamDetailActivity::class.java).apply {
                putExtra("EXTRAS_ONBOARD_ID", onboardId)
                putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                putExtra("EXTRAS_COURSE_ID", courseId)
                putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
                putExtra("EXTRAS_EXAM_ID", examId)
                putExtra("EXTRAS_SLOT_ID", slotId)
                putExtra("EXTRAS_CONTENT_TYPE", contentType)
                putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
                putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
                putExtra("EXTRAS_COURSE_SECTION", courseSection)
                activity.startActivityForResult(this, 999)
            }
        }

        /**
         * The only entry that sets a classes id and class section. Its content type is meant to
         * take the "event.event" loader.
         */
        fun startFromClasses(activity: Activity, classesId: Int, examId: Int, slotId: Int, contentType: String,
                             isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int, classSection: SessionMaterial?) {
            Intent(activity, ExamDetailActivity::class.java).apply {
                putExtra("EXTRAS_CLASSES_ID", classesId)
                putExtra("EXTRAS_EXAM_ID", examId)
                putExtra("EXTRAS_SLOT_ID", slotId)
                putExtra("EXTRAS_CONTENT_TYPE", contentType)
                putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                putExtra("EXTRAS_CLASS_SECTION", classSection)
                activity.startActivityForResult(this, 999)
            }
        }

        /**
         * When a fragment is given, it starts the activity so the result reaches that fragment's
         * onActivityResult. Otherwise the activity does.
         */
        fun startWithExam(activity: Activity, examId: Int, contentType: String, fragment: Fragment? = null) {
            Intent(activity, ExamDetailActivity::class.java).apply {
                putExtra("EXTRAS_EXAM_ID", examId)
                putExtra("EXTRAS_CONTENT_TYPE", contentType)
                fragment?.startActivityForResult(this, 999)
                    ?: activity.startActivityForResult(this, 999)
            }
        }

        /**
         * Besides starting this screen, it sets RESULT_OK on the calling activity right away.
         */
        fun startForPlaylist(activity: Activity, examId: Int, contentType: String, playlistId: Int, playlistContentId: Int){
            Intent(activity, ExamDetailActivity::class.java).apply {
                putExtra("EXTRAS_EXAM_ID", examId)
                putExtra("EXTRAS_CONTENT_TYPE", contentType)
                putExtra("EXTRAS_PLAYLIST_ID", playlistId)
                putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
                activity.startActivityForResult(this, 999)
                activity.setResult(Activity.RESULT_OK)
            }
        }

    }
}
