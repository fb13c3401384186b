/*
 * Shows the pre-test details of one exam in a list and decides how its test is started, as a
 * fragment that acts as the presenter's ExamPreView. When the view is created it looks up the host
 * activity's footer views, asks the presenter for the data manager, and then asks for exam detail
 * through the presenter call that matches contentType and the non-zero parent ids. The presenter
 * answers through callbacks such as setDataManager, showExam, showProgress, showEmpty and
 * showError; showExam stores the exam, fills the adapter and sets up either the schedule
 * navigation or the scrolling footer. The footer button either opens a passcode dialog, whose
 * entry goes to the matching presenter passcode call, or requests an exam start, whose result
 * opens TestingActivity. myExam and dataManager are lateinit, so callbacks that read them must
 * come after showExam and setDataManager.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail.pre

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.SpaceItemDecoration
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.MessageDialog
import com.talsazo.hrd.custom.dialog.custom.PasscodeDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.exam.ExamStart
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.exam.detail.post.ExamDetailFragment
import com.talsazo.hrd.ui.main.content.main.exam.detail.viewholder.ExamViewHolder
import com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivity
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import schedule.ScheduleListener
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.toggleBottomOnScrollState
import logging.Logger
import javax.inject.Inject

/**
 * Receives start events from the exam list items (ExamViewHolder.StartTestListener) and passcode
 * entries from PasscodeDialog, and routes both to the presenter.
 */
class ExamPreActivity : BaseFragment(), ExamPreView, ExamViewHolder.StartTestListener, PasscodeDialog.PasscodeListener {

    /**
     * Set to the host context in onAttach; it receives the slot position when the user steps to
     * the next or previous schedule slot.
     */
    private var listener2: ScheduleListener? = null

    /**
     * These ids come from the arguments and stay 0 when a key is absent, because Bundle.getInt
     * returns 0 by default; the routing below treats 0 as "no such parent".
     */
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
    /**
     * Selects the presenter call in checkAndStartTest and onPasscodeEntered; a value that matches
     * none of their branches makes both methods do nothing.
     */
    private var contentType: String = ""
    private var isFromSchedule: Boolean = false
    /**
     * Ordered slots of the schedule; setupContent reads each entry's indexSlot as a 1-based
     * position in this list.
     */
    private var schedulePathList: ArrayList<SchedulePath> = arrayListOf()
    /**
     * Set to true only in openExam when contentType is "exam.exam"; nothing in this class sets it
     * back to false.
     */
    private var isExam = false

    private var isRequesting = false
    /**
     * The footer views belong to the host activity's layout, not to this fragment's view, so they
     * are found through requireBaseActivity().
     */
    private lateinit var layoutBottom: LinearLayout
    private lateinit var imgIconBottom: ImageView
    private lateinit var tvNameBottom: TextViewCustom
    private lateinit var btnBottom: ButtonCustom

    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView

    /**
     * Assigned only in setDataManager; most methods read it, so any of them running before the
     * presenter delivers it fails on the uninitialised lateinit.
     */
    private lateinit var dataManager: DataManager

    @Inject
    lateinit var presenter: ExamDetailPresenter

    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    /**
     * Assigned in showExam; onStartTestLocked, setupContent and hideLoading all read it, so they
     * must run after the exam has loaded.
     */
    private lateinit var myExam:Exam
    private var criteria:Criteria? = null

    /**
     * Injected list adapter; openExam gives it the exam data and listeners before setupContent
     * attaches it to the RecyclerView.
     */
    @Inject
    lateinit var adapter: ExamPreNavigator

    /**
     * Must run before setDataManager and hideLoading, which tint and fill these footer views; it
     * ends by asking the presenter for the data manager.
     */
    fun initViews() {
        layoutBottom = requireBaseActivity().findViewById(R.id.layoutBottom)
        imgIconBottom = requireBaseActivity().findViewById(R.id.imgIconBottom)
        tvNameBottom = requireBaseActivity().findViewById(R.id.tvNameBottom)
        btnBottom = requireBaseActivity().findViewById(R.id.btnBottom)

        layoutBottomSchedule = requireBaseActivity().findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = requireBaseActivity().findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = requireBaseActivity().findViewById(R.id.iconNextSchedule)
        iconBackSchedule = requireBaseActivity().findViewById(R.id.iconBackSchedule)

        presenter.loadDataManager()
    }

