/*
 * Shows the detail of a class or learning-path event as a list and, when opened from a schedule, a
 * bar for stepping to the neighbouring slots. Arguments written by newInstance are read in
 * onCreate. onViewCreated then looks up the host activity's bottom-bar views and asks the
 * presenter for data chosen by content type. The presenter answers through ClassesView callbacks:
 * showClasses stores the result and fills the adapter and list, and hideLoading sets up either the
 * schedule navigation bar or the check-in bar. The host activity must implement every listener
 * interface cast in onAttach.
 */
package app.classes.content

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import app.classes.ui.ClassViewHolder
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.Refreshable
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.view_recyclerview.*
import logging.Logger
import schedule.ScheduleListener
import style.toggleBottomOnScrollState
import style.setBackgroundColorHex
import style.setImageTintHex

import java.util.ArrayList
import java.util.HashMap

/**
 * Any lateinit field read before it is assigned throws UninitializedPropertyAccessException. This
 * includes mClasses and the other fields set in showClasses, so tag clicks and hideLoading's
 * check-in branch depend on showClasses having run first.
 */
class ScheduleContentFragment: BaseFragment(), ClassesView, ClassViewHolder.ClassActionListener, TagViewBuilder.TagClickListener {

    private var publicRequest: PublicRequest? = null
    private var scheduleList: ScheduleList? = null
    private lateinit var classesCancelListener: Refreshable
    private lateinit var baseQrcodeListener: ClassSessionListener
    private var itemClickListener: ScheduleListener? = null
    private lateinit var layoutBottom: LinearLayout
    private lateinit var btnBottom: ButtonCustom
    private lateinit var tvNameBottom: TextViewCustom
    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom

    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView
    /**
     * Zero stands for "not given" here and in eventProgramId and contentSectionId, because
     * readArguments falls back to 0 when a key is missing.
     */
    private var classesId: Int = 0
    private var contentId: Int = 0
    private var contentSectionId: Int = 0
    private var eventProgramId: Int = 0
    private var isFromPublicRequest: Boolean = false
    private var isFromSchedule: Boolean = false
    private var isEventType: Boolean = false
    private var learningPathType: Int = 0
    private var slotId: Int = 0
    private var extraList: ArrayList<Any>? = null

    // Listeners
    private lateinit var multiContentListener: MultiTypeClickListener
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    private var isSelectFromClassProgram: Boolean = false

    lateinit var presenter: ClassDetailPresenter
    lateinit var adapter: ContentAdapter
    private lateinit var mDataManager: DataManager
    private lateinit var mClasses: Classes
    private lateinit var mSessionList: List<Curriculum.DateList>
    private lateinit var mSurveyList: SurveyList
    private var criteria: Criteria? = null
    private var eCertificate: ECertificate? = null
    /**
     * Passed to RelatedMaterialActivity on tag clicks; nothing in this class puts entries into it.
     */
    private val params = HashMap<String, Any?>()
    private var contentType: String = ""
    /**
     * The ordered slots of the schedule this content was opened from. Each slot's indexSlot is
     * treated as 1-based by hideLoading and the click handlers.
     */
    private var schedulePaths = ArrayList<SchedulePath>()

    /**
     * index is the current slot's 1-based position, so schedulePaths[index] is the next slot. A
     * course.coniclex slot whose has_permission is false blocks the move, but a null permission
     * does not. The next icon is hidden on the last slot, which keeps index below the list size.
     */
    private fun onNextScheduleClick(index: Int, view: View) {
        if (schedulePaths[index].slot?.content?.content_type?.code_sub == "course.coniclex") {
            if (schedulePaths[index].slot?.content?.has_permission == false) {
                Logger.debug("-")
                return
            }
        }
        itemClickListener?.onNextSchedule(index)
    }

