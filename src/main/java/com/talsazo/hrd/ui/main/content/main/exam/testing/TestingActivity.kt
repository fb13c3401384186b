/*
 * Runs an exam or answer review one section at a time. The activity reads its ids and content type
 * from the launching intent or saved state, asks the presenter to load a section, and shows each
 * question of that section in a fragment. Answers collect in formAnswer through onValueChanged.
 * Question navigation, section-list taps, dialogs and the submit button all go through
 * setCallSubmit: examType 0 submits answers and examType 1 loads answer detail. contentType
 * selects one of five presenter call families, and "course.course" further branches on onboardId
 * and learningPathId. A countdown starts at most once, and when it ends it shows TimeUpDialog, or
 * defers that dialog to onResume while paused.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.ExamSectionListener
import com.talsazo.hrd.base.KeyValueListener
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ExamWarningDialog
import com.talsazo.hrd.custom.dialog.custom.ExamLeaveDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.TimeUpDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ExamSubmitRequest
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.exam.ExamSlot
import com.talsazo.hrd.data.model.response.success.exam.ExamStart
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.QuestionHintView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import exam.ExamQuestionFragment
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setStrokeResAndColor
import style.setTextColorRes
import style.setImageTintRes
import app.examquestion.QuestionFragment
import logging.Logger
import org.json.JSONObject
import javax.inject.Inject

/**
 * Besides the view contract, this class implements the list, dialog and value listeners, so the
 * section list adapter, dialogs and question fragments call back into it directly instead of going
 * through the presenter.
 */