    /**
     * Reads the same keys that newInstance writes; with no arguments every field keeps its
     * default.
     */
    fun readArguments() {
        arguments?.let { bundle ->
            examId = bundle.getInt("ARGS_EXAM_ID")
            onboardId = bundle.getInt("ARGS_ONBOARD_ID")
            onboardSectionId = bundle.getInt("ARGS_ONBOARD_SECTION_ID")
            learningPathId = bundle.getInt("ARGS_LEARNINGPATH_ID")
            learningPathSectionId = bundle.getInt("ARGS_LEARNINGPATH_SECTION_ID")
            courseId = bundle.getInt("ARGS_COURSE_ID")
            courseSectionId = bundle.getInt("ARGS_COURSE_SECTION_ID")
            classesId = bundle.getInt("ARGS_CLASSES_ID")
            slotId = bundle.getInt("ARGS_SLOT_ID")
            contentType = bundle.getString("ARGS_CONTENT_TYPE") ?: ""
            isFromSchedule = bundle.getBoolean("ARGS_IS_FROM_SCHEDULE")
            // A missing list becomes an empty one, so the schedule code never sees null.
            schedulePathList = bundle.getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            learningPathType = bundle.getInt("ARGS_LEARNINGPATH_TYPE")
        }
    }

    /**
     * Starts the test without a passcode; it sends myExam.id rather than examId, passes true as
     * the last flag, and its result arrives in showExamStart.
     */
    override fun onStartTestLocked() {
            // isRequesting stops repeated taps from sending several start requests. showExamStart,
            // showProgress, showEmpty and showError clear it again.
            if (!isRequesting) {
                isRequesting = true
                presenter.loadExamStart(
                    myExam.id,
                    onboardId,
                    onboardSectionId,
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    courseId,
                    courseSectionId,
                    classesId,
                    contentType,
                    slotId,
                    isFromSchedule, true
                )
            }
    }

    /**
     * Maps isCorrected to the number passed to TestingActivity: true sends 0 and false sends 1.
     */
    override fun showExamStart(examStart: ExamStart, isCorrected: Boolean) {
        isRequesting = false
        TestingActivity.startWithStart(requireBaseActivity(), myExam, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, classesId, contentType, if(isCorrected) 0 else 1, slotId, isFromSchedule, examStart)
    }