    /**
     * The previous slot sits at index - 2 because index is 1-based. For example, current slot 3
     * checks list position 1, which is slot 2. Below 2 there is no previous slot, so nothing
     * happens.
     */
    private fun onBackScheduleClick(index: Int, view: View) {
        if (index < 2) {
            return
        }
        if (schedulePaths[index - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
            if (schedulePaths[index - 2].slot?.content?.has_permission == false) {
                Logger.debug("-")
                return
            }
        }
        itemClickListener?.onPreviousSchedule(index)
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * A tag without an id is sent as 0.
     */
    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        RelatedMaterialActivity.start(requireBaseActivity(), tagItem.name, "tag", mClasses.id, false, params, tagItem.id ?: 0)
    }

    /**
     * isEventType is only ever set to true here, never reset, so once it is set it stays set for
     * the fragment's lifetime. Listeners are handed over after setData.
     */
    fun bindAdapter() {
        if (contentType == "event.event") {
            isEventType = true
        }
        adapter.setData(requireBaseActivity(), mDataManager, mClasses, mSessionList, scheduleList, eCertificate, mSurveyList, extraList, publicRequest, isFromPublicRequest, contentId, contentSectionId, learningPathType, isFromSchedule, criteria, isEventType, isSelectFromClassProgram)

        // pass listeners after bind
        adapter.setListeners(
            this,
            this,
            baseQrcodeListener,
            addToPlaylistListener,
            multiContentListener
        )
    }

    /**
     * Hiding progress switches the synthetic emptyView to its empty state; showContent switches it
     * to content.
     */
    override fun hideProgress() {
        emptyView?.showEmpty()
    }

    /**
     * Keys must match those written in newInstance exactly, including the
     * ARGS_IS_SELECT_FORM_CLASS_PROGRAM spelling. Missing ints become 0 and a missing content type
     * becomes an empty string.
     */
    fun readArguments() {
        arguments?.let {
            classesId = it.getInt("ARGS_CLASSES_ID")
            contentId = it.getInt("ARGS_CONTENT_ID")
            contentSectionId = it.getInt("ARGS_CONTENT_SECTION_ID")
            contentType = it.getString("ARGS_CONTENT_TYPE") ?: ""
            isFromSchedule = it.getBoolean("ARGS_IS_FROM_SCHEDULE", false)
            schedulePaths = it.getParcelableArrayList<SchedulePath>("ARGS_SCHEDULE_PATH_LIST") ?: ArrayList<SchedulePath>()
            eventProgramId = it.getInt("ARGS_EVENT_PROGRAM_ID")
            learningPathType = it.getInt("ARGS_LEARNINGPATH_TYPE", 0)
            slotId = it.getInt("ARGS_SLOT_ID")
            isSelectFromClassProgram = it.getBoolean("ARGS_IS_SELECT_FORM_CLASS_PROGRAM")
        }
    }

    /**
     * Reads mDataManager, which is only assigned in attachData, so that must have run before this
     * call. Only "event.event" and "learning_path.learningpath" start a load; any other content
     * type sends no request. If the network check fails, nothing is loaded either.
     */
    fun requestData() {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            when (contentType) {
                "event.event" -> {
                    presenter.loadClassDetail(classesId, isFromSchedule, contentId, contentSectionId)
                }
                "learning_path.learningpath" -> {
                    // A non-zero eventProgramId means the learning path is opened through an event
                    // program, which uses its own load call.
                    if (eventProgramId != 0) {
                        presenter.loadProgramEventDetail(classesId, contentId, contentSectionId, learningPathType, eventProgramId, isFromSchedule)
                    } else {
                        presenter.loadSectionEventDetail(classesId, isFromSchedule, contentId, contentSectionId, learningPathType)
                    }
                }
            }
        }
    }

    override fun showContent() {
        emptyView?.showContent()
    }