class TestingActivity : BaseMvpActivity(),
    // KEBAWAH INI INTERFACE VIEW
    TestingView,
    KeyValueListener,
    ExamSectionListener,
    SectionListAdapter.SectionListListener,
    ConfirmDialog2.ConfirmListener,
    TimeUpDialog.TimeUpListener,
    ExamWarningDialog.ExamConfirmListener,
    ExamLeaveDialog.ExamLeaveListener {

    /**
     * Injected in onCreate by activityComponent.injectTesting and attached right after, so any
     * presenter call made before injection would throw.
     */
    @Inject
    lateinit var presenter: ExamTestingPresenter

    /**
     * Filled in enableSubmit with examSections. Its selected position follows the current section
     * number, set in showSection, onSectionSelected and onSectionConfirmed.
     */
    @Inject
    lateinit var sectionListAdapter: SectionListAdapter

    /**
     * Paused on onPause, before any material is opened, when the hint panel closes and before a
     * new question fragment is shown.
     */
    @Inject
    lateinit var exoPlayer: LivePlayerController

    /**
     * The confirm, warning and leave dialogs are created together in setupDialogs. The countdown
     * finish callback dismisses all three, so setupDialogs must run before startTimer can fire.
     */
    private lateinit var dialogConfirmCustom: ConfirmDialog2
    private lateinit var dialogExamWarningCustom: ExamWarningDialog
    private lateinit var dialogExamLeaveCustom: ExamLeaveDialog
    /**
     * Created only in showDialog, so showProgress or showNetworkError called before showDialog
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * Bound in refreshQuestionList. The panel methods write state 3 (BottomSheetBehavior expanded)
     * or 4 (collapsed), and they throw if refreshQuestionList has not run yet.
     */
    private lateinit var bottomHint: BottomSheetBehavior<View>
    /**
     * Assigned only by setDataManager. setupDialogs, the timer, the network checks and
     * onCreateOptionsMenu all read it, so it must be set before checkStatus reaches setupDialogs.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Section to load answer detail for when examType is 1. It is unrelated to the sectionId
     * parameters of the methods below, which shadow it.
     */
    private var sectionId: Int = 0
    private var answerId: Int = 0
    private var onboardId: Int = 0
    private var onboardSection: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var classesId: Int = 0
    private var slotId: Int = 0
    /**
     * Selects the activity's mode: 0 answers and submits sections with a timer, and 1 loads answer
     * detail and shows answer descriptions instead of hints. Other values leave most branches
     * untouched.
     */
    private var examType: Int = 0
    /**
     * Once true it stays true for the whole activity, so at most one countdown is ever started.
     */
    private var isTimerStarted: Boolean = false
    private var learningPathType: Int = 0
    /**
     * Set by any answer change and cleared only by onLeaveConfirmed. It decides whether back
     * navigation asks before leaving.
     */
    private var formChanged: Boolean = false
    /**
     * One-based position in section.question_list; the list item read is currentQuestionIndex - 1.
     * showSection resets it to 1.
     */
    private var currentQuestionIndex: Int = 1
    /**
     * Question currently shown. It is refreshed from currentQuestionIndex in updateProgressBar,
     * showResultPage and restoreState, and is read by the hint and result panel logic.
     */
    private var question: Section.Question? = null
    private var section: Section? = null
    private var examStart: ExamStart? = null
    private var exam: Exam? = null
    private var contentType: String = ""
    private var examId: Int = 0
    private var isFromSchedule: Boolean = false
    /**
     * Answers keyed by question id as a string. The value is "" for an unanswered single question
     * or a map for a type 2 question. The same instance is cast and handed to each question
     * fragment, because a cast does not copy.
     */
    private var formAnswer: HashMap<String, Any?> = hashMapOf()
    /**
     * Sections of the whole exam as delivered in the Exam parcel. They feed the section list
     * adapter.
     */
    private var examSections: ArrayList<Exam.Section> = arrayListOf()
    /**
     * One-shot flag. onAnswerSaved clears it, showSlotAnswer reads it for audio and video, and
     * every branch of showSlotAnswer sets it back to true, so a false value affects a single
     * response only.
     */
    private var hintVisible: Boolean = true
    /**
     * Tracks whether the activity is between onPause and onResume, so the countdown end does not
     * show a dialog while the activity is in the background.
     */
    private var isPaused: Boolean = false
    /**
     * Set when time runs out while paused; onResume consumes it to show TimeUpDialog then.
     */
    private var resumeRequested: Boolean = false


    /**
     * Rebuilds the answer map for the current section only. It is called last in showSection, so
     * answers from the previous section are discarded. For example, questions 7 (type 1) and 8
     * (type 2) give {"7": "", "8": {}}. The "" and empty-map defaults are exactly what
     * submitSection treats as unanswered.
     */
    private fun initAnswerMap() {
        formAnswer.clear()
        section?.question_list?.forEach { q ->
            if (q.type == 2) formAnswer[q.id.toString()] = hashMapOf<String, Any?>()
            else formAnswer[q.id.toString()] = ""
        }
    }


    /**
     * Switches the remaining-time badge between the alert look (white text on the error colour)
     * and the normal look. setDataManager applies the normal look, and the countdown's second
     * callback applies the alert look.
     */
    private fun setTimeLeftStyle(timeOut: Boolean) {
        val tvTimeLeft = findViewById<TextViewCustom>(R.id.tvTimeLeft)
        val iconTimeLeft = findViewById<ImageView>(R.id.iconTimeLeft)
        val layoutTimeLeft = findViewById<LinearLayout>(R.id.layoutTimeLeft)
        if (timeOut) {
            tvTimeLeft.setTextColorRes(R.color.white)
            iconTimeLeft.setImageTintRes(R.color.white)
            layoutTimeLeft.setStrokeResAndColor(2, R.color.color_error_100)
            layoutTimeLeft.setBackgroundTintRes(R.color.color_error_100)
        } else {
            tvTimeLeft.setTextColorRes(R.color.color_text_100)
            iconTimeLeft.setImageTintRes(R.color.color_text_100)
            layoutTimeLeft.setStrokeResAndColor(2, R.color.color_text_100)
            layoutTimeLeft.backgroundTintList = null
        }
    }

    /**
     * Runs the same startup sequence for fresh and restored launches. setupDialogs comes after
     * presenter.passDataManager because the dialog constructors read mDataManager, which only
     * setDataManager assigns.
     */
    fun checkStatus() {
        presenter.passDataManager()
        setupDialogs()
        presenter.refreshView()
        presenter.reloadSlot()
        presenter.showSubmitDialog()
        presenter.saveAnswers()
        presenter.showWarning()

    }

    /**
     * Reads back the keys written by onSaveInstanceState. currentQuestionIndex still holds its
     * initial 1 here, so question becomes the first question of the restored section. examSections
     * and examId are rebuilt from the restored exam.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        sectionId = savedInstanceState.getInt("EXTRAS_EXAM_SECTION_ID", 0)
        answerId = savedInstanceState.getInt("EXTRAS_EXAM_ANSWER_ID", 0)
        onboardId = savedInstanceState.getInt("EXTRAS_ONBOARD_ID", 0)
        onboardSection = savedInstanceState.getInt("EXTRAS_ONBOARD_SECTION", 0)
        learningPathId = savedInstanceState.getInt("EXTRAS_LEARNINGPATH_ID", 0)
        learningPathSectionId = savedInstanceState.getInt("EXTRAS_LEARNINGPATH_SECTION_ID", 0)
        courseId = savedInstanceState.getInt("EXTRAS_COURSE_ID", 0)
        courseSectionId = savedInstanceState.getInt("EXTRAS_COURSE_SECTION_ID", 0)
        classesId = savedInstanceState.getInt("EXTRAS_CLASSES_ID", 0)
        examType = savedInstanceState.getInt("EXTRAS_EXAM_TYPE", 0)
        learningPathType = savedInstanceState.getInt("EXTRAS_LEARNINGPATH_TYPE", 0)
        learningPathSectionId = savedInstanceState.getInt("EXTRAS_LEARNINGPATH_SECTION_ID", 0)
        examStart = savedInstanceState.getParcelable("EXAM_START")
        contentType = savedInstanceState.getString("EXTRAS_CONTENT_TYPE") ?: ""
        section = savedInstanceState.getParcelable("EXTRAS_SECTION")
        exam = savedInstanceState.getParcelable("EXTRAS_EXAM")
        question = section?.question_list?.getOrNull(currentQuestionIndex - 1)
        examId = (exam?.id ?: 0)
        exam?.section_list?.let { examSections = it }
        exam?.content_period_timer?.duration?.toInt()
    }

    fun startTimer() {
        // Guards against starting a second countdown. showTimer, showInitialPanel and
        // onSectionConfirmed can all call this for the same section. The flag is only set once and
        // is never reset in this class.
        if (!isTimerStarted) {
            val llTimes = findViewById<RelativeLayout>(R.id.llTimes)
            llTimes.visibility = View.VISIBLE
            isTimerStarted = !isTimerStarted
            // Both durations fall back to 0 when the section has no duration or timer. The first
            // lambda runs when the countdown ends and the second one switches the badge to its
            // alert style.
            DateTimeUtil.startCountDown(mDataManager, section?.duration?.toInt() ?: 0, section?.content_period_timer?.duration?.toInt() ?: 0, findViewById<TextViewCustom>(R.id.tvTimeLeft), {
                DateTimeUtil.cancelCountDown()
                dialogConfirmCustom.dismissDialog()
                dialogExamWarningCustom.dismissIfShowing()
                dialogExamLeaveCustom.dismissIfShowing()
                // Showing a dialog while paused is avoided: the request is parked in
                // resumeRequested and onResume shows TimeUpDialog instead.
                if (!isPaused) {
                    TimeUpDialog(this, mDataManager).show(this)
                } else {
                    resumeRequested = true
                }
            }, { setTimeLeftStyle(true) })
        }
    }

    /**
     * True only for examType 0. In the review mode, section navigation bypasses this class's
     * setCallSubmit.
     */
    private fun isNormalExam(): Boolean = (examType == 0)


    /**
     * Answer-review loading, routed by content type with the same course rules as onSectionSkipped.
     * Nothing is loaded when the network check fails.
     */
    private fun loadAnswerDetail(sectionId: Int) {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            // A contentType outside the five listed strings falls through, and nothing is
            // requested.
            when (contentType) {
                "event.event" -> presenter.loadClassesSectionAnswerDetail(
                    classesId,
                    slotId,
                    examId,
                    sectionId,
                    answerId
                )

                "exam.exam" -> presenter.loadExamSectionAnswerDetail(
                    examId,
                    sectionId,
                    answerId
                )

                "onboard.onboard" -> presenter.loadOnboardSectionAnswerDetail(
                    onboardId,
                    onboardSection,
                    slotId,
                    examId,
                    sectionId,
                    answerId
                )

                "course.course" -> {
                    // The same course routing appears in every dispatcher here. When onboardId and
                    // learningPathId are both 0 the plain course call is used. A non-zero
                    // onboardId wins even when learningPathId is also set. Otherwise the learning
                    // path variant is used. For example, onboardId 0 and learningPathId 12 select
                    // the learning path call.
                    if (onboardId == 0 && learningPathId == 0) {
                        presenter.loadCourseSectionAnswerDetail(
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            sectionId,
                            answerId
                        )
                    } else if (onboardId != 0) {
                        presenter.loadOnboardCourseSectionAnswerDetail(
                            onboardId,
                            onboardSection,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            sectionId,
                            answerId
                        )
                    } else {
                        presenter.loadLearningPathCourseSectionAnswerDetail(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            sectionId,
                            answerId
                        )
                    }
                }

                "learning_path.learningpath" -> presenter.loadLearningPathSectionAnswerDetail(
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    slotId,
                    examId,
                    sectionId,
                    answerId
                )
            }
        }
    }

    /**
     * Loads the slot behind a hint or answer-description material. type is the material code such
     * as "material.pdf", and it is forwarded to the presenter. The player is paused even when the
     * network check fails and nothing is loaded.
     */
    private fun openMaterial(sectionId: Int, type: String) {
        exoPlayer.pause()
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when (contentType) {
                "event.event" -> presenter.loadClassesSlotDetail(
                    classesId,
                    slotId,
                    examId,
                    sectionId,
                    type
                )

                "exam.exam" -> presenter.loadExamSlotDetail(examId, sectionId, type)
                "onboard.onboard" -> presenter.loadOnboardSlotDetail(
                    onboardId,
                    onboardSection,
                    slotId,
                    examId,
                    sectionId,
                    type
                )

                "course.course" -> {
                    if (onboardId == 0 && learningPathId == 0) {
                        presenter.loadCourseSlotDetail(
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            sectionId,
                            type
                        )
                    } else if (onboardId != 0) {
                        presenter.loadOnboardCourseSlotDetail(
                            onboardId,
                            onboardSection,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            sectionId,
                            type
                        )
                    } else {
                        presenter.loadSlotDetail(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            sectionId,
                            type
                        )
                    }
                }

                "learning_path.learningpath" -> presenter.loadLearningPathSlotDetail(
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    slotId,
                    examId,
                    sectionId,
                    type
                )
            }
        }
    }

    /**
     * sectionId is the section to move to (-1 when there is none) and type is the action code that
     * the presenter receives along with the current section's id. Nothing is sent when the network
     * check fails, and the answers stay in formAnswer.
     */
    private fun submitSection(sectionId: Int, type: Int) {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            val saveAnswer = HashMap<String, Any?>()
            // Only answered entries go into saveAnswer first. An entry counts as unanswered while
            // it still holds the default set by initAnswerMap: "" or, for a multi-part question,
            // an empty map (an answered one keeps a key for each part it was given).
            val isUnanswered = { value: Any? -> value == "" || value == emptyMap<String, Any?>() }
            formAnswer.filterNot { isUnanswered(it.value) }.forEach { saveAnswer[it.key] = it.value }

            // unanswered questions keep the answer already stored on the question
            formAnswer.filter { isUnanswered(it.value) }.forEach { entry ->
                section?.question_list?.forEach { q ->
                    if (q.id.toString() == entry.key) saveAnswer[entry.key] = q.answer
                }
            }

            // Only the "exam.exam" branch sends saveAnswer. Every other branch sends formAnswer
            // itself, where unanswered entries still hold "" or an empty map. The casts to
            // HashMap<String, Any> are unchecked and wrap the same map object.
            when (contentType) {
                "event.event" -> presenter.submitClassesSection(
                    classesId,
                    slotId,
                    examId,
                    section?.id ?: 0,
                    sectionId,
                    type,
                    ExamSubmitRequest(formAnswer as HashMap<String, Any>),
                    isFromSchedule,
                    learningPathId,
                    learningPathSectionId
                )

                "exam.exam" -> presenter.submitExam(
                    examId,
                    section?.id ?: 0,
                    sectionId,
                    type,
                    ExamSubmitRequest(saveAnswer as HashMap<String, Any>)
                )

                "onboard.onboard" -> presenter.submitOnboardSectionExam(
                    onboardId,
                    onboardSection,
                    slotId,
                    examId,
                    section?.id ?: 0,
                    sectionId,
                    type,
                    ExamSubmitRequest(formAnswer as HashMap<String, Any>)
                )

                "course.course" -> if (onboardId == 0 && learningPathId == 0) {
                    presenter.submitCourseSectionExam(
                        courseId,
                        courseSectionId,
                        slotId,
                        examId,
                        section?.id ?: 0,
                        sectionId,
                        type,
                        ExamSubmitRequest(formAnswer as HashMap<String, Any>)
                    )
                } else if (onboardId != 0) {
                    presenter.submitOnboardSection(
                        onboardId,
                        onboardSection,
                        courseId,
                        courseSectionId,
                        slotId,
                        examId,
                        section?.id ?: 0,
                        sectionId,
                        type,
                        ExamSubmitRequest(formAnswer as HashMap<String, Any>)
                    )
                } else {
                    presenter.submitLearningPathCourseExam(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        courseId,
                        courseSectionId,
                        slotId,
                        examId,
                        section?.id ?: 0,
                        sectionId,
                        type,
                        ExamSubmitRequest(formAnswer as HashMap<String, Any>)
                    )
                }

                "learning_path.learningpath" -> presenter.submitLearningPathSectionExam(
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    slotId,
                    examId,
                    section?.id ?: 0,
                    sectionId,
                    type,
                    ExamSubmitRequest(formAnswer as HashMap<String, Any>)
                )
            }
        }
    }

    /**
     * Tapping a section in the list submits the current section with action 3 in the normal exam.
     * In review mode it goes through TestingView.TestingViewDefaults.setCallSubmit instead of this
     * class's override. Both paths collapse the hint panel and move the list highlight to the
     * tapped position.
     */
    override fun onSectionSelected(sectionId: Int, position: Int) {
        if (isNormalExam()) {
            presenter.scrollToTop()
            setCallSubmit(sectionId, 3)
            sectionListAdapter.setSelectedPosition(position)

        } else {
            presenter.scrollToTop()
            TestingView.TestingViewDefaults.setCallSubmit(this, sectionId, 0, 2, null)
            sectionListAdapter.setSelectedPosition(position)
        }
    }

    /**
     * Type 3 puts the list highlight back on the current section number. Type 4 starts the
     * countdown, but only for examType 0 when the section timer's type_expire is 2.
     */
    override fun onSectionConfirmed(type: Int) {
        if (type == 3) {
            sectionListAdapter.setSelectedPosition((section?.number ?: 0))
        }
        if (type == 4) {
            if (examType == 0) {
                if (section?.content_period_timer?.type_expire == 2) {
                    startTimer()
                }
            }
        }
    }

    /**
     * Submits with no target section and action code 5, the code updateAnswers handles by
     * finishing the exam.
     */
    override fun onDialogConfirmed() {
        submitSection(-1, 5)
    }

    /**
     * Cancelling the submit confirmation leaves the learner on the current question; the dialog
     * dismisses itself.
     */
    override fun onCancel3() {
    }

    /**
     * Each call makes fresh dialog instances and replaces any earlier ones. The confirm dialog is
     * built with an empty message.
     */
    fun setupDialogs() {
        dialogExamWarningCustom = ExamWarningDialog(this, mDataManager)
        dialogConfirmCustom = ConfirmDialog2(this, mDataManager, "")
        dialogExamLeaveCustom = ExamLeaveDialog(this, mDataManager)
    }

    /**
     * Binds the bottom sheet behaviour that the panel methods rely on, and sets the hint title per
     * mode: "hint" for examType 0 and "answer_description" for examType 1. The close icon restores
     * the collapsed panel through onHintCloseClick.
     */
    override fun refreshQuestionList() {
        bottomHint = BottomSheetBehavior.from(findViewById<View>(R.id.bottomHint))
        when (examType) {
            0 -> {
                findViewById<ImageView>(R.id.icTitleHint).setImageResource(R.drawable.ic_hint)
                findViewById<TextViewCustom>(R.id.tvTitleHint).text = mDataManager.getDict("hint")
            }

            1 -> {
                findViewById<ImageView>(R.id.icTitleHint).setImageResource(R.drawable.ic_v2_document)
                findViewById<TextViewCustom>(R.id.tvTitleHint).text = mDataManager.getDict("answer_description")
            }
        }
        findViewById<ImageView>(R.id.ivPanelClose).setOnClickListener { onHintCloseClick(it) }
    }

    override fun showDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    /**
     * A network error only dismisses the progress dialog; no message is shown here.
     */
    override fun showNetworkError() {
        mDialogProgressCustom.dismiss()
    }

    /**
     * Expands the sheet and shows the scrollable hint content while hiding the empty panel.
     * llResultPanel stops taking clicks until scrollToTop re-enables it.
     */
    override fun showSubmitSuccess() {
        bottomHint.state = 3
        findViewById<LinearLayout>(R.id.panel).visibility = View.GONE
        findViewById<ImageView>(R.id.ivPanelClose).visibility = View.VISIBLE
        findViewById<ScrollView>(R.id.sv).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.emptyPanel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llResultPanel).isClickable = false

    }

    /**
     * Both EmptyView lookups use a safe call, so a layout without emptyView makes these no-ops.
     */
    override fun showContent() {
        findViewById<EmptyView>(R.id.emptyView)?.showContent()

    }

    override fun hideProgress() {
        findViewById<EmptyView>(R.id.emptyView)?.showEmpty()
    }

    /**
     * Same expanded layout as showSubmitSuccess, but it shows the empty panel instead of the
     * scroll content, and the title becomes the dictionary "section" text.
     */
    override fun showEmptyView() {
        bottomHint.state = 3
        findViewById<LinearLayout>(R.id.panel).visibility = View.GONE
        findViewById<ImageView>(R.id.ivPanelClose).visibility = View.VISIBLE
        findViewById<ScrollView>(R.id.sv).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.emptyPanel).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llResultPanel).isClickable = false
        findViewById<ImageView>(R.id.icTitleHint).setImageResource(R.drawable.ic_list)
        findViewById<TextViewCustom>(R.id.tvTitleHint).text = mDataManager.getDict("section")


    }

    /**
     * Shows a question's answer description, used in answer detail. A null type or an unlisted
     * type shows nothing. PDF and weblink load the slot only when the hint view invokes its
     * callback, while audio and video load it immediately. A missing slot id is sent as 0.
     */
    override fun onQuestionSelected(mQuestion: Section.Question) {
        val descAnswer = mQuestion.desc_answer
        if (descAnswer?.type != null) {
            when (descAnswer.type) {
                "material.pdf" -> QuestionHintView(this, mDataManager).showDocumentHint(descAnswer) {
                    openMaterial(descAnswer.material?.slot_id ?: 0, descAnswer.type)
                }

                "audio.audio", "video.video" -> {
                    QuestionHintView(this, mDataManager).bindViews()
                    openMaterial(descAnswer.material?.slot_id ?: 0, descAnswer.type)
                }

                "text" -> QuestionHintView(this, mDataManager).showHintText(descAnswer.text ?: "")
                "material.weblink" -> QuestionHintView(this, mDataManager).showWeblinkHint(descAnswer) {
                    openMaterial(descAnswer.material?.slot_id ?: 0, descAnswer.type)
                }

                "material.image" -> QuestionHintView(this, mDataManager).bindHintImage(descAnswer)
            }
        }

    }

    override fun onQuestionChanged(mQuestion: Section.Question) {
        // Hint type resolution falls back from hint.type to the material's content type code to
        // "text". A question with no hint therefore ends up in showHintText with an empty string.
        val materialType = mQuestion.hint?.type ?: mQuestion.hint?.material?.content_type?.code ?: "text"
        when (materialType) {
            "material.pdf" -> QuestionHintView(this, mDataManager).showDocumentHint(mQuestion.hint) {
                openMaterial(mQuestion.hint?.material?.slot_id ?: 0, materialType)
            }

            "audio.audio", "video.video" -> {
                QuestionHintView(this, mDataManager).bindViews()
                openMaterial(mQuestion.hint?.material?.slot_id ?: 0, materialType)
            }

            "text" -> QuestionHintView(this, mDataManager).showHintText(mQuestion.hint?.text ?: "")
            "material.weblink" -> QuestionHintView(this, mDataManager).showWeblinkHint(mQuestion.hint) {
                openMaterial(mQuestion.hint?.material?.slot_id ?: 0, materialType)
            }

            "material.image" -> QuestionHintView(this, mDataManager).bindHintImage(mQuestion.hint)
        }
    }


    /**
     * Wires the section list to examSections with this activity as the click listener.
     * DividerItemDecoration orientation 1 is vertical.
     */
    override fun enableSubmit() {
        sectionListAdapter.setup(this, mDataManager, examSections)
        sectionListAdapter.setClickListener(this)
        with(findViewById<RecyclerView>(R.id.rvQuestion)) {
            layoutManager = LinearLayoutManager(this@TestingActivity)
            addItemDecoration(DividerItemDecoration(this@TestingActivity, 1))
            adapter = sectionListAdapter
        }
    }

    /**
     * Sets up the toolbar with a single-space title. showSection later replaces it with the
     * section label.
     */
    override fun showLoading() {
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        setupToolbar(toolbar, " ", mDataManager)
    }

    override fun hideLoading() {
        findViewById<RelativeLayout>(R.id.lSection).visibility = View.VISIBLE
    }

    /**
     * Shows position and total, for example the second of five questions gives "2 / 5", and a
     * missing list gives "n / 0". It then refreshes question, which presenter.showPreviousQuestion
     * is likely to read next.
     */
    override fun updateProgressBar() {
        findViewById<TextViewCustom>(R.id.tvResult).text = String.format(
            "%d / %d",
            currentQuestionIndex,
            section?.question_list?.size ?: 0
        )
        question = section?.question_list?.getOrNull(currentQuestionIndex - 1)
        presenter.showPreviousQuestion()

    }

    override fun showEmptyList() {
        findViewById<TextViewCustom>(R.id.tvExamName).text = section?.exam_name
    }

    /**
     * INVISIBLE rather than GONE keeps lSection's space in the layout, so surrounding views do not
     * shift.
     */
    override fun hideSaveDraft() {
        findViewById<RelativeLayout>(R.id.lSection).visibility = View.INVISIBLE
    }

    override fun showSubmitError() {
        findViewById<RelativeLayout>(R.id.lResultError).visibility = View.VISIBLE
    }

    fun showEmptyMessage2() {
        findViewById<RelativeLayout>(R.id.lResultError).visibility = View.INVISIBLE
    }

    /**
     * btnNext and btnSubmit share one slot. This method shows btnNext, and showNextQuestion below
     * shows btnSubmit.
     */
    override fun hideSubmitButton() {
        findViewById<ImageView>(R.id.btnNext).visibility = View.VISIBLE
        findViewById<TextViewCustom>(R.id.btnSubmit).visibility = View.GONE

    }

    override fun showNextQuestion() {
        findViewById<ImageView>(R.id.btnNext).visibility = View.GONE
        findViewById<TextViewCustom>(R.id.btnSubmit).visibility = View.VISIBLE

    }

    /**
     * btnNext and btnNextSection share one slot, swapped here and in showSubmitButton.
     */
    override fun hideTimer() {
        findViewById<ImageView>(R.id.btnNext).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btnNextSection).visibility = View.GONE

    }

    override fun showSubmitButton() {
        findViewById<ImageView>(R.id.btnNext).visibility = View.GONE
        findViewById<ImageView>(R.id.btnNextSection).visibility = View.VISIBLE

    }

    /**
     * Decides whether llResultPanel, the hint or answer-description entry, is visible for the
     * current question. In examType 0 it is hidden when the hint has neither text nor material. In
     * examType 1 it is hidden when the answer description is empty, and otherwise it depends on
     * correctness: type 1 needs is_correct true, and type 2 needs every grouped part correct.
     */
    override fun showPreviousQuestion() {
        when (examType) {
            0 -> {
                if (question?.hint?.text.isNullOrEmpty() && question?.hint?.material == null) {
                    findViewById<LinearLayout>(R.id.llResultPanel).visibility = View.GONE
                    return
                }
                findViewById<LinearLayout>(R.id.llResultPanel).visibility = View.VISIBLE
            }

            1 -> {
                if (question?.desc_answer?.text.isNullOrEmpty() && question?.desc_answer?.material == null) {
                    findViewById<LinearLayout>(R.id.llResultPanel).visibility = View.GONE
                    return
                }
                when (question?.type) {
                    1 -> {
                        if (question?.is_correct != true) {
                            findViewById<LinearLayout>(R.id.llResultPanel).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.llResultPanel).visibility = View.VISIBLE

                        }
                    }

                    2 -> {
                        // A null choice_list becomes an empty group. all() on an empty list is
                        // true, so the panel is then shown. The non-null path round-trips through
                        // Gson and org.json to rebuild a ChoiceGroup. JSONObject throws
                        // JSONException if choice_list does not serialise to a JSON object.
                        val choiceGroup = if (question?.choice_list == null) {
                            Section.Question.ChoiceGroup(emptyList(), emptyList())
                        } else {
                            Gson().fromJson<Section.Question.ChoiceGroup>(
                                JSONObject(
                                    Gson().toJson(
                                        question?.choice_list!!
                                    )
                                ).toString(), ChoiceGroupType().type
                            )
                        }

                        if (choiceGroup.question_group.all { it.is_correct == true }) findViewById<LinearLayout>(R.id.llResultPanel).visibility = View.VISIBLE else findViewById<LinearLayout>(R.id.llResultPanel).visibility = View.GONE

                    }

                    else -> findViewById<LinearLayout>(R.id.llResultPanel).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Acts on the loaded material slot. PDF and weblink open their own activities with the slot
     * content. Audio and video play inside the hint view using the hint in examType 0 or the
     * answer description in examType 1. hintVisible then picks between presenter.showAnswerReview
     * and presenter.showExitDialog.
     */
    override fun showSlotAnswer(mExamSlot: ExamSlot, materialType: String) {

        when (materialType) {
            "material.pdf" -> {
                MaterialDocActivity.startWithContent(this, mExamSlot.content, 3)
                hintVisible = true
            }

            "audio.audio", "video.video" -> {

                when (examType) {
                    0 -> QuestionHintView(this, mDataManager).playHintMaterial(materialType, mExamSlot, exoPlayer, question?.hint, this.hintVisible)
                    1 -> QuestionHintView(this, mDataManager).playHintMaterial(materialType, mExamSlot, exoPlayer, question?.desc_answer, this.hintVisible)
                }
                if (this.hintVisible) presenter.showAnswerReview() else presenter.showExitDialog()
                hintVisible = true
            }

            "material.weblink" -> {
                MaterialWeblinkActivity.startWithContent(this, mExamSlot.content)
                hintVisible = true
            }

            else -> hintVisible = true
        }
    }

    /**
     * Overwrites the answer for a question id and marks the form as changed. The whole map is
     * logged on every change.
     */
    override fun onValueChanged(key: String, value: Any?) {
        formChanged = true
        formAnswer[key] = value
        formAnswer.keys.forEach { k ->
            Logger.debug(k + " " + formAnswer[k])
        }
    }

    /**
     * RESULT_OK goes back to the caller, which started this activity with request code 111.
     */
    override fun finishTesting() {
        setResult(Activity.RESULT_OK)
        this.finish()

    }

    /**
     * Keeps only skip entries whose key equals the current section number as a string. For
     * example, section 2 with {"1": [..], "2": ["5"]} gives {"2": ["5"]}. With no section the key
     * compared is "null". Action 4 passes the full skip map to the warning dialog, while other
     * codes pass only the filtered one.
     */
    override fun updateAnswers(sectionId: Int, position: Int, sectionSkip: HashMap<String, ArrayList<String>>) {
        val newMap = hashMapOf<String, ArrayList<String>>()
        sectionSkip.filterKeys { it == section?.number.toString() }.forEach { newMap[it.key] = it.value }
        // Here sectionId carries the action code passed through setCallSubmit, not a real
        // section id. 4 is submit: warn about skips in this section, otherwise ask for
        // confirmation. 5 is confirmed submit and finishes the exam (position -1). Any other code
        // warns about skips or navigates to position directly.
        when (sectionId) {
            4 -> if (newMap.isNotEmpty()) dialogExamWarningCustom.show(sectionId, position, this, sectionSkip)
            else dialogConfirmCustom.show(3, this)

            5 -> onSectionSkipped(4, -1)

            else -> if (newMap.isNotEmpty()) dialogExamWarningCustom.show(sectionId, position, this, newMap)
            else onSectionSkipped(sectionId, position)
        }
    }

    /**
     * formChanged is cleared before calling onBackPressed so that call takes the finish path
     * instead of opening the leave dialog again.
     */
    override fun onLeaveConfirmed() {
        DateTimeUtil.cancelCountDown()
        formChanged = false
        onBackPressed()
    }

    override fun disableSubmit() {
        findViewById<TextViewCustom>(R.id.btnSubmit).text = mDataManager.getDict("submit")
        findViewById<ButtonCustom>(R.id.btnOpenDocument).text = mDataManager.getDict("open_document")

    }

    /**
     * btnPrevious and btnPrevSection share one slot, swapped here and in confirmExit.
     */
    override fun showTimeUp() {
        findViewById<ImageView>(R.id.btnPrevious).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btnPrevSection).visibility = View.GONE

    }

    override fun confirmExit() {
        findViewById<ImageView>(R.id.btnPrevious).visibility = View.GONE
        findViewById<ImageView>(R.id.btnPrevSection).visibility = View.VISIBLE
    }

    /**
     * Starts the countdown only for examType 0 and a section timer with type_expire 2. startTimer
     * ignores repeat calls.
     */
    override fun showTimer() {
        if (examType == 0) {
            if (section?.content_period_timer?.type_expire == 2) {
                startTimer()
            }
        }
    }

    /**
     * Same condition as showTimer, and it also reveals the time badge before starting the
     * countdown.
     */
    fun showInitialPanel() {
        when (examType) {
            0 -> if (section?.content_period_timer?.type_expire == 2) {

                findViewById<LinearLayout>(R.id.layoutTimeLeft).visibility = View.VISIBLE
                startTimer()
            }
        }
    }

    /**
     * Expanded layout like showSubmitSuccess, titled for material with the material icon.
     */
    override fun showSaveDraft() {
        bottomHint.state = 3
        findViewById<LinearLayout>(R.id.panel).visibility = View.GONE
        findViewById<ImageView>(R.id.ivPanelClose).visibility = View.VISIBLE
        findViewById<ScrollView>(R.id.sv).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.emptyPanel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llResultPanel).isClickable = false

        findViewById<ImageView>(R.id.icTitleHint).setImageResource(R.drawable.ic_v2_material)
        findViewById<TextViewCustom>(R.id.tvTitleHint).text = mDataManager.getDict("material")
    }

    /**
     * Collapses the sheet, shows the question panel again, re-enables llResultPanel clicks and
     * restores the mode's hint title. This undoes the expanded layouts above.
     */
    override fun scrollToTop() {
        bottomHint.state = 4
        findViewById<LinearLayout>(R.id.panel).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.emptyPanel).visibility = View.GONE
        findViewById<ImageView>(R.id.ivPanelClose).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llResultPanel).isClickable = true

        when (examType) {
            0 -> {
                findViewById<ImageView>(R.id.icTitleHint).setImageResource(R.drawable.ic_hint)
                findViewById<TextViewCustom>(R.id.tvTitleHint).text = mDataManager.getDict("hint")
            }

            1 -> {
                findViewById<ImageView>(R.id.icTitleHint).setImageResource(R.drawable.ic_v2_document)
                findViewById<TextViewCustom>(R.id.tvTitleHint).text = mDataManager.getDict("answer_description")
            }
        }
    }

    /**
     * The position argument is used only by examType 0, where it becomes the submit action code.
     * examType 1 reloads answer detail for the given section, and any other type does nothing.
     */
    override fun setCallSubmit(sectionId: Int, position: Int) {
        when (examType) {
            0 -> submitSection(sectionId, position)
            1 -> loadAnswerDetail(sectionId)
        }
    }

    /**
     * The chosen option position is ignored. The exam moves to the next section, or finishes when
     * the next section_id is -1, and falls back to 0 when there is no next section.
     */
    override fun onOptionSelected(position: Int) {
        onSectionSkipped(4, section?.next?.section_id ?: 0)
    }

    /**
     * Only position is used. -1 finishes the exam on the backend that contentType selects, and any
     * other value loads that section, so position carries a section id here. Unlike the other
     * dispatchers there is no network check.
     */
    override fun onSectionSkipped(sectionId: Int, position: Int) {
        when (contentType) {
            "event.event" -> {
                if (position == -1) presenter.finishClassesExam(classesId, slotId, examId, isFromSchedule, learningPathId, learningPathSectionId)
                else presenter.loadClassesSectionDetail(classesId, slotId, examId, position, isFromSchedule, learningPathId, learningPathSectionId)
            }

            "exam.exam" -> {
                if (position == -1) presenter.finishExam(examId)
                else presenter.loadExamDetail(examId, position)
            }

            "onboard.onboard" -> {
                if (position == -1) presenter.finishOnboardSectionExam(
                    onboardId,
                    onboardSection,
                    slotId,
                    examId
                )
                else presenter.loadOnboardSectionDetail(
                    onboardId,
                    onboardSection,
                    slotId,
                    examId,
                    position
                )
            }

            "course.course" -> {
                if (onboardId == 0 && learningPathId == 0) {
                    if (position == -1) presenter.finishCourseSectionExam(
                        courseId,
                        courseSectionId,
                        slotId,
                        examId
                    )
                    else presenter.loadCourseSectionDetail(
                        courseId,
                        courseSectionId,
                        slotId,
                        examId,
                        position
                    )
                } else if (onboardId != 0) {
                    if (position == -1) presenter.finishOnboardCourseSection(
                        onboardId,
                        onboardSection,
                        courseId,
                        courseSectionId,
                        slotId,
                        examId
                    )
                    else presenter.loadOnboardCourseSectionDetail(
                        onboardId,
                        onboardSection,
                        courseId,
                        courseSectionId,
                        slotId,
                        examId,
                        position
                    )
                } else {
                    if (position == -1) presenter.finishCourseSection(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        courseId,
                        courseSectionId,
                        slotId,
                        examId
                    )
                    else presenter.loadLearningPathExamSectionDetail(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        courseId,
                        courseSectionId,
                        slotId,
                        examId,
                        position
                    )
                }
            }

            "learning_path.learningpath" -> {
                if (position == -1) presenter.finishLearningPathSectionExam(
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    slotId,
                    examId
                )
                else presenter.loadLearningPathSectionDetail(
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    slotId,
                    examId,
                    position
                )
            }
        }
    }

    /**
     * Missing int extras read as 0 and a missing content type as "". examStart stays null when the
     * launcher passed none, and onDataLoaded then asks for section 0.
     */
    fun readExtras() {
        val extras = intent.extras
        if (extras != null) {
            exam = extras.getParcelable("EXTRAS_EXAM")
            sectionId = extras.getInt("EXTRAS_EXAM_SECTION_ID")
            answerId = extras.getInt("EXTRAS_EXAM_ANSWER_ID")
            onboardId = extras.getInt("EXTRAS_ONBOARD_ID")
            onboardSection = extras.getInt("EXTRAS_ONBOARD_SECTION")
            learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            courseId = extras.getInt("EXTRAS_COURSE_ID")
            courseSectionId = extras.getInt("EXTRAS_COURSE_SECTION_ID")
            classesId = extras.getInt("EXTRAS_CLASSES_ID")
            contentType = extras.getString("EXTRAS_CONTENT_TYPE") ?: ""
            examType = extras.getInt("EXTRAS_EXAM_TYPE")
            learningPathType = extras.getInt("EXTRAS_LEARNINGPATH_TYPE")
            slotId = extras.getInt("EXTRAS_SLOT_ID")
            examId = exam?.id ?: 0
            exam?.section_list?.let { examSections = it }
            exam?.content_period_timer?.duration?.toInt()
            isFromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            examStart = extras.getParcelable("EXAM_START")
        }
    }

    /**
     * Loads the first section to show, taken from examStart.section or 0. It does nothing when the
     * network check fails.
     */
    fun onDataLoaded() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when (contentType) {
                "event.event" -> presenter.loadClassesSectionDetail(
                    classesId,
                    slotId,
                    examId,
                    examStart?.section ?: 0,
                    isFromSchedule,
                    learningPathId,
                    learningPathSectionId
                )

                "exam.exam" -> {
                    presenter.loadExamDetail(examId, examStart?.section ?: 0)
                }

                "onboard.onboard" -> {
                    presenter.loadOnboardExamSectionDetail(
                        onboardId,
                        onboardSection,
                        slotId,
                        examId,
                        examStart?.section ?: 0
                    )
                }

                "course.course" -> {
                    if (onboardId == 0 && learningPathId == 0) presenter.loadCourseSectionDetail(
                        courseId,
                        courseSectionId,
                        slotId,
                        examId,
                        examStart?.section ?: 0
                    )
                    else if (onboardId != 0) presenter.loadOnboardCourseSectionDetail(
                        onboardId,
                        onboardSection,
                        courseId,
                        courseSectionId,
                        slotId,
                        examId,
                        examStart?.section ?: 0
                    )
                    else
                        presenter.loadLearningPathExamSectionDetail(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            examStart?.section ?: 0
                        )
                }

                "learning_path.learningpath" -> {
                    presenter.loadLearningPathSectionDetail(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        slotId,
                        examId,
                        examStart?.section ?: 0
                    )
                }
            }
        }
    }

    /**
     * Dismissing the dialog that calls back here returns to presenter.showAnswerReview.
     */
    override fun onDismiss() {
        presenter.showAnswerReview()

    }

    /**
     * Each error is logged and toasted, then handed to ServiceResult for its own handling.
     */
    override fun showError(throwable: Throwable) {
        Logger.debug(throwable.message.toString())
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    /**
     * Despite the name, the code is passed to ServiceResult.onAlertError; this override shows no
     * progress.
     */
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun getLayoutId() = R.layout.activity_testing

    /**
     * Besides storing the DataManager, it applies the theme colours from it and resets the timer
     * badge to its normal style. This is why it must run before anything that reads mDataManager.
     */
    override fun setDataManager(dataManager: DataManager) {
        this.mDataManager = dataManager
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        toolbar.setBackgroundColorHex(dataManager.headerBackgroundColor)
        setTimeLeftStyle(false)
        findViewById<ImageView>(R.id.icTitleHint).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(R.id.btnPrevious).setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        findViewById<ImageView>(R.id.btnNext).setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        findViewById<TextViewCustom>(R.id.btnSubmit).setBackgroundTintHex(
            dataManager.primaryColor
        )
    }

    /**
     * Marks the next audio or video slot response to go to presenter.showExitDialog instead of
     * presenter.showAnswerReview, then loads the material.
     */
    override fun onAnswerSaved(sectionId: Int, materialType: String) {
        hintVisible = false
        openMaterial(sectionId, materialType)
    }

    /**
     * Injection and attachView come first because every later step calls the presenter. A restored
     * activity redisplays the parcelled section without reloading it. A fresh launch loads the
     * starting section for examType 0 or answer detail for examType 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectTesting(this)
        presenter.attachView(this)
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
            checkStatus()
            presenter.displaySection(section)
        } else {
            readExtras()
            checkStatus()
            when (examType) {
                0 -> onDataLoaded()
                1 -> loadAnswerDetail(sectionId)
            }
        }
    }

    /**
     * mutate() gives each menu icon its own drawable state, so the colour filter does not tint
     * other users of the same drawable. Color.parseColor throws IllegalArgumentException if
     * headerTextColor is not a valid colour string.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_testing, menu)
        for (i in 0 until menu.size()) {
            val icon = menu.getItem(i).icon
            icon?.mutate()
            icon?.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
        return true
    }

    /**
     * Both handled items still fall through to super, so its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                KeyboardUtil.hideKeyboard(this, findViewById<CoordinatorLayout>(R.id.rootView))
                onBackPressed()
            }

            R.id.menu_testing -> {
                KeyboardUtil.hideKeyboard(this, findViewById<CoordinatorLayout>(R.id.rootView))
                presenter.showQuestionList()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * isPaused is set before anything else, so a countdown ending during pause is deferred rather
     * than shown.
     */
    override fun onPause() {
        isPaused = true
        super.onPause()
        exoPlayer.pause()

    }

    /**
     * Shows the time-up dialog that was deferred while paused, clearing the request first so it
     * appears only once.
     */
    override fun onResume() {
        isPaused = false
        if (resumeRequested) {
            resumeRequested = false
            TimeUpDialog(this, mDataManager).show(this)
        }
        super.onResume()
    }

    /**
     * Stops the countdown started in startTimer before detaching from the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        DateTimeUtil.cancelCountDown()
        presenter.detachView()
    }

    override fun onBackPressed() {
        // With no answer changes the activity returns RESULT_OK straight away; otherwise
        // ExamLeaveDialog asks first.
        if (!formChanged) {
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        } else {
            // With changed answers, only the dialog is shown; onLeaveConfirmed later clears
            // formChanged and calls back in.
            dialogExamLeaveCustom.show(this)
        }
    }

    /**
     * Keys mirror restoreState. The current question position is not stored, so a restored
     * activity starts at the first question.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("EXTRAS_EXAM_SECTION_ID", sectionId)
        outState.putInt("EXTRAS_EXAM_ANSWER_ID", answerId)
        outState.putInt("EXTRAS_ONBOARD_ID", onboardId)
        outState.putInt("EXTRAS_ONBOARD_SECTION", onboardSection)
        outState.putInt("EXTRAS_LEARNINGPATH_ID", learningPathId)
        outState.putInt("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
        outState.putInt("EXTRAS_COURSE_ID", courseId)
        outState.putInt("EXTRAS_COURSE_SECTION_ID", courseSectionId)
        outState.putInt("EXTRAS_CLASSES_ID", classesId)
        outState.putInt("EXTRAS_EXAM_TYPE", examType)
        outState.putInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
        outState.putParcelable("EXTRAS_SECTION", section)
        outState.putParcelable("EXTRAS_EXAM", exam)
        outState.putString("EXTRAS_CONTENT_TYPE", contentType)

    }

    /**
     * Both launchers start this activity for result with request code 111, which finishTesting and
     * onBackPressed answer with RESULT_OK. start takes an optional ExamStart, while startWithStart
     * requires one and defaults the section and answer ids to 0.
     */
    companion object Launcher {

        fun start(
            activity: Activity,
            mExam: Exam,
            sectionId: Int,
            answerId: Int,
            onboardId: Int,
            onboardSection: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            courseId: Int,
            courseSectionId: Int,
            classesId: Int,
            contentType: String,
            examType: Int,
            slotId: Int,
            isFromSchedule: Boolean,
            start: ExamStart? = null,

            ) {
            val intent = Intent(activity, TestingActivity::class.java)
            intent.putExtra("EXTRAS_EXAM", mExam)
            intent.putExtra("EXTRAS_EXAM_SECTION_ID", sectionId)
            intent.putExtra("EXTRAS_EXAM_ANSWER_ID", answerId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION", onboardSection)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_EXAM_TYPE", examType)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXAM_START", start)
            activity.startActivityForResult(intent, 111)
        }

        fun startWithStart(
            activity: Activity,
            mExam: Exam,
            onboardId: Int,
            onboardSection: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            courseId: Int,
            courseSectionId: Int,
            classesId: Int,
            contentType: String,
            examType: Int,
            slotId: Int,
            isFromSchedule: Boolean,
            examStart: ExamStart,
            sectionId: Int = 0,
            answerId: Int = 0

            ) {
            val intent = Intent(activity, TestingActivity::class.java)
            intent.putExtra("EXTRAS_EXAM", mExam)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION", onboardSection)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_EXAM_TYPE", examType)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXAM_START", examStart)
            intent.putExtra("EXTRAS_EXAM_SECTION_ID", sectionId)
            intent.putExtra("EXTRAS_EXAM_ANSWER_ID", answerId)
            activity.startActivityForResult(intent, 111)
        }
    }


    /**
     * Closing the hint panel stops playback, collapses the sheet and re-evaluates whether the
     * result panel should show.
     */
    private fun onHintCloseClick(v: View) {
        exoPlayer.pause()
        presenter.scrollToTop()
        presenter.showPreviousQuestion()
    }

    /**
     * Steps back one question and pops the fragment back stack entry that showResultPage added.
     * Nothing moves at the first question. Leaving the last question triggers stopTimer and
     * showPreviousSection, for example index 5 to 4 of 5. Arriving at question 1 calls
     * navigateBack when a previous section exists, and closeExam when its id is -1.
     */
    private fun onPreviousClick(v: View) {
        presenter.hideQuestionList()
        if (currentQuestionIndex != 1) {
            currentQuestionIndex--
            supportFragmentManager.popBackStack()
            presenter.showSectionComplete()
            if (section?.question_list?.size == currentQuestionIndex + 1) {
                presenter.stopTimer()
                presenter.showPreviousSection()
            }
            if (currentQuestionIndex == 1) {
                if (section?.previous?.section_id != -1) {
                    presenter.navigateBack()
                } else presenter.closeExam()
            }
        }
    }

    /**
     * Advances without an upper bound check. On reaching the last question, for example index 2 to
     * 3 of 3, it shows the next-section control when there is a next section. At the exam's end it
     * uses showNextQuestion for examType 0 and showTimeUpDialog otherwise.
     */
    private fun onNextClick(v: View) {
        currentQuestionIndex++
        presenter.showResult()
        presenter.showSectionComplete()
        if (currentQuestionIndex > 1) {
            presenter.retakeExam()
            presenter.clearSelection()
        }
        if (section?.question_list?.size == currentQuestionIndex) {

            if (section?.next?.section_id != -1) {
                presenter.showNextSection()
            } else {
                if (examType == 0) {
                    presenter.showNextQuestion()
                } else presenter.showTimeUpDialog()
            }
        }
    }

    /**
     * Moves to the previous section, falling back to id 0 when there is none. The normal exam
     * submits with action code 2, and review mode goes through the default setCallSubmit.
     */
    private fun onPrevSectionClick(v: View) {
        if (isNormalExam()) {
            presenter.showPreviousSection()
            setCallSubmit(section?.previous?.section_id ?: 0, 2)
        } else {
            presenter.showPreviousSection()
            TestingView.TestingViewDefaults.setCallSubmit(this, section?.previous?.section_id ?: 0, 0, 2, null)
        }
    }

    /**
     * Same as the previous-section handler, but for the next section and, in the normal exam,
     * action code 1.
     */
    private fun onNextSectionClick(v: View) {
        if (isNormalExam()) {
            setCallSubmit(section?.next?.section_id ?: 0, 1)
        } else {
            TestingView.TestingViewDefaults.setCallSubmit(this, section?.next?.section_id ?: 0, 0, 2, null)
        }
    }

    /**
     * Action 4 with no target section is the submit request that updateAnswers answers with a skip
     * warning or a confirmation dialog.
     */
    private fun onSubmitClick(v: View) {
        setCallSubmit(-1, 4)
    }

    /**
     * Resets the navigation controls for the first question of a section. The button listeners are
     * attached only here, so the navigation and submit buttons do nothing until this runs. The
     * size-1 check covers a section whose only question is also its last.
     */
    override fun clearAnswers() {
        presenter.retakeExam()
        presenter.stopTimer()
        presenter.showPreviousSection()
        presenter.closeExam()
        presenter.showTimeUpDialog()
        presenter.clearSelection()
        presenter.hideQuestionList()
        if (section?.previous?.section_id != -1) {
            presenter.navigateBack()
        } else {
            presenter.closeExam()
        }
        if (section?.question_list?.size == 1) {
            if (section?.next?.section_id != -1) {
                presenter.showNextSection()
            } else if (examType == 0) {
                presenter.showNextQuestion()
            } else {
                presenter.showTimeUpDialog()
            }
        }
        findViewById<ImageView>(R.id.btnPrevious).setOnClickListener { onPreviousClick(it) }
        findViewById<ImageView>(R.id.btnNext).setOnClickListener { onNextClick(it) }
        findViewById<ImageView>(R.id.btnPrevSection).setOnClickListener { onPrevSectionClick(it) }
        findViewById<ImageView>(R.id.btnNextSection).setOnClickListener { onNextSectionClick(it) }
        findViewById<TextViewCustom>(R.id.btnSubmit).setOnClickListener { onSubmitClick(it) }
    }

    /**
     * Each question fragment is added to the back stack under "question" so onPreviousClick can
     * pop back to it. Type 2 questions use QuestionFragment and every other type uses
     * ExamQuestionFragment, and both get the live formAnswer map. If the index is past the list,
     * no fragment is replaced, but the transaction is still committed.
     */
    override fun showResultPage() {
        exoPlayer.pause()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        transaction.addToBackStack("question")

        section?.question_list?.getOrNull(currentQuestionIndex - 1)?.let {
            question = it
            when (it.type) {
                2 -> transaction.replace(R.id.containerQuestion, QuestionFragment.newInstance(question, formAnswer as HashMap<String, Any>, examId, examType))
                else -> transaction.replace(R.id.containerQuestion, ExamQuestionFragment.newInstance(question, formAnswer as HashMap<String, Any>, examId, examType))
            }
        }
        transaction.commit()
    }

    /**
     * Sets the section title, for example the dictionary "section" text followed by 2. It also
     * resets to the first question and runs the presenter's per-section setup. initAnswerMap runs
     * last so the answer map matches this section's questions.
     */
    override fun showSection(section: Section?) {
        this.section = section
        setupToolbar(
            findViewById(R.id.toolBar),
            String.format("%s %d", mDataManager.getDict("section"), section?.number),
            mDataManager
        )
        sectionListAdapter.setSelectedPosition((section?.number ?: 0))
        currentQuestionIndex = 1
        presenter.finishScreen()
        presenter.startTimer()
        presenter.showResult()
        presenter.showSectionComplete()
        presenter.resumeTimer()
        initAnswerMap()
    }

}
