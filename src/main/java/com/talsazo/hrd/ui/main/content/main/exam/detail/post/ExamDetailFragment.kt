/*
 * Shows the detail screen for one exam that can sit inside a course, class session, onboarding,
 * learning path or schedule, and starts, unlocks or reviews its test. Arguments from newInstance
 * are read in onCreate, and onViewCreated binds views that live on the host activity and then asks
 * MaterialSlotDispatcher for the exam along the route chosen by contentType. The presenter calls
 * back through the ExamPostView methods: showExam fills the adapter and list, setDataManager and
 * hideLoading style the bottom bar, and showExamStart opens TestingActivity. Passcode and confirm
 * dialogs report back through the listener interfaces. Once the exam is finished, the next
 * material and slot are worked out ahead of time so that onConfirm can open them.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail.post

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.download.ContentListener
import app.ui.SpaceItemDecoration
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.PassScoreDialog
import com.talsazo.hrd.custom.dialog.custom.PasscodeDialog
import com.talsazo.hrd.custom.dialog.custom.ResultDialog2
import com.talsazo.hrd.custom.dialog.custom.WarningDialog2
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.exam.ExamStart
import com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.classes.SessionMaterial
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.exam.detail.viewholder.ExamViewHolder
import com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivity
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.QuestionHintView
import com.talsazo.hrd.util.SlotContentHelper
import exam.summary.ExamPostSummaryAdapter
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.toggleBottomOnScrollState
import logging.Logger
import schedule.ScheduleListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_match.*
import con.conicle.aia.betogether.R

class ExamDetailFragment : BaseFragment()
    , ExamViewHolder.StartTestListener
    , ExamPostSummaryAdapter.SummaryClickListener
    , ExamPostView
    , PasscodeDialog.PasscodeListener
    , ConfirmDialog.ConfirmListener
    , ContentListener {

    // Builds the fragment with every routing id packed into its arguments. The keys here must
    // match the ones readArguments reads. Ids the caller does not use are passed as 0, and later
    // code treats 0 as "not part of that container".
    companion object {
        fun newInstance(
            examId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            courseId: Int,
            courseSectionId: Int,
            classesId: Int,
            slotId: Int,
            contentType: String,
            isFromSchedule: Boolean,
            schedulePathList: ArrayList<SchedulePath> = arrayListOf(),
            courseSectionList: ArrayList<Material>? = arrayListOf(),
            sessionMaterial: SessionMaterial? = null
        ): ExamDetailFragment {
            // The lists go in as parcelable extras, so SchedulePath, Material and SessionMaterial
            // must be Parcelable for the bundle to hold them.
            val fragment = ExamDetailFragment()
            val bundle = Bundle()
            bundle.putInt("ARGS_EXAM_ID", examId)
            bundle.putInt("ARGS_COURSE_ID", courseId)
            bundle.putInt("ARGS_COURSE_SECTION_ID", courseSectionId)
            bundle.putInt("ARGS_LEARNINGPATH_ID", learningPathId)
            bundle.putInt("ARGS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            bundle.putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
            bundle.putInt("ARGS_ONBOARD_ID", onboardId)
            bundle.putInt("ARGS_ONBOARD_SECTION_ID", onboardSectionId)
            bundle.putInt("ARGS_CLASSES_ID", classesId)
            bundle.putInt("ARGS_SLOT_ID", slotId)
            bundle.putString("ARGS_CONTENT_TYPE", contentType)
            bundle.putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
            bundle.putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
            bundle.putParcelableArrayList("EXTRAS_COURSE_SECTION", courseSectionList)
            bundle.putParcelable("EXTRAS_CLASS_SECTION", sessionMaterial)
            fragment.arguments = bundle
            return fragment
        }

    }

    // Injected in onCreate by getFragmentComponent, so neither field may be touched before
    // super.onCreate and the injection have run.
    @Inject lateinit var presenter: MaterialSlotDispatcher
    @Inject lateinit var adapter: ExamDetailAdapter

    // Assigned only by setDataManager, which the presenter calls. Any earlier read throws
    // UninitializedPropertyAccessException.
    private lateinit var dataManager: DataManager
    // Set by showExam. The button handler, score dialog and TestingActivity launches all read it,
    // so they only work after the exam has loaded.
    private lateinit var myExam: Exam
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    // Host activity cast in onAttach. It is used only by the schedule next and back arrows.
    private var listener2: ScheduleListener? = null
    private var criteria: Criteria? = null
    // The ids below stay 0 when the caller did not supply them. loadExamInfo and onPasscodeEntered
    // branch on exactly these zero checks.
    private var examId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var classesId: Int = 0
    private var slotId: Int = 0
    private var contentType: String = ""
    private var isFromSchedule : Boolean = false
    private var isExam : Boolean = false
    private var schedulePathList = arrayListOf<SchedulePath>()
    private var courseSectionList: ArrayList<Material>? = null
    private var sessionMaterial: SessionMaterial? = null
    // Guards startExam against double taps. It is set in onStartTestLocked and cleared when
    // showExamStart, showEmpty or showProgress is called back.
    private var isRequesting: Boolean = false

    // Selects what onConfirm does: 1 opens currentMaterial and currentSlot, 2 closes the activity.
    // showFinishDialog overwrites it before each dialog.
    private var finishAction: Int = 1
    // Target of the "next" action, worked out in showExam. It is public for reading, but only this
    // class writes it.
    var currentMaterial: Material? = null
        private set
    var currentSlot: Slot? = null
        private set

    // Section and submission chosen in onViewAnswerKey. They stay 0 until then, and showExamStart
    // forwards whatever they hold.
    private var submitSectionId = 0
    private var submitId = 0

    // Bottom bar views belong to the host activity's layout, not this fragment's. They are bound
    // in initViews.
    private lateinit var layoutBottom: LinearLayout
    private lateinit var imgIconBottom: ImageView
    private lateinit var tvNameBottom: TextViewCustom
    private lateinit var btnBottom: ButtonCustom
    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_match
    }

    // Injection, then presenter attachment, then argument reading, all before any view exists. The
    // presenter is detached again in onDestroy.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().injectExamPostDetail(this)
        presenter.attachView(this)
        readArguments()
    }

    // Both casts throw ClassCastException unless the host activity implements ScheduleListener and
    // PlaylistActions.OnAddToPlaylistListener.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener2 = context as ScheduleListener
        addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    // Views must be bound before loading, because the presenter's callbacks write into the bottom
    // bar views.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadExamInfo()
    }

    // Uses findViewById on requireBaseActivity(), so these ids must exist in the activity's
    // layout. Otherwise the non-null lateinit fields get null and fail at first use.
    fun initViews() {
        layoutBottom = requireBaseActivity().findViewById(R.id.layoutBottom)
        imgIconBottom = requireBaseActivity().findViewById(R.id.imgIconBottom)
        tvNameBottom = requireBaseActivity().findViewById(R.id.tvNameBottom)
        btnBottom = requireBaseActivity().findViewById(R.id.btnBottom)
        layoutBottomSchedule = requireBaseActivity().findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = requireBaseActivity().findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = requireBaseActivity().findViewById(R.id.iconNextSchedule)
        iconBackSchedule = requireBaseActivity().findViewById(R.id.iconBackSchedule)

        presenter.initView()
    }

    // Missing int keys read as 0 and missing booleans as false. A missing content type becomes "",
    // which no branch in loadExamInfo matches, so nothing loads.
    fun readArguments() {
        arguments?.let {
            examId = it.getInt("ARGS_EXAM_ID")
            onboardId = it.getInt("ARGS_ONBOARD_ID")
            onboardSectionId = it.getInt("ARGS_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("ARGS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("ARGS_LEARNINGPATH_SECTION_ID")
            learningPathType = it.getInt("ARGS_LEARNINGPATH_TYPE")
            courseId = it.getInt("ARGS_COURSE_ID")
            courseSectionId = it.getInt("ARGS_COURSE_SECTION_ID")
            classesId = it.getInt("ARGS_CLASSES_ID")
            slotId = it.getInt("ARGS_SLOT_ID")
            contentType = it.getString("ARGS_CONTENT_TYPE") ?: ""
            isFromSchedule = it.getBoolean("ARGS_IS_FROM_SCHEDULE")
            // The schedule list falls back to empty, so schedulePathList.size > 1 in
            // setupRecyclerView is false and the schedule arrows stay hidden.
            schedulePathList = it.getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            courseSectionList = it.getParcelableArrayList("EXTRAS_COURSE_SECTION") ?: arrayListOf()
            sessionMaterial = it.getParcelable("EXTRAS_CLASS_SECTION")
        }
    }

    // Nothing is requested when checkNetworkAvailable returns false; its third argument is the
    // lateinit dataManager. Each content type maps to its own presenter loader.
    fun loadExamInfo() {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            when (contentType) {
                "course.course" -> {
                    // Inside a course, onboarding wins over learning path. With onboardId 5 and
                    // learningPathId 9, the onboard loader runs. A plain course load happens only
                    // when both are 0.
                    if (onboardId == 0 && learningPathId == 0)
                        presenter.loadCourseExamDetail(courseId, courseSectionId, slotId, examId)
                    else if (onboardId != 0)
                        presenter.loadOnboardSectionCourseSectionExamDetail(onboardId, onboardSectionId, courseId, courseSectionId, slotId, examId)
                    else
                        presenter.loadLearningPathSectionCourseSectionExamDetail(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, examId)
                }

                "event.event" -> {
                    presenter.loadClassesExamDetail(
                        classesId, slotId, examId, isFromSchedule,
                        learningPathId, learningPathSectionId
                    )
                }

                "exam.exam" ->
                    presenter.loadExamDetail(examId)

                "onboard.onboard" ->
                    presenter.loadOnboardSectionExamDetail(onboardId, onboardSectionId, slotId, examId)

                "learning_path.learningpath" ->
                    presenter.loadLearningPathSectionExamDetail(learningPathId, learningPathSectionId, learningPathType, slotId, examId)
            }
        }
    }


    // Called by the presenter. It tints the bottom icon and button with the primary colour, so
    // initViews must already have run. Color.parseColor throws IllegalArgumentException if
    // primaryColor is not a valid colour string.
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        imgIconBottom.setColorFilter(Color.parseColor(dataManager.primaryColor), PorterDuff.Mode.SRC_IN)
        btnBottom.setBackgroundTintHex(dataManager.primaryColor)
    }

    // Stores the exam, then pre-computes the "continue" target when the progress status is one of
    // the listed codes. After that it builds the adapter and list, and asks the presenter to
    // refresh when a test is allowed.
    override fun showExam(exam: Exam, criteria: Criteria?) {
        this.myExam = exam
        this.criteria = criteria

        /** checked course continue */
        if ((myExam.progress.status == 30
                        || myExam.progress.status == 22
                        || myExam.progress.status == -5
                        || myExam.progress.status == 21)) {
            when (contentType) {
                "course.course" -> {
                    // Finds the current section and slot, then picks the next slot. Example:
                    // sections of 3 and 2 slots with the current slot at section 0, index 2. Then
                    // 2+1 equals 3, so the target becomes section 1, slot 0, and dialog 1 is
                    // shown. If section 1 were the last one, dialog 2 would be shown instead. The
                    // !! calls throw if courseSectionId is not in the list.
                    if (courseSectionId != 0 && slotId != 0) {
                        val indexMaterial = courseSectionList?.indices?.find { courseSectionList!![it].id == courseSectionId }
                        val indexSlot = courseSectionList!![indexMaterial!!].slot_list.indices.find { courseSectionList!![indexMaterial].slot_list[it].id == slotId }
                        if (indexSlot != null) {
                            if (indexSlot + 1 < courseSectionList!![indexMaterial].slot_list.size) {
                                currentMaterial = courseSectionList!![indexMaterial]
                                currentSlot = courseSectionList!![indexMaterial].slot_list[indexSlot + 1]
                                showFinishDialog(1)
                            } else if (indexSlot + 1 == courseSectionList!![indexMaterial].slot_list.size) {
                                if (indexMaterial + 1 < courseSectionList!!.size) {
                                    currentMaterial = courseSectionList!![indexMaterial + 1]
                                    currentSlot = courseSectionList!![indexMaterial + 1].slot_list[0]
                                    showFinishDialog(1)
                                } else if (indexMaterial + 1 == courseSectionList!!.size) {
                                    showFinishDialog(2)
                                }
                            }
                        }
                    }
                }

                "event.event" -> {
                    // Scans session_all and then session_list for the slot whose id is slotId. The
                    // last match wins, so a hit in session_list overrides one in session_all. When
                    // neither has the slot, toSession stays "" and no dialog is shown.
                    var indexSlot = 0
                    var indexMaterial = 0
                    var toSession = ""
                    sessionMaterial?.session_all?.indices?.forEach { _ ->
                        sessionMaterial?.session_all?.forEachIndexed { iSess, session ->
                            session.slot_list.forEachIndexed { iSlot, slot ->
                                if (slot.id == slotId) {
                                    indexMaterial = iSess
                                    indexSlot = iSlot
                                    currentSlot = slot
                                    toSession = "session_all"
                                }
                            }
                        }
                    }

                    sessionMaterial?.session_list?.indices?.forEach { _ ->
                        sessionMaterial?.session_list?.forEachIndexed { iSess, session ->
                            session.slot_list.forEachIndexed { iSlot, slot ->
                                if (slot.id == slotId) {
                                    indexMaterial = iSess
                                    indexSlot = iSlot
                                    currentSlot = slot
                                    toSession = "session_list"
                                }
                            }
                        }
                    }

                    // When the slot is in session_all, moving past its last session continues at
                    // the first slot of session_list, if that list is not empty. Otherwise dialog
                    // 2 marks the end. session_list is !!-dereferenced here, so it must not be
                    // null.
                    if (toSession == "session_all") {
                        if (indexSlot + 1 < sessionMaterial!!.session_all!![indexMaterial].slot_list.size) {
                            currentMaterial = sessionMaterial!!.session_all!![indexMaterial]
                            currentSlot = sessionMaterial!!.session_all!![indexMaterial].slot_list[indexSlot + 1]
                            showFinishDialog(1)
                        } else if (indexSlot + 1 == sessionMaterial!!.session_all!![indexMaterial].slot_list.size) {
                            if (indexMaterial + 1 < sessionMaterial!!.session_all!!.size) {
                                currentMaterial = sessionMaterial!!.session_all!![indexMaterial + 1]
                                currentSlot = sessionMaterial!!.session_all!![indexMaterial + 1].slot_list[0]
                                showFinishDialog(1)
                            } else if (indexMaterial + 1 == sessionMaterial!!.session_all!!.size) {
                                if (sessionMaterial!!.session_list!!.isNotEmpty()) {
                                    currentMaterial = sessionMaterial!!.session_list!![0]
                                    currentSlot = sessionMaterial!!.session_list!![0].slot_list[0]
                                    showFinishDialog(1)
                                } else {
                                    showFinishDialog(2)
                                }
                            }
                        }
                    } else if (toSession == "session_list") {
                        if (indexSlot + 1 < sessionMaterial!!.session_list!![indexMaterial].slot_list.size) {
                            currentMaterial = sessionMaterial!!.session_list!![indexMaterial]
                            currentSlot = sessionMaterial!!.session_list!![indexMaterial].slot_list[indexSlot + 1]
                            showFinishDialog(1)
                        } else if (indexSlot + 1 == sessionMaterial!!.session_list!![indexMaterial].slot_list.size) {
                            if (indexMaterial + 1 < sessionMaterial!!.session_list!!.size) {
                                currentMaterial = sessionMaterial!!.session_list!![indexMaterial + 1]
                                currentSlot = sessionMaterial!!.session_list!![indexMaterial + 1].slot_list[0]
                                showFinishDialog(1)
                            } else if (indexMaterial + 1 == sessionMaterial!!.session_list!!.size) {
                                showFinishDialog(2)
                            }
                        }
                    }
                }
            }
        }

        // Runs for every status, whether or not a finish dialog was shown above. It requires
        // myExam, which was assigned at the top of this method.
        openExam()
        setupRecyclerView()

        if(myExam.progress.is_allow_test) {
            presenter.refresh()
        }
    }

    // isExam only ever turns true here and is never reset. The adapter gets this flag together
    // with the classes id and criteria.
    fun openExam() {
        if (contentType == "exam.exam") {
            isExam = true
        }
        adapter.init(requireBaseActivity(), dataManager, myExam, classesId, criteria, isExam)
        adapter.setListeners(this, this, addToPlaylistListener)
    }

    // Shows the pass score dialog only when both the status and its progressSectionList are
    // present. Otherwise nothing is shown.
    override fun showPassScore(status: PassScoreStatus?, submitCount: Int, showSkip: Boolean) {
        if (status != null) {
            val progressSectionList = status.progressSectionList
            if (progressSectionList != null) {
                PassScoreDialog(requireBaseActivity(), dataManager).show(submitCount, myExam.progress.max_submit, status, showSkip, progressSectionList)
            }
        }
    }

    // Passcode dialog in its normal mode (false). Entering a code comes back through
    // onPasscodeEntered.
    override fun onStartTest() {
        PasscodeDialog(requireBaseActivity(), dataManager).show(false, this)
    }

    // The presenter reports whether the test may start: true starts it straight away, false
    // reopens the passcode dialog with its flag set to true.
    override fun setSubmitEnabled(enabled: Boolean) {
        if (enabled) {
            onStartTestLocked()
        } else {
            PasscodeDialog(requireBaseActivity(), dataManager).show(true, this)
        }
    }

    // Sends every routing id together with contentType so the presenter can start the exam in the
    // right container. The result arrives in showExamStart.
    override fun onStartTestLocked() {
        if (!isRequesting) {
            isRequesting = true
            presenter.startExam(
                myExam.id, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType,
                courseId, courseSectionId, classesId, contentType, slotId, isFromSchedule, true
            )
        }
    }

    // When an exam is blocked, the prerequisite screen opens. In a learning path it gets the full
    // path context, including the schedule list. Elsewhere it gets only the exam id.
    override fun onStartTestDenied() {
        if (contentType == "learning_path.learningpath") {
            PrerequisiteActivity.start(requireBaseActivity(), learningPathId, learningPathSectionId,
                    examId, learningPathType = learningPathType, contentType = "exam.exam", slotId = slotId,
                    schedulePathList = schedulePathList)
        } else {
            PrerequisiteActivity.startForContent(requireBaseActivity(), examId, "exam.exam")
        }
    }

    // Same routing as loadExamInfo, with one addition: for classes, a non-zero learningPathId
    // chooses the learning path verification call.
    override fun onPasscodeEntered(passcode: String) {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            when (contentType) {
                "course.course" -> {
                    if (onboardId == 0 && learningPathId == 0)
                        presenter.verifyPasscodeCourseSectionSlot(courseId, courseSectionId, slotId, examId, passcode)
                    else if (onboardId != 0)
                        presenter.verifyLearningPathOnboardExam(onboardId, onboardSectionId, courseId, courseSectionId, slotId, examId, passcode)
                    else
                        presenter.verifyLearningPathCourseSectionExam(learningPathId, learningPathSectionId, courseId, courseSectionId, slotId, examId, passcode)
                }

                "event.event" -> {
                    if (learningPathId == 0)
                        presenter.verifyPasscodeClasses(classesId, slotId, examId, passcode)
                    else
                        presenter.verifyLearningPathClassExam(learningPathId, learningPathSectionId, classesId, slotId, examId, passcode)
                }

                "exam.exam" ->
                    presenter.verifyPasscode(examId, passcode)

                "onboard.onboard" ->
                    presenter.verifyPasscodeOnboardExam(onboardId, onboardSectionId, slotId, examId, passcode)

                "learning_path.learningpath" ->
                    presenter.verifyPasscodeLearningPathExam(learningPathId, learningPathSectionId, slotId, examId, passcode)
            }
        }
    }

    // Stores the chosen submission so that a later showExamStart passes the same section and
    // submit ids, then opens TestingActivity in mode 1.
    override fun onViewAnswerKey(progressSubmit: Exam.Progress.Submit) {
        submitSectionId = progressSubmit.section_id
        submitId = progressSubmit.id

        TestingActivity.start(requireBaseActivity(), myExam, submitSectionId, submitId,
            onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, classesId,
            contentType, 1, slotId, isFromSchedule)
    }

    override fun onViewScore(sectionId: Int, submitId: Int, isSkipEntrance: Boolean) {
        presenter.loadPassScoreStatus(myExam.id, sectionId, submitId, isSkipEntrance)
    }

    // Clears the request guard, then launches the test. Mode 0 is passed when the exam was already
    // played and 1 otherwise, along with any submission stored by onViewAnswerKey.
    override fun showExamStart(examStart: ExamStart, isAlreadyPlayed: Boolean) {
        isRequesting = false
        TestingActivity.startWithStart(requireBaseActivity(), myExam, onboardId, onboardSectionId, learningPathId, learningPathSectionId,
                learningPathType, courseId, courseSectionId, classesId, contentType, if (isAlreadyPlayed) 0 else 1, slotId, isFromSchedule, examStart, submitSectionId, submitId)
    }

    // Attaches the adapter with 16 spacing between items, then chooses between the schedule
    // navigator and the scroll-hiding bottom bar.
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(requireBaseActivity())
        rvItem.layoutManager = layoutManager
        rvItem.addItemDecoration(SpaceItemDecoration(16))
        rvItem.adapter = adapter

        val helper = QuestionHintView(requireBaseActivity(), dataManager)
        val status = helper.getStatusStyle(myExam.progress.count_submit, myExam.progress.status, myExam.progress.is_allow_test)

        if(isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentTypeHelper.styleNavigationIcons(dataManager, iconBackSchedule, iconNextSchedule)

            // indexSlot is 1-based. For slot 3 of 5, the label shows "3 / 5", next reads list
            // index 3 and back reads list index 1 (indexSlot - 2). A slot that is not found gives
            // 0, which hides the back arrow.
            if (schedulePathList.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE

                val slot = schedulePathList.find { it.slot?.id == myExam.slot?.id }
                val indexSlot = slot?.indexSlot ?: 0
                tvNameBottomSchedule.text = String.format("%d / %d", indexSlot, schedulePathList.size)

                // When there is only one step, the back check wins, so the next arrow stays
                // visible.
                if(indexSlot <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if(indexSlot == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }

                // The next arrow is greyed out and made non-clickable when the following step is
                // "course.coniclex" content that has has_permission false. A missing flag counts
                // as permitted.
                if (indexSlot < schedulePathList.size) {
                    if (schedulePathList[indexSlot].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        val hasPermission = schedulePathList[indexSlot].slot?.content?.has_permission ?: true
                        if(!hasPermission) {
                            iconNextSchedule.setBackgroundColorHex(dataManager.buttonDisableColor)
                            iconNextSchedule.isClickable = false
                        }
                    }
                }

                if (indexSlot > 1) {
                    if (schedulePathList[indexSlot - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        val hasPermission = schedulePathList[indexSlot - 2].slot?.content?.has_permission ?: true
                        if(!hasPermission) {
                            iconBackSchedule.setBackgroundColorHex(dataManager.buttonDisableColor)
                            iconBackSchedule.isClickable = false
                        }
                    }
                }

                // Repeats the permission check on click, because a view that is not clickable can
                // still fire a listener that is set afterwards. On the last step, indexSlot equals
                // the list size here, so the lookup would be out of range, but that arrow is
                // invisible in that case.
                iconNextSchedule.setOnClickListener {
                    if (schedulePathList[indexSlot].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        val hasPermission = schedulePathList[indexSlot].slot?.content?.has_permission ?: true
                        if(!hasPermission) {
                            Logger.log("-")
                            return@setOnClickListener
                        }
                    }
                    listener2?.onNextSchedule(indexSlot)
                }

                // When the back arrow is visible, indexSlot is at least 2, so index indexSlot - 2
                // points at the previous step.
                iconBackSchedule.setOnClickListener {
                    if (schedulePathList[indexSlot - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        val hasPermission = schedulePathList[indexSlot - 2].slot?.content?.has_permission ?: true
                        if(!hasPermission) {
                            Logger.log("-")
                            return@setOnClickListener
                        }
                    }
                    listener2?.onPreviousSchedule(indexSlot)
                }

            } else {
                layoutBottomSchedule.visibility = View.GONE
            }

        } else {
            layoutBottomSchedule.visibility = View.GONE
            rvItem.toggleBottomOnScrollState(layoutManager, layoutBottom, status.isEnabled)
        }

    }

    override fun hideProgress() {
        evRecyclerView.showEmpty()
    }

    // Clears the request guard and warns, using the "warning_start_test_expire" text. Confirming
    // the warning reloads the exam from scratch.
    override fun showEmpty() {
        isRequesting = false
        WarningDialog2(requireContext(), dataManager) {
            loadExamInfo()
        }.show(1, dataManager.getDict("warning_start_test_expire"))
    }

    override fun showContent() {
        evRecyclerView.showContent()
    }

    // Fills the bottom bar: test time type 0 shows the "unlimited" text, and any other type shows
    // the formatted duration. The button label is the dictionary text for the progress status
    // label.
    override fun hideLoading() {
        imgIconBottom.visibility = View.VISIBLE
        imgIconBottom.setImageResource(R.drawable.ic_v2_total_time)
        val text = if (myExam.condition.test_time.type == 0) dataManager.getDict("unlimited")
        else DateTimeUtil.formatDuration(dataManager, myExam.condition.test_time.duration.toInt())

        tvNameBottom.text = text
        btnBottom.text = dataManager.getDict(myExam.progress.status_label)
        btnBottom.setOnClickListener {
            // A passcode is asked first when the test has not been started yet or is still open to retake
            if (myExam.is_dependency == false) {
                if (myExam.progress.progress_exam == null && myExam.is_passcode) {
                    onStartTest()
                    return@setOnClickListener
                }
                if (myExam.progress.is_allow_test && myExam.progress.result_status == 0 && myExam.is_passcode) {
                    onStartTest()
                    return@setOnClickListener
                }
                onStartTestLocked()
            } else {
                if (myExam.progress.progress_exam == null && myExam.is_passcode) {
                    onStartTest()
                    return@setOnClickListener
                }
                if (myExam.progress.is_allow_test && myExam.progress.result_status == 0 && myExam.is_passcode) {
                    onStartTest()
                    return@setOnClickListener
                }
                onStartTestDenied()
            }
        }
    }

    // Action 1 offers "next" to currentMaterial; action 2 congratulates and offers a way back to
    // the curriculum. Both route their answer to onConfirm through this fragment, which acts as
    // ConfirmListener.
    private fun showFinishDialog(action: Int) {
        finishAction = action
        if (finishAction == 1) {
            ConfirmDialog(requireBaseActivity(), dataManager).show(dataManager.getDict("continue"), dataManager.getDict("you_have_finished_this_material"), dataManager.getDict("next"), dataManager.getDict("cancel"), this, isCloseShow = false, isFreeTraditional = true)
        } else if (finishAction == 2) {
            ConfirmDialog(requireBaseActivity(), dataManager).show(dataManager.getDict("congratulations"), dataManager.getDict("you_have_finished_last_material"), dataManager.getDict("back_to_curriculum"), dataManager.getDict("cancel"), this, isCloseShow = false)
        }
    }

    override fun fileDownloadedItemClicked(sectionId: Int, submitId: Int, slotId: Int, position: Int, minSlot: Int, rewardId: Int, resultStatus: Int, totalScore: Int, materials: ArrayList<Material>) { }

    // Opens the result dialog. showExam reaches this through presenter.refresh when the exam
    // allows testing.
    override fun onRefresh() {
        ResultDialog2(requireBaseActivity(), dataManager).show() }

    // For action 1, the container is reloaded first, then the current activity finishes, then the
    // chosen material opens. currentMaterial and currentSlot are !!-dereferenced, so they must
    // have been set by showExam. Content types other than course and event do nothing here.
    override fun onConfirm(text: String) {
        if (finishAction == 1) {
            if (contentType == "course.course") {
                presenter.loadCourseDetail(courseId, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType) { course ->
                    requireBaseActivity().finish()
                    SlotContentHelper.openCourseMaterial(requireBaseActivity(), course, currentMaterial!!, currentSlot!!,
                            onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, contentType, this, false)
                }
            } else if (contentType == "event.event") {
                presenter.loadClassesDetail(classesId) { classes ->
                    requireBaseActivity().finish()
                    SlotContentHelper.openMaterial(requireBaseActivity(), classes, currentMaterial!!, currentSlot!!,
                            this, isFromSchedule, learningPathId, learningPathSectionId, mSessionMaterial = sessionMaterial)
                }
            }

        } else if (finishAction == 2) {
            requireBaseActivity().finish()
        }
    }

    // Logs the message, shows it as a toast, then lets ServiceResult handle the exception against
    // the activity.
    override fun showError(exception: Throwable) {
        Logger.error(exception.message.toString())
        showToast(exception.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), exception)
    }


    // Clears the request guard so the start button works again, then shows the alert for the given
    // error code.
    override fun showProgress(errorCode: Int) {
        isRequesting = false
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, dataManager)
    }

    override fun onCancel2() {

    }

}