    fun setupRecyclerView() {

        val layoutManager = LinearLayoutManager(requireBaseActivity())

        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        // The check-in bar takes part in scroll toggling only when the class has progress data and
        // the class allows the check-in button.
        val showBottomButton = mClasses.transaction?.progress != null && mClasses.is_display_check_in_button

        rvItem.toggleBottomOnScrollState(layoutManager, layoutBottom, showBottomButton)

    }

    override fun attachData(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        btnBottom.setBackgroundColorHex(mDataManager.buttonCheckInColor)
    }

    /**
     * Stores everything first, because bindAdapter and setupRecyclerView read these fields rather
     * than the parameters.
     */
    override fun showClasses(mClasses: Classes, mSessionList: List<Curriculum.DateList>, scheduleList: ScheduleList?, eCertificate: ECertificate?, mSurveyList: SurveyList, request: PublicRequest?, isFromPublicRequest: Boolean, criteria: Criteria?, extraList: ArrayList<Any>?) {
        this.mClasses = mClasses
        this.mSessionList = mSessionList
        this.scheduleList = scheduleList
        this.eCertificate = eCertificate
        this.mSurveyList = mSurveyList
        this.publicRequest = request
        this.isFromPublicRequest = isFromPublicRequest
        this.criteria = criteria
        this.extraList = extraList

        bindAdapter()
        setupRecyclerView()
        presenter.goBack()
    }

    /**
     * In schedule mode the check-in bar is hidden and the slot navigator is used instead. A
     * single-slot schedule shows neither bar.
     */
    override fun hideLoading() {

        if (isFromSchedule) {

            layoutBottom.visibility = View.GONE

            ContentTypeHelper.styleNavigationIcons(mDataManager, iconBackSchedule, iconNextSchedule)

            if (schedulePaths.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE

                // Stays 0 if no slot matches, so the label then reads "0 / n", neither icon is
                // hidden, and only the next-slot check runs, against position 0.
                var currentSlotIndex = 0
                schedulePaths.find { schedulePath ->
                    if (eventProgramId != 0 && schedulePath.slot?.content?.content_type?.code == "event_program.eventprogram") {
                        schedulePath.slot?.content?.id == eventProgramId
                    } else {
                        schedulePath.slot?.content?.id == classesId
                    }
                }?.let { currentSchedulePath ->
                    currentSlotIndex = currentSchedulePath.indexSlot
                }

                // Example: 4 slots with the current indexSlot of 2 gives "2 / 4", with the next
                // slot at list position 2 and the previous at position 0.
                tvNameBottomSchedule.text = String.format(
                    "%d / %d", (currentSlotIndex),
                    (schedulePaths.size)
                )

                // Because of the else-if, only one icon is hidden. That is enough because the list
                // has more than one slot here, so the first and last slots are different.
                if (currentSlotIndex == 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (currentSlotIndex == schedulePaths.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }

                if (currentSlotIndex < schedulePaths.size) {
                    if (schedulePaths[currentSlotIndex].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePaths[currentSlotIndex].slot?.content?.has_permission == false) {
                            iconNextSchedule.setImageTintHex(mDataManager.buttonDisableColor)
                            // setOnClickListener below makes the icon clickable again, so the
                            // permission checks inside the click handlers are what actually stop
                            // the move.
                            iconNextSchedule.isClickable = false
                        }
                    }
                }
                if (currentSlotIndex > 1) {
                    if (schedulePaths[currentSlotIndex - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePaths[currentSlotIndex - 2].slot?.content?.has_permission == false) {
                            iconBackSchedule.setImageTintHex(mDataManager.buttonDisableColor)
                            iconBackSchedule.isClickable = false
                        }
                    }
                }

                // The lambdas capture currentSlotIndex after the search above has assigned it.
                iconNextSchedule.setOnClickListener { v ->
                    onNextScheduleClick(currentSlotIndex, v)
                }
                iconBackSchedule.setOnClickListener { v ->
                    onBackScheduleClick(currentSlotIndex, v)
                }
            } else {
                layoutBottomSchedule.visibility = View.GONE
            }

        } else {
            layoutBottomSchedule.visibility = View.GONE

            // Outside schedule mode the check-in bar is configured from the loaded class. This
            // branch needs mClasses, so it relies on showClasses having run.
            bindClassBottomBar(
                layoutBottom,
                tvNameBottom,
                btnBottom,
                mClasses,
                mDataManager,
                isFromSchedule,
                contentId,
                contentSectionId
            )
        }
    }