    /**
     * Called from showExam once myExam is set; it attaches the adapter and then chooses between
     * schedule navigation and the scrolling footer.
     */
    fun setupContent() {
        val manager = LinearLayoutManager(requireBaseActivity())
        val recyclerView: RecyclerView = requireView().findViewById(ViewIds.rvItem)
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(SpaceItemDecoration(16))
        recyclerView.adapter = adapter

        // From a schedule the regular footer is hidden, and the schedule bar is shown only when
        // there is more than one slot to step through.
        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentTypeHelper.styleNavigationIcons(dataManager, iconBackSchedule, iconNextSchedule)
            if (schedulePathList.size > 1) {

                layoutBottomSchedule.visibility = View.VISIBLE
                // Finds the entry whose slot id equals the exam's slot id; when both ids are null
                // the first entry without a slot id matches.
                val currentSlot = schedulePathList.find { schedulePath ->
                    schedulePath.slot?.id == myExam.slot?.id
                }
                // indexSlot is 1-based and falls back to 0 when no entry matches. Example: 3 slots
                // with indexSlot 2 shows "2 / 3", the next slot is schedulePathList[2] and the
                // previous is schedulePathList[0].
                val indexSlot = currentSlot?.indexSlot?:0
                tvNameBottomSchedule.text =
                    "%d / %d".format(indexSlot, schedulePathList.size)
                // At or before the first position only the back arrow is hidden; at the last
                // position only the next arrow is hidden.
                if (indexSlot <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (indexSlot == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }
                // The next slot sits at list index indexSlot, which exists only while indexSlot is
                // below the size; a "course.coniclex" slot without permission greys the arrow out.
                if (indexSlot < schedulePathList.size) {
                    if (schedulePathList[indexSlot].slot?.content?.content_type?.code_sub == "course.coniclex"
                        && schedulePathList[indexSlot].slot?.content?.has_permission == false
                    ) {
                        iconNextSchedule.setBackgroundColorHex(dataManager.buttonDisableColor)
                        iconNextSchedule.isClickable = false
                    }
                }
                // The previous slot sits at list index indexSlot - 2, which exists only from
                // position 2 onwards.
                if (indexSlot > 1) {
                    if (schedulePathList[indexSlot - 2].slot?.content?.content_type?.code_sub == "course.coniclex"
                        && schedulePathList[indexSlot - 2].slot?.content?.has_permission == false
                    ) {
                        iconBackSchedule.setBackgroundColorHex(dataManager.buttonDisableColor)
                        iconBackSchedule.isClickable = false
                    }
                }

                // The click handler checks the same permission again, so tapping toward a locked
                // neighbour only logs and does not move.
                iconNextSchedule.setOnClickListener {
                    if (schedulePathList[indexSlot].slot?.content?.content_type?.code_sub == "course.coniclex"
                        && schedulePathList[indexSlot].slot?.content?.has_permission == false
                    ) {
                        Logger.log("-")
                    } else {
                        // The host gets the current 1-based position, not the index of the target
                        // slot.
                        listener2?.onNextSchedule(indexSlot)
                    }
                }
                iconBackSchedule.setOnClickListener {
                    if (schedulePathList[indexSlot - 2].slot?.content?.content_type?.code_sub == "course.coniclex"
                        && schedulePathList[indexSlot - 2].slot?.content?.has_permission == false
                    ) {
                        Logger.log("-")
                    } else {
                        listener2?.onPreviousSchedule(indexSlot)
                    }
                }
            } else {
                layoutBottomSchedule.visibility = View.GONE
            }
        } else {
            layoutBottomSchedule.visibility = View.GONE
            recyclerView.toggleBottomOnScrollState(
                manager, layoutBottom,
                myExam.progress.is_allow_test && EnrollmentHelper.getExamState(myExam) != 10 && EnrollmentHelper.getExamState(myExam) != 17
            )
        }
    }

