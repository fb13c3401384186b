/*
 * Shows one survey's details and routes the learner on to the survey form, to prerequisites, or to
 * the next piece of course or class material. onCreate injects and attaches the presenter, reads
 * every ID from the intent extras and calls checkIdentification, which either runs identification
 * or goes straight to loadDetail. loadDetail picks one presenter request from contentType and from
 * which IDs are non-zero, and the presenter answers through showSurveyDetail. That method uses the
 * passed course sections or class sessions to find the slot after the current one, shows a
 * continue or finish dialog, then binds the adapter and views. mDataManager must be set through
 * initialize before loading starts, and mSurveyDetail exists only after showSurveyDetail has run.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import con.conicle.aia.betogether.R
import app.download.ContentListener
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.RequestNotSuccessDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.SessionMaterial
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.SlotContentHelper
import com.talsazo.hrd.util.SurveyStatusChecker
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_bottom_click.*
import logging.Logger
import style.toggleBottomOnScrollState
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setTextColorHex
import ui.survey.SurveyViewHolder
import app.ui.SpaceItemDecoration

/**
 * Implements the view callbacks for its presenter plus several listener interfaces, so the
 * adapter, identification helper, playlist actions and confirm dialogs all report back into this
 * one activity.
 */
class SurveyDetailActivity : BaseMvpActivity(), SurveyDetailView,
    SurveyViewHolder.SurveyClickListener, IdentificationHelper.IdentificationHelperListener,
    PlaylistActions.OnAddToPlaylistListener, ConfirmDialog.ConfirmListener, ContentListener {
    /**
     * Drives almost every branch below; the values compared are course.course, event.event,
     * survey.survey, learning_path.learningpath, exam.exam, onboard.onboard and
     * public_learning.publicrequest, and it stays empty when the extra is absent, which matches
     * none of them.
     */
    private var contentType = ""
    /**
     * IDs come from Bundle.getInt, so a missing extra gives 0, and throughout the class 0 means
     * not set when choosing a presenter request or a form launcher.
     */
    private var contentId = 0
    private var contentSectionId = 0
    private var sessionId = 0
    private var surveyId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var courseSectionId = 0
    /**
     * When true, bindViews hides the bottom button and shows previous/next navigation over
     * schedulePathList instead.
     */
    private var isFromSchedule = false
    /**
     * Set to true in bindAdapter only for survey.survey content and never set back to false.
     */
    private var isSurveyContent = false
    /**
     * Ordered path used for schedule navigation; each item's indexSlot is read as a 1-based
     * position within this list.
     */
    private var schedulePathList: ArrayList<SchedulePath> = arrayListOf()
    private var learningPathType = 0
    private var playlistId = 0
    private var playlistContentId = 0
    /**
     * When true, a successful result for request 103 returns RESULT_OK and closes this screen
     * instead of reloading it.
     */
    private var isFormAdditional = false

    /**
     * Used to locate the current slot, either inside courseSection or inside classSection's
     * sessions.
     */
    private var slotId = 0
    /**
     * Remembers which dialog showNextDialog opened last, so onConfirm knows whether to open the
     * next material (1) or leave the curriculum (2).
     */
    private var dialogStep = 1
    /**
     * Every call to showNextDialog(1) is preceded by setting both nextMaterial and currentSlot,
     * which is what lets onConfirm read them with non-null assertions for step 1.
     */
    var nextMaterial: Material? = null
        private set
    /**
     * For event content this is first set to the matched current slot during the search and is
     * then replaced by the following slot when a continue dialog is shown.
     */
    var currentSlot: Slot? = null
        private set
    /**
     * Class sessions for event content; showSurveyDetail searches session_all first and then
     * session_list for slotId.
     */
    private var classSection: SessionMaterial? = null
    /**
     * Course sections for course content; readIntentExtras falls back to an empty list when the
     * extra is absent, and it stays null only when the intent has no extras at all.
     */
    private var courseSection: ArrayList<Material>? = null

    /**
     * Assigned only in showSurveyDetail; bindAdapter, bindViews and onSurveyButtonClicked read it,
     * so they depend on the presenter having delivered the survey first.
     */
    private lateinit var mSurveyDetail: Survey
    private var criteria: Criteria? = null
    /**
     * Receives this activity as its listener, so identification outcomes are reported back through
     * the IdentificationHelperListener callbacks.
     */
    private val identificationHelper = IdentificationHelper(this)

    /**
     * Injected in onCreate before attachView, so it must not be touched before that point.
     */
    @Inject
    lateinit var presenter: SurveyDetailPresenter
    /**
     * Installed as the RecyclerView adapter in bindViews after bindAdapter has initialised it with
     * the loaded survey.
     */
    @Inject
    lateinit var adapter: SurveyDetailHelper
    private lateinit var mDataManager: DataManager
    /**
     * The same layout supplies toolBar, btnBottom, rvItem, layoutBottom and the schedule
     * navigation views used through the synthetic import.
     */
    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar_bottom_click

    /**
     * Puts the presenter into its opening state before any data is requested.
     */
    fun initPresenterState() {
        presenter.openSurvey()
        presenter.showEmptyState()
    }

    /**
     * Identification runs only for a plain course slot: course content with a course section and
     * slot set and not reached through an onboard or learning path. Example: courseSectionId 5,
     * slotId 12, onboardId 0, learningPathId 0 uses the helper; the same with learningPathId 3
     * goes straight to onContinueMaterial.
     */
    fun checkIdentification() {
        // Shows the empty offline state while the request is prepared.
        hideProgress()
        if(contentType == "course.course"
            && courseSectionId != 0
            && slotId != 0
            && onboardId == 0
            && learningPathId == 0) {

            // Needs mDataManager, so initialize must already have run.
            identificationHelper.initWithSection(contentId, courseSectionId, slotId, mDataManager, lifecycle, this)

        } else {
            onContinueMaterial()
        }
    }

    /**
     * Second-button cancel from the confirm dialog intentionally does nothing.
     */
    override fun onCancel2() { }

    /**
     * Reloads or redirects depending on which child screen returned and how it finished.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Read for every request code; when data is null these are null, and the == true checks
        // below treat that as false.
        val isIdenBackPressed = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val newIdenStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
        val belongIn = data?.getIntExtra("belongIn", 0)

        when (requestCode) {
            999 -> {
                // Defaults to true when data is null or the extra is absent, so a back-press
                // without the flag is treated as a verify step.
                val isTypeVerify = data?.getBooleanExtra("EXTRAS_IS_VERIFY_STEP_ID", true) ?: true
                // Either an OK result or an identification back-press is enough to react; any
                // other result is ignored.
                if(resultCode == Activity.RESULT_OK || isIdenBackPressed == true) {
                    if(isIdenBackPressed == true) {
                        if(isTypeVerify) {
                            Logger.debug("-------------------------- onActivityResult surveyh REQUEST_REFLESH isIdenBackPressed" )
                            identificationHelper.showIdentifyResult(newIdenStatus!!)
                        } else {
                            // A back-press from a non-verify identification step leaves this
                            // screen and returns to the main activity.
                            finish()
                            MainActivity.start(this@SurveyDetailActivity, true)
                        }
                    } else {
                        // Hides the bottom bar and repeats the identification and loading path
                        // from onCreate.
                        layoutBottom.setVisibility(View.GONE)
                        checkIdentification()
                    }
                }
            }
            103 -> {
                if(resultCode == Activity.RESULT_OK) {
                    // A form opened as additional content ends the flow here instead of refreshing
                    // the survey.
                    if(isFormAdditional) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        layoutBottom.setVisibility(View.GONE)
                        // Course content goes back through checkIdentification so identification
                        // can run again; other types reload directly.
                        if(contentType == "course.course") {
                            checkIdentification()
                        } else {
                            loadDetail()
                        }
                    }
                }
            }
        }
    }

    /**
     * Always reports RESULT_OK, so the caller that started this screen sees OK on a back press as
     * well.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Window features must be requested before content is added, which is why both window calls
     * come before super.onCreate; injection must precede attachView, and reading extras must
     * precede checkIdentification because it depends on the IDs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)
        activityComponent.injectSurveyDetail(this)
        presenter.attachView(this)
        readIntentExtras()
        initPresenterState()
        checkIdentification()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after the base teardown so the presenter stops calling back into a destroyed
        // view.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed, so it also sets RESULT_OK.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stores the data manager used by nearly every other method and applies its theme colours to
     * the toolbar and bottom button.
     */
    override fun initialize(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
        btnBottom.setBackgroundTintHex(mDataManager.getPrimaryColor())
        tvNameBottom.setTextColorHex(mDataManager.getPrimaryColor())
    }

    /**
     * Because FLAG_TRANSLUCENT_STATUS lets content draw beneath the status bar, the toolbar is
     * padded by the status bar height and grown by the same amount to keep its content visible.
     */
    override fun showLoading() {
        setupToolbar(toolBar, mDataManager.getDict("survey_detail"), mDataManager)
        toolBar.setPadding(0,LayoutUtils.getStatusBarHeight(this),0,0)
        toolBar.layoutParams.height = toolBar.layoutParams.height + LayoutUtils.getStatusBarHeight(this)

    }

    /**
     * Labels the bottom button from the dictionary and wires it to onTakeSurveyClicked.
     */
    override fun hideLoading() {
        btnBottom.text = mDataManager.getDict("take_this_survey")
        btnBottom.setOnClickListener { view -> onTakeSurveyClicked(view) }
    }

    /**
     * Must run after mSurveyDetail and criteria are set, since both are handed to the adapter.
     */
    fun bindAdapter() {
        if (contentType == "survey.survey") {
            isSurveyContent = true
        }
        adapter.initialize(this, mDataManager, mSurveyDetail, contentType, isFromSchedule, criteria,isSurveyContent)
        adapter.setListeners(this, this)
    }

    /**
     * Stores the loaded survey, then, for submitted course or event content, works out what comes
     * next before the views are bound.
     */
    override fun showSurveyDetail(mSurveyDetail: Survey, criteria: Criteria?) {
        this.mSurveyDetail = mSurveyDetail
        this.criteria = criteria
        presenter.retryLoad()
        Logger.debug("-----contenttype$contentType")
        Logger.debug("-----mSurveyDetail$mSurveyDetail")
        Logger.debug("-----mSlot$currentSlot")

        if(contentType == "course.course") {
            mSurveyDetail.let {
                // Only a submitted survey in a known course section and slot looks for a following
                // slot.
                if(it.is_submit == true && courseSectionId != 0 && slotId != 0) {
                    // Position of the current section in courseSection, found by matching
                    // courseSectionId.
                    val course_section_all_index = courseSection?.indices?.firstOrNull { courseSection!![it].id == courseSectionId }

                    val slot_index = courseSection!![course_section_all_index!!].slot_list.indices.firstOrNull { courseSection!![course_section_all_index].slot_list[it].id == slotId }
                    if (slot_index != null) {
                        // Example with a section of 3 slots: at slot index 1 the next slot is
                        // index 2 in the same section; at index 2 the first slot of the next
                        // section is offered; if this is also the last section, the finish dialog
                        // (step 2) is shown instead.
                        if (slot_index + 1 < courseSection!![course_section_all_index].slot_list.size) {
                            nextMaterial = courseSection!![course_section_all_index]
                            currentSlot = courseSection!![course_section_all_index].slot_list[slot_index + 1]
                            showNextDialog(1)
                        } else if (slot_index + 1 == courseSection!![course_section_all_index].slot_list.size) {
                            //กรณีไอแทมสุดท้าย ของหมวดนี้
                            if (course_section_all_index + 1 < courseSection!!.size) {
                                nextMaterial = courseSection!![course_section_all_index + 1]
                                currentSlot = courseSection!![course_section_all_index + 1].slot_list[0]
                                showNextDialog(1)
                            } else if (course_section_all_index + 1 == courseSection!!.size) {
                                showNextDialog(2)
                            }
                        }
                    }
                }
            }

        } else if(contentType == "event.event"){
            // Track the last match; if slotId appears in both lists, session_list wins because it
            // is searched second, and if it appears in neither, isFrom stays empty and no dialog
            // is shown.
            var index = 0
            var slotIndex = 0
            var isFrom = ""

            // Scans every slot of every session in session_all for the current slotId.
            classSection?.session_all?.forEachIndexed { i, sessionAll ->
                classSection?.session_all
                    ?.get(i)
                    ?.slot_list
                    ?.forEachIndexed { j, slot ->
                        if (slot.id == slotId) {
                            currentSlot = slot
                            index = i
                            slotIndex = j
                            isFrom = "session_all"
                        }
                    }
            }

            // Same scan over session_list, overwriting any match found in session_all.
            classSection?.session_list?.forEachIndexed { i, sessionList ->
                classSection?.session_list
                    ?.get(i)
                    ?.slot_list
                    ?.forEachIndexed { j, slot ->
                        if (slot.id == slotId) {
                            currentSlot = slot
                            index = i
                            slotIndex = j
                            isFrom = "session_list"
                        }
                    }
            }

            Logger.debug("-----index$index")
            Logger.debug("-----slotIndex$slotIndex")
            Logger.debug("-----isFrom$isFrom")

            mSurveyDetail.let {
                if(it.is_submit == true) {
                    if(isFrom == "session_all") {
                        Logger.debug("-----slotIndex$slotIndex")
                        Logger.debug("-----classSection?.session_all?.get(index)?.slot_list?.size!!" + "${classSection?.session_all?.get(index)?.slot_list?.size!!}")
                        Logger.debug("-----isFrom$isFrom")

                        // Example with session_all holding 2 sessions of 3 slots each: at index 0,
                        // slotIndex 2 the next slot is session 1, slot 0; at index 1, slotIndex 2
                        // the flow moves to session_list when it has entries, otherwise it
                        // finishes.
                        if (slotIndex + 1 < classSection?.session_all?.get(index)?.slot_list?.size!!) {
                            nextMaterial = classSection!!.session_all[index]
                            currentSlot = classSection!!.session_all[index].slot_list[slotIndex + 1]
                            showNextDialog(1)
                        } else if (slotIndex + 1 == classSection?.session_all?.get(index)?.slot_list?.size!!) {
                            //กรณีไอแทมสุดท้าย ของหมวดนี้
                            if (index + 1 < classSection?.session_all?.size!!) {
                                nextMaterial = classSection!!.session_all[index + 1]
                                currentSlot = classSection!!.session_all[index + 1].slot_list[0]
                                showNextDialog(1)
                            } else if (index + 1 == classSection?.session_all?.size!!) {
                                //ดูหัวข้อของ sessionList ถ้ามี start ใหม่
                                //ถ้าไม่มี ให้แสดงกดกล่องจบ
                                //ถ้ามี ให้กด start material ใหม่ sessionlist ตัวที่ 0 slot lsit ตัวที่ 0
                                if(classSection?.session_list!!.isNotEmpty()) {
                                    nextMaterial = classSection!!.session_list[0]
                                    currentSlot = classSection!!.session_list[0].slot_list[0]
                                    showNextDialog(1)
                                } else {
                                    showNextDialog(2)
                                }
                            }
                        }
                    } else if(isFrom == "session_list") {
                        Logger.debug("-----slotIndex$slotIndex")
                        Logger.debug("-----classSection?.session_list?.get(index)?.slot_list?.size!!" + "${classSection?.session_list?.get(index)?.slot_list?.size!!}")
                        Logger.debug("-----isFrom$isFrom")

                        // Same stepping rule within session_list, except that running past its
                        // last session always ends with the finish dialog.
                        if (slotIndex + 1 < classSection?.session_list?.get(index)?.slot_list?.size!!) {
                            nextMaterial = classSection!!.session_list[index]
                            currentSlot = classSection!!.session_list[index].slot_list[slotIndex + 1]
                            showNextDialog(1)
                        } else if (slotIndex + 1 == classSection?.session_list?.get(index)?.slot_list?.size!!) {
                            //กรณีไอแทมสุดท้าย ของหมวดนี้
                            if (index + 1 < classSection?.session_list?.size!!) {
                                nextMaterial = classSection!!.session_list[index + 1]
                                currentSlot = classSection!!.session_list[index + 1].slot_list[0]
                                showNextDialog(1)
                            } else if (index + 1 == classSection?.session_list?.size!!) {
                                showNextDialog(2)
                            }
                        }

                    }
                }

            }
        }
        // Runs whether or not a dialog was shown, so the detail list is always rendered behind the
        // dialog.
        bindAdapter()
        bindViews()
    }

    /**
     * The slot argument is not passed on; only content and section reach the playlist picker.
     */
    override fun onAddToPlaylistClicked(contentId: Int, contentIdSection: Int, contentIdSlot: Int) {
        SelectPlaylistActivity.start(this, contentId, contentIdSection)
    }

    /**
     * A survey whose is_dependency is true never opens the form here: learning path and exam
     * content with a section set go to the prerequisite screen, and every other case simply
     * returns.
     */
    override fun onSurveyButtonClicked() {
        mSurveyDetail.is_dependency?.let {
            if(mSurveyDetail.is_dependency != false){
                if (contentType == "learning_path.learningpath") {
                    if (contentSectionId != 0)
                        PrerequisiteActivity.start(this, contentId, contentSectionId, surveyId, 0, learningPathType, "survey.survey", slotId, schedulePathList)
                } else if (contentType == "exam.exam"){
                    if (contentSectionId != 0)
                        PrerequisiteActivity.start(this, contentId, contentSectionId, surveyId, 0, learningPathType, "exam.exam", slotId, schedulePathList)
                }
                return
            }
        }

        if(contentType == "course.course") {
            // With no onboard, learning path or course section, the course has no sections, so the
            // content-section launcher is used with zeros for the section and path IDs.
            if(onboardId == 0 && learningPathId == 0 && courseSectionId == 0) {
                //Coursecourse ไม่มี section_id
                SurveyFormActivity.launchWithContentSection(this, surveyId, contentId, 0, sessionId, 0, 0, 0, contentType, slotId, false)
            } else {
                SurveyFormActivity.launchWithSlot(this, surveyId, contentId, sessionId, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, courseSectionId, contentType, slotId, isFromSchedule)
            }
        } else {
            // Every non-course type uses the content-section launcher with its own section and
            // learning path IDs.
            SurveyFormActivity.launchWithContentSection(this, surveyId, contentId, contentSectionId, sessionId, learningPathId, learningPathSectionId, learningPathType, contentType, slotId, isFromSchedule)
        }
    }

    /**
     * Does nothing without a network connection; content types not listed below, such as exam.exam
     * or an empty string, request nothing.
     */
    fun loadDetail() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when (contentType) {
                "public_learning.publicrequest" -> {
                    presenter.loadPublicSurveyDetail(surveyId, contentId)
                }
                "event.event" -> presenter.loadSlotSurveyDetail(contentId, slotId, surveyId, isFromSchedule, learningPathId, learningPathSectionId)
                "onboard.onboard" -> presenter.loadOnboardSurveyDetail(surveyId,contentId, slotId)
                "course.course" -> {
                    // Example: learningPathId 4 with courseSectionId 9 loads the learning path,
                    // course section survey; learningPathId 4 with courseSectionId 0 loads without
                    // the course section; learning path is checked before onboard, so it takes
                    // precedence when both are set.
                    if (onboardId == 0 && learningPathId == 0 && courseSectionId == 0) {
                        presenter.loadCourseSurveyDetail(contentId,slotId, surveyId)
                    } else {
                        if (learningPathId != 0) {
                            if (courseSectionId != 0) {
                                presenter.loadLearningPathSectionCourseSectionSurveyDetail(learningPathId, learningPathSectionId, learningPathType, contentId, courseSectionId, slotId, surveyId)
                            } else {
                                presenter.loadLearningPathSectionCourseSurveyDetail(learningPathId, learningPathSectionId, learningPathType, contentId, slotId, surveyId)
                            }
                        } else if (onboardId != 0) {
                            // onboard -> course
                            if (courseSectionId != 0) {
                                presenter.loadOnboardSectionCourseSectionSurveyDetail(onboardId, onboardSectionId, contentId, courseSectionId, slotId, surveyId)
                            } else {
                                presenter.loadOnboardSectionCourseSurveyDetail(onboardId, onboardSectionId, contentId, slotId, surveyId)
                            }
                        } else {
                            // section ทั่วไป
                            presenter.loadCourseSectionSurveyDetail(contentId, courseSectionId,slotId, surveyId)
                        }
                    }
                }
                "learning_path.learningpath" -> {
                    if (contentSectionId != 0) {
                        presenter.loadLearningPathSectionSurveyDetail(surveyId,contentId,contentSectionId,learningPathType,slotId)
                    } else {
                        presenter.loadLearningPathSurveyDetail(surveyId,contentId,learningPathType,slotId)
                    }
                }
                "survey.survey" -> {
                    presenter.loadSurveyDetail(surveyId)
                }
            }
        }
    }

    /**
     * A playlist bar is shown only when opened from a playlist and not inside a learning path;
     * loading then proceeds either way.
     */
    override fun onContinueMaterial() {
        if (playlistId != 0 && learningPathId == 0) {
            val playlistTabbar = PlaylistTabBar(this.layoutBottomPlaylist, mDataManager, this, lifecycle)
            playlistTabbar.start(playlistId, playlistContentId)
        }

        loadDetail()
    }

    override fun onConfirm(textHeader: String) {
        // Step 1 fetches the parent course or class, closes this screen and opens the next
        // material chosen in showSurveyDetail; step 2 leaves the curriculum.
        when (dialogStep) {
            1 -> {
                if (contentType == "course.course") {
                    // The course callback finishes this screen before opening the material, so the
                    // next screen replaces this one.
                    presenter.loadCourseDetail(contentId, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType) { course ->
                        finish()
                        SlotContentHelper.openCourseMaterial(this, course, nextMaterial!!, currentSlot!!, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, contentType, this, false)
                    }
                } else if (contentType == "event.event") {
                    presenter.loadClassesDetail(contentId) { classes ->
                        finish()
                        SlotContentHelper.openMaterial(this, classes, nextMaterial!!, currentSlot!!, this, isFromSchedule, learningPathId, learningPathSectionId, false, classSection)
                    }
                }
            }
            2 -> {
                if (contentType == "event.event") {
                    // Event content simply finishes, while course content goes through
                    // onBackPressed, which also sets RESULT_OK.
                    finish()
                } else if (contentType == "course.course") {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Unlike onSurveyButtonClicked, this skips the dependency check and for course content decides
     * only on onboardId and learningPathId, ignoring courseSectionId.
     */
    private fun onTakeSurveyClicked(view: View) {
        if (contentType == "course.course") {
            if (onboardId == 0 && learningPathId == 0) {
                SurveyFormActivity.launchFromSchedule(this, surveyId, contentId, 0, sessionId, 0, 0, 0, contentType, false)
            } else {
                SurveyFormActivity.launch(this, surveyId, contentId, sessionId, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, courseSectionId, contentType)
            }
        } else {
            SurveyFormActivity.launchFromSchedule(this, surveyId, contentId, 0, sessionId, learningPathId, learningPathSectionId, learningPathType, contentType, isFromSchedule)
        }
    }

    /**
     * position is the current item's 1-based indexSlot, so schedulePathList[position] is the
     * following item. Example: at 2 of 4, index 2 is the third item. A course.coniclex item
     * without permission is not opened.
     */
    private fun onNextClicked(position: Int, v: View?) {
        if(schedulePathList[position].slot?.content?.content_type?.code_sub == "course.coniclex"
            && schedulePathList[position].slot?.content?.has_permission == false) {
            Logger.debug("-")
            return
        }
        val slot = schedulePathList[position].slot!!
        SlotContentHelper.openLearningPathItem(this, slot, schedulePathList[position].materialId, contentId, learningPathType, schedulePathList, "NEXT_ANIM")
    }

    /**
     * With a 1-based position, position - 2 is the previous item's list index. Example: at 3 of 4,
     * index 1 is the second item.
     */
    private fun onBackClicked(position: Int, v: View?) {
        if(schedulePathList[position - 2].slot?.content?.content_type?.code_sub == "course.coniclex"
            && schedulePathList[position - 2].slot?.content?.has_permission == false) {
            Logger.debug("-")
            return
        }
        val slot = schedulePathList[position - 2].slot!!
        SlotContentHelper.openLearningPathItem(this, slot, schedulePathList[position - 2].materialId, contentId, learningPathType, schedulePathList, "BACK_ANIM")
    }

    /**
     * Records the step first so onConfirm acts on the dialog actually shown; step 1 offers the
     * next material and step 2 congratulates on the last one.
     */
    private fun showNextDialog(step: Int) {
        dialogStep = step
        when (step) {
            1 -> {
            val continueDialog =
                ConfirmDialog(this, mDataManager)
                continueDialog.show(
                    mDataManager.getDict("continue"),
                    mDataManager.getDict("you_have_finished_this_material"),
                    mDataManager.getDict("next"),
                    mDataManager.getDict("cancel"),
                    this,
                    null,false,false,true
                )
            }
            2 -> {
                val finishDialog =
                    ConfirmDialog(this, mDataManager)
                finishDialog.show(
                    mDataManager.getDict("congratulations"),
                    mDataManager.getDict("you_have_finished_last_material"),
                    mDataManager.getDict("back_to_curriculum"),
                    mDataManager.getDict("cancel"),
                    this,null, false, false, false
                )
            }
        }
    }

    /**
     * Missing int and boolean extras become 0 or false, and nothing is read when the intent
     * carries no extras.
     */
    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            surveyId = extras.getInt("EXTRAS_SURVEY_ID")
            contentId = extras.getInt("EXTRAS_CONTENT_ID")
            sessionId = extras.getInt("EXTRAS_SESSION_ID")
            contentType = extras.getString("EXTRAS_CONTENT_TYPE") ?: ""
            onboardId = extras.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = extras.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            courseSectionId = extras.getInt("EXTRAS_COURSE_SECTION_ID")
            contentSectionId = extras.getInt("EXTRAS_CONTENT_SECTION_ID")
            learningPathType = extras.getInt("EXTRAS_LEARNINGPATH_TYPE")

            // When no survey ID was passed, it is taken from a string content_id extra, as used by
            // callers that only pass a content ID.
            if (surveyId == 0) {
                surveyId = extras.getString("content_id")?.toInt() ?: 0
            }

            isFromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            // Falls back to an empty list, so schedule navigation stays hidden when no path was
            // passed.
            schedulePathList = extras.getParcelableArrayList<SchedulePath>("EXTRAS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            courseSection = extras.getParcelableArrayList("EXTRAS_COURSE_SECTION") ?: arrayListOf()

            slotId = extras.getInt("EXTRAS_SLOT_ID")
            playlistId = extras.getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = extras.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)
            isFormAdditional = extras.getBoolean("EXTRAS_IS_FORM_ADDITIONAL")
            // Only launchWithSchedule supplies this; for other launches it stays null and the
            // event search finds nothing.
            classSection = extras.getParcelable("EXTRAS_CLASS_SECTION")
        }
    }

    /**
     * Must run after mSurveyDetail is set, because both the schedule position and the bottom-bar
     * rule read it.
     */
    fun bindViews() {
        val layoutManager = LinearLayoutManager(this)
        rvItem.layoutManager = layoutManager
        rvItem.addItemDecoration(SpaceItemDecoration(16))
        rvItem.adapter = adapter

        if (isFromSchedule){
            layoutBottom.visibility = View.GONE
            ContentTypeHelper.styleNavigationIcons(mDataManager, this.iconBackSchedule, this.iconNextSchedule)
            // Navigation is shown only when the path has more than one item.
            if (schedulePathList.size > 1) {
                this.ll_nav_schedule.setVisibility(View.VISIBLE)
                val slotPathNavTemp = schedulePathList.firstOrNull {
                    it.slot?.id == mSurveyDetail.slot?.id
                }
                // Finds this survey's slot in the path by slot ID and takes its 1-based indexSlot.
                // Example: the third of five items shows "3 / 5".
                val position = slotPathNavTemp?.indexSlot
                // When the slot is not in the path, the position falls back to 0, giving "0 / n"
                // with the back arrow hidden.
                val position1 = position ?: 0
                this.txv_nav_schedule.setText(String.format("%d / %d", *arrayOf<Any>(position1, schedulePathList.size)))
                // The first item hides the back arrow and the last hides the next arrow; with more
                // than one item both cannot apply at once.
                if (position1 <= 1) {
                    this.iconBackSchedule.setVisibility(View.INVISIBLE)
                } else if (position1 == schedulePathList.size) {
                    this.iconNextSchedule.setVisibility(View.INVISIBLE)
                }

                // Index position1 is the next item under the 1-based rule; if it is a
                // course.coniclex item without permission, the next arrow is greyed and made
                // unclickable.
                if(position1 < schedulePathList.size){
                    if(schedulePathList.get(position1.plus(0)).slot?.content?.content_type?.code_sub == "course.coniclex"
                        && schedulePathList.get(position1.plus(0)).slot?.content?.has_permission == false) {
                        this.iconNextSchedule.setBackgroundColorHex(mDataManager.getButtonDisableColor())
                        this.iconNextSchedule.setClickable(false)
                    }
                }
                // Index position1 - 2 is the previous item; a locked course.coniclex item there
                // disables the back arrow the same way.
                if(position1 > 1){
                    if(schedulePathList.get(position1 - 2).slot?.content?.content_type?.code_sub == "course.coniclex"
                        && schedulePathList.get(position1 - 2).slot?.content?.has_permission == false) {
                        this.iconBackSchedule.setBackgroundColorHex(mDataManager.getButtonDisableColor())
                        this.iconBackSchedule.setClickable(false)
                    }
                }

                // Both listeners capture the position computed above rather than recomputing it on
                // click.
                this.iconNextSchedule.setOnClickListener {
                    onNextClicked(position1, it)
                }
                this.iconBackSchedule.setOnClickListener {
                    onBackClicked(position1, it)
                }
            } else {
                this.ll_nav_schedule.setVisibility(View.GONE)
            }
        } else {
            this.ll_nav_schedule.setVisibility(View.GONE)
            // Outside a schedule, the bottom button follows the list's scroll state and appears
            // only if SurveyStatusChecker allows taking the survey for this content type.
            rvItem.toggleBottomOnScrollState(
                layoutManager,
                layoutBottom,
                SurveyStatusChecker.canTakeSurvey(mSurveyDetail, contentType)
            )
        }
    }

    override fun showProgress(code: Int) {
        // Maps the error code to an alert through ServiceResult.
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    /**
     * Logs the message, shows it as a toast, then hands the exception to ServiceResult.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showMessage(detail: String) {
        // The detail text is not shown; the dialog always uses code 997.
        RequestNotSuccessDialog(this, mDataManager).show(997)
    }

    override fun showContent() {
        // Safe-call because the offline view may not exist in every layout state.
        offline_view?.showContent()
    }

    override fun hideProgress() {
        offline_view?.showEmpty()
    }

    /**
     * Every launcher starts this screen with request code 999; they differ in which extras they
     * set, and any extra left out reads back as 0, false, empty or null.
     */
    companion object {
        /**
         * For course or onboard/learning-path entry without a session, content section or schedule
         * path.
         */
        fun launch(activity: Activity, surveyId: Int, contentId: Int,onboardId: Int,onboardSectionId: Int,learningPathId: Int,learningPathSectionId: Int, learningPathType: Int, courseSectionId: Int, contentType: String, slotId: Int, isFormAdditional: Boolean) {
            val intent = Intent(activity, SurveyDetailActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FORM_ADDITIONAL", isFormAdditional)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * The only launcher that passes the schedule path and class section, so event next-slot
         * lookup and schedule navigation work only when started here.
         */
        fun launchWithSchedule(activity: Activity, surveyId: Int, contentId: Int, contentSectionId: Int = 0, sessionId: Int = 0, learningPathId: Int = 0, learningPathSectionId: Int = 0, learningPathType : Int = 0, contentType: String,isFromSchedule : Boolean = false,pathList : ArrayList<SchedulePath> = arrayListOf(),slotId: Int = 0,classSection:SessionMaterial? = null, isFormAdditional: Boolean = false) {
            val intent = Intent(activity, SurveyDetailActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_SECTION_ID", contentSectionId)
            intent.putExtra("EXTRAS_SESSION_ID", sessionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", pathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FORM_ADDITIONAL", isFormAdditional)
            intent.putExtra("EXTRAS_CLASS_SECTION", classSection)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * When a fragment is given, the result returns to that fragment rather than to the
         * activity.
         */
        fun launchWithContent(activity: Activity, surveyId: Int, contentId: Int?, contentType: String, isFormAdditional: Boolean = false, fragment: Fragment? = null) {
            val intent = Intent(activity, SurveyDetailActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_IS_FORM_ADDITIONAL", isFormAdditional)
            if (fragment != null) {
                fragment.startActivityForResult(intent, 999)
            } else {
                activity.startActivityForResult(intent, 999)
            }
        }

        /**
         * Passes only the survey and content type, so loadDetail can serve only the survey.survey
         * branch.
         */
        fun launchSurvey(activity: Activity, surveyId: Int, contentType: String, fragment: Fragment? = null) {
            val intent = Intent(activity, SurveyDetailActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            if (fragment != null) {
                fragment.startActivityForResult(intent, 999)
            } else {
                activity.startActivityForResult(intent, 999)
            }
        }

        fun launchFromPlaylist(activity: Activity, surveyId: Int, contentType: String, playlistId: Int, playlistContentId: Int) {
            val intent = Intent(activity, SurveyDetailActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            intent.putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
            activity.startActivityForResult(intent, 999)
            // Marks the calling screen's own result as OK right after starting this one.
            activity.setResult(Activity.RESULT_OK)
        }

        /**
         * The material's id becomes the course section ID, and the full section list lets
         * showSurveyDetail find the slot after this one.
         */
        fun launchWithMaterial(activity: Activity, surveyId: Int, slotId: Int, material: Material, contentId: Int, onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, contentType: String, courseSection: ArrayList<Material>) {
            val intent = Intent(activity, SurveyDetailActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", material.id)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_COURSE_SECTION", courseSection)
            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * Download item clicks require no handling on this screen.
     */
    override fun fileDownloadedItemClicked(value1: Int, value2: Int, value3: Int, value4: Int, value5: Int, value6: Int, value7: Int, value8: Int, materials: ArrayList<Material>) {
    }
}