    override fun onCancelClass() {
        classesCancelListener.refresh()
    }

    override fun showProgress(progress: Int) {
        // The integer is handed to ServiceResult together with the data manager to raise an alert.
        ServiceResult.onAlertError(requireBaseActivity(), progress, mDataManager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast throws ClassCastException if the host activity does not implement that
        // interface.
        classesCancelListener = context as Refreshable
        baseQrcodeListener = context as ClassSessionListener
        itemClickListener = context as ScheduleListener

        // Click Listener
        multiContentListener = context as MultiTypeClickListener
        addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView because presenter is a lateinit set by the
        // component.
        fragmentComponent.injectScheduleContent(this)
        presenter.attachView(this)
        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home triggers back navigation, but the superclass result is still returned for every
            // item.
            android.R.id.home -> requireBaseActivity().onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are looked up before requestData so that later callbacks find the bar views
        // assigned.
        bindViews()
        requestData()
    }


    /**
     * With a section id, the prerequisite screen gets the full path context, including the slot
     * list. Without one, only the class id is passed. Both calls send the content type
     * "event.event".
     */
    override fun onDependencyBlocked() {
        if (contentSectionId != 0) {

            PrerequisiteActivity.start(
                requireBaseActivity(),
                contentId,
                contentSectionId,
                classesId,
                eventProgramId,
                learningPathType,
                "event.event",
                slotId,
                schedulePaths
            )
        } else {
            PrerequisiteActivity.startForContent(
                requireBaseActivity(),
                classesId,
                "event.event"
            )
        }
    }

    /**
     * The views come from the activity rather than the fragment layout, so the host layout must
     * contain these ids. They are assigned before passDataManager because attachData tints
     * btnBottom.
     */
    fun bindViews() {

        val activity = requireBaseActivity()

        layoutBottom = activity.findViewById(R.id.layoutBottom)
        tvNameBottom = activity.findViewById(R.id.tvNameBottom)
        btnBottom = activity.findViewById(R.id.btnBottom)

        layoutBottomSchedule = activity.findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = activity.findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = activity.findViewById(R.id.iconNextSchedule)
        iconBackSchedule = activity.findViewById(R.id.iconBackSchedule)

        presenter.passDataManager()
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Builds the argument bundle read back by readArguments; the two methods must agree on key
         * names and types.
         */
        fun newInstance(classesId: Int, contentId: Int, contentSectionId: Int, eventProgramId: Int, learningPathType: Int, contentType: String, isFromSchedule: Boolean, slotId: Int, schedulePathList: ArrayList<SchedulePath>, isSelectFromClassProgram: Boolean): ScheduleContentFragment {
            val fragment = ScheduleContentFragment()
            val args = Bundle()
            args.putInt("ARGS_CLASSES_ID", classesId)
            args.putInt("ARGS_CONTENT_ID", contentId)
            args.putInt("ARGS_CONTENT_SECTION_ID", contentSectionId)
            args.putString("ARGS_CONTENT_TYPE", contentType)
            args.putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
            args.putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
            args.putInt("ARGS_EVENT_PROGRAM_ID", eventProgramId)
            args.putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
            args.putInt("ARGS_SLOT_ID", slotId)
            args.putBoolean("ARGS_IS_SELECT_FORM_CLASS_PROGRAM", isSelectFromClassProgram)
            fragment.arguments = args
            return fragment
        }
    }
}