    /**
     * Sends the entered passcode to the presenter call that matches contentType, but only when the
     * network check passes.
     */
    override fun onPasscodeEntered(passcode: String) {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            when (contentType) {
                "event.event" -> {
                    // Unlike checkAndStartTest, events here use a separate learning-path call
                    // whenever learningPathId is non-zero.
                    if (learningPathId == 0) {
                        presenter.loadPasscodeClasses(
                            classesId,
                            slotId,
                            examId,
                            passcode
                        )
                    } else {
                        presenter.loadLearningPathClassExam(
                            learningPathId,
                            learningPathSectionId,
                            classesId,
                            slotId,
                            examId,
                            passcode
                        )
                    }
                }
                "exam.exam" -> {
                    presenter.loadPasscode(
                        examId,
                        passcode
                    )
                }
                "onboard.onboard" -> {
                    presenter.loadPasscodeOnboardExam(
                        onboardId,
                        onboardSectionId,
                        slotId,
                        examId,
                        passcode
                    )
                }
                "course.course" -> {
                    // Onboard takes priority over learning path: with onboardId 5 and
                    // learningPathId 7 the onboard call is used, and the learning-path call runs
                    // only when onboardId is 0 and learningPathId is not.
                    if (onboardId == 0 && learningPathId == 0) {
                        presenter.loadPasscodeCourseSectionSlot(
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            passcode
                        )
                    } else if (onboardId != 0) {
                        presenter.loadPasscodeLearningPathOnboardExam(
                            onboardId,
                            onboardSectionId,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            passcode
                        )
                    } else {
                        presenter.loadLearningPathCourseSectionExam(
                            learningPathId,
                            learningPathSectionId,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            passcode
                        )
                    }
                }
                "learning_path.learningpath" -> {
                    presenter.loadPasscodeLearningPathExam(
                        learningPathId,
                        learningPathSectionId,
                        slotId,
                        examId,
                        passcode
                    )
                }
            }
        }
    }


    /**
     * Loads exam detail for the current context; it runs when the view is created and again when
     * the user confirms the dialog shown by showEmpty.
     */
    fun checkAndStartTest() {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) { //exam content
            when (contentType) {
                "event.event" -> {
                    presenter.loadClassesExamDetail(
                        classesId,
                        slotId,
                        examId,
                        isFromSchedule,
                        learningPathId,
                        learningPathSectionId
                    )
                }
                "exam.exam" -> {
                    presenter.loadExamDetail(examId)
                }
                "onboard.onboard" -> {
                    presenter.loadOnboardSectionExamDetail(onboardId, onboardSectionId, slotId, examId)
                }
                "course.course" -> {
                    // Branch order matters: both parents 0 first, then any onboard, and only then
                    // the learning path.
                    when {
                        onboardId == 0 && learningPathId == 0 -> {
                            presenter.loadCourseExamDetail(
                                courseId,
                                courseSectionId,
                                slotId, examId
                            )
                        }
                        onboardId != 0 -> {
                            presenter.loadOnboardSectionCourseSectionExamDetail(
                                onboardId,
                                onboardSectionId,
                                courseId,
                                courseSectionId,
                                slotId, examId
                            )
                        }
                        else -> {
                            presenter.loadLearningPathSectionCourseSectionExamDetail(
                                learningPathId,
                                learningPathSectionId,
                                learningPathType,
                                courseId,
                                courseSectionId,
                                slotId, examId
                            )
                        }
                    }
                }
                "learning_path.learningpath" -> {
                    presenter.loadLearningPathSectionExamDetail(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType, slotId,
                        examId
                    )
                }
            }
        }
    }

    /**
     * Clears isRequesting; a status code of 405 replaces this fragment in R.id.frameLayout with
     * ExamDetailFragment built from the same arguments, and any other code is shown as an alert.
     */
    override fun showProgress(statusCode: Int) {
        isRequesting = false
        if(statusCode == 405) {
            val fragmentManager = parentFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.replace(
                R.id.frameLayout,
                ExamDetailFragment.newInstance(
                    examId, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, classesId, slotId, contentType, isFromSchedule, schedulePathList)
            )
            transaction.commit()
        }else{
            ServiceResult.onAlertError(requireBaseActivity(), statusCode, dataManager)
        }
    }

    /**
     * Stores the data manager and tints the footer icon and button with its primary colour;
     * Color.parseColor throws if that string is not a valid colour.
     */
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        imgIconBottom.setColorFilter(
            Color.parseColor(dataManager.primaryColor),
            PorterDuff.Mode.SRC_IN
        )
        btnBottom.setBackgroundTintHex(dataManager.primaryColor)
    }

    /**
     * The exam and criteria must be stored before openExam and setupContent, which both read them.
     */
    override fun showExam(exam: Exam, criteria: Criteria?) {//show data
        myExam = exam
        this.criteria = criteria
        presenter.cancelLoading()
        openExam()
        setupContent()
    }

    /**
     * Fills the adapter with the current exam, classesId and criteria, and registers this fragment
     * and the host playlist listener for item events.
     */
    fun openExam(){

        if(contentType == "exam.exam"){
            isExam = true
        }
        adapter.init(
            requireBaseActivity(),
            dataManager,
            myExam,
            classesId,
            criteria,
            isExam)
        adapter.setListeners(this, addToPlaylistListener)
    }

    override fun showContent() {
        requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    /**
     * Fills the footer once the exam is known: a test_time type of 0 shows the "unlimited" text,
     * and any other type shows the duration formatted from its integer value.
     */
    override fun hideLoading() {//footer
        imgIconBottom.visibility = View.VISIBLE
        imgIconBottom.setImageResource(R.drawable.ic_v2_total_time)
        tvNameBottom.text =  if (myExam.condition.test_time.type == 0) {
            dataManager.getDict("unlimited")
        } else {
            DateTimeUtil.formatDuration(
                dataManager,
                myExam.condition.test_time.duration.toInt()
            )
        }

        btnBottom.text = dataManager.getDict(myExam.progress.status_label ?: "")

        // Tapping the footer button opens the passcode dialog when the exam needs a passcode and
        // has no progress yet, or is allowed with result_status 0.
        btnBottom.setOnClickListener {

            // In every other case, an exam whose is_dependency is false starts directly, while any
            // other exam is sent to its prerequisites instead.
            if (false == myExam.is_dependency) {
                if ((myExam.progress.progress_exam == null && myExam.is_passcode) || (myExam.progress.is_allow_test && myExam.progress.result_status == 0 && myExam.is_passcode)) {

                    onStartTest()
                } else {
                    onStartTestLocked()
                }
            } else {
                if ((myExam.progress.progress_exam == null && myExam.is_passcode) || (myExam.progress.is_allow_test && myExam.progress.result_status == 0 && myExam.is_passcode)) {

                    onStartTest()
                } else {
                    onStartTestDenied()
                }
            }
        }
    }

    /**
     * Clears isRequesting, then logs the message, shows it as a toast and hands the throwable to
     * ServiceResult.
     */
    override fun showError(error: Throwable) {
        isRequesting = false
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * Clears isRequesting and shows a warning dialog whose action calls checkAndStartTest again,
     * which reloads the exam detail.
     */
    override fun showEmpty() {
        isRequesting = false
        MessageDialog(requireContext(), dataManager) {
            checkAndStartTest()
        }.show(
            1,
            dataManager.getDict("warning_start_test_expire")
        )
    }

    /**
     * Switches the EmptyView in this fragment's layout to its empty state.
     */
    override fun hideProgress() {
        requireView().findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
    }

    /**
     * Opens the passcode dialog with false as its first argument; entries return through
     * onPasscodeEntered.
     */
    override fun onStartTest() {
        PasscodeDialog(requireBaseActivity(), dataManager).show(
            false, this
        )
    }

    /**
     * When enabled, starts the test request right away; otherwise it opens the passcode dialog
     * again, passing true instead.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        if(enabled){
            onStartTestLocked()
        }else{
            PasscodeDialog(requireBaseActivity(), dataManager).show(
                true, this
            )
        }
    }

    /**
     * Learning-path content opens the prerequisites with its section, type, slot and schedule
     * list; other content passes only the exam id, with "exam.exam" as the type.
     */
    override fun onStartTestDenied() {
        if(contentType == "learning_path.learningpath") {
            PrerequisiteActivity.start(
                requireBaseActivity(),
                learningPathId,
                learningPathSectionId,
                examId,
                learningPathType = learningPathType,
                contentType = "exam.exam",
                slotId = slotId,
                schedulePathList = schedulePathList
            )
        } else {
            PrerequisiteActivity.startForContent(
                requireBaseActivity(),
                examId,
                "exam.exam"
            )
        }
    }

    companion object {
        /**
         * Packs every id into arguments under the keys readArguments reads, so both methods must
         * change together.
         */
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
            schedulePathList: ArrayList<SchedulePath>
        ): ExamPreActivity {
            val fragment = ExamPreActivity()
            val bundle = Bundle().apply {
                putInt("ARGS_EXAM_ID", examId)
                putInt("ARGS_COURSE_ID", courseId)
                putInt("ARGS_COURSE_SECTION_ID", courseSectionId)
                putInt("ARGS_LEARNINGPATH_ID", learningPathId)
                putInt("ARGS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                putInt("ARGS_ONBOARD_ID", onboardId)
                putInt("ARGS_ONBOARD_SECTION_ID", onboardSectionId)
                putInt("ARGS_CLASSES_ID", classesId)
                putInt("ARGS_SLOT_ID", slotId)
                putString("ARGS_CONTENT_TYPE", contentType)
                putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
                putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
                putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The host context must implement both ScheduleListener and
     * PlaylistActions.OnAddToPlaylistListener; otherwise these casts throw ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener2 = context as ScheduleListener
        addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener
    }

    /**
     * Injection must come before attachView, and the arguments are read here so that onViewCreated
     * can route on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getFragmentComponent().injectExamPreDetail(this)
        presenter.attachView(this)

        readArguments()
    }

    /**
     * Detaches the view so the presenter stops calling back into this fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * initViews must run first, because the exam request it triggers leads to callbacks that use
     * the footer views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        checkAndStartTest()
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_match
}
