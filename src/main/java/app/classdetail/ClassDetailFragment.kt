/*
 * Shows the detail of a class or learning path as a RecyclerView list, with a bottom bar that
 * either offers enrolment or steps through a schedule path. newInstance packs the arguments,
 * onCreate injects the presenter and reads them back, and onViewCreated binds the host activity's
 * bottom-bar views before loadData picks a presenter load call by contentType. The presenter
 * answers through view callbacks: setDataManager supplies mDataManager, and setClassData stores
 * the class data, fills the adapter and builds the list and bars. mClasses and mDataManager are
 * lateinit, so every method that reads them must run after those callbacks.
 */
package app.classdetail

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.Refreshable
import com.talsazo.hrd.util.TagViewBuilder
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger
import schedule.ScheduleListener
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.toggleBottomOnScrollState
import app.ui.SpaceItemDecoration

/**
 * Implements SurveyView so the presenter can push progress, errors, data and the bottom bar into
 * it, and receives tag taps from TagViewBuilder through onTagSelected.
 */
class ClassDetailFragment : BaseFragment(),
    SurveyView,
    TagViewBuilder.TagClickListener {

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview
    }

    /*
    Listener
     */
    private lateinit var enrollListener: Dismissible
    private lateinit var classesCancelListener: Refreshable
    private lateinit var baseQrcodeListener: ClassSessionListener
    /**
     * Nullable, unlike the other listeners, and only read with ?. inside the schedule arrow click
     * handlers.
     */
    private var pathClickListener: ScheduleListener? = null
    private lateinit var multiContentListener: MultiTypeClickListener
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    /*
    Ui
     */
    private lateinit var layoutBottom: LinearLayout
    private lateinit var btnBottom: ButtonCustom
    private lateinit var tvNameBottom: TextViewCustom
    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView


    /*
    Data
     */
    private var criteria: Criteria? = null
    /**
     * Filled by readArguments; a key missing from the arguments leaves 0 here, as with the other
     * Int fields below.
     */
    private var classesId: Int = 0
    private var contentId = 0
    private var contentSectionId = 0
    private var eventProgramId = 0
    private var isMultiSession: Boolean = false
    private var isFromSchedule: Boolean = false

    private var isEventClass: Boolean = false

    private var learningPathType = 0

    private var extras: ArrayList<Any>? = null

    private var isSelectFromClassProgram = false


    /*
    Model
     */
    private var tagParams: HashMap<String, Any?> = hashMapOf()
    private var contentType: String = ""
    /**
     * Ordered stops of the schedule path; setupRecycler shows the arrows only when it holds more
     * than one.
     */
    private var schedulePathList = arrayListOf<SchedulePath>()


    /*
    DI
     */
    @Inject
    lateinit var presenter: ClassesPresenter

    @Inject
    lateinit var adapter: ClassDetailAdapter

    /*
    Utils
     */
    private lateinit var mDataManager: DataManager

    /**
     * Set only by setClassData, so onTagSelected, bindBottomBar and setupRecycler throw if they
     * run before the presenter has delivered data.
     */
    private lateinit var mClasses: Classes

    private lateinit var mSessionList: List<Curriculum.DateList>

    private var scheduleList: ScheduleList? = null

    companion object {

        /**
         * The Bundle keys written here must match the ones readArguments reads, spelling included,
         * or the values silently fall back to 0, false or empty.
         */
        fun newInstance(
            classesId: Int,
            contentId: Int,
            contentSectionId: Int,
            eventProgramId: Int,
            learningPathType: Int,
            contentType: String,
            isFromSchedule: Boolean,
            mSchedulePathList: ArrayList<SchedulePath>,
            isSelectFromClassProgram: Boolean,
        ): ClassDetailFragment {
            return ClassDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARGS_CLASSES_ID", classesId)
                    putInt("ARGS_CONTENT_ID", contentId)
                    putInt("ARGS_CONTENT_SECTION_ID", contentSectionId)
                    putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
                    putInt("ARGS_EVENT_PROGRAM_ID", eventProgramId)
                    putString("ARGS_CONTENT_TYPE", contentType)
                    putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
                    putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", mSchedulePathList)
                    putBoolean("ARGS_IS_SELECT_FORM_CLASS_PROGRAM", isSelectFromClassProgram)
                }
            }
        }
    }


    /**
     * Despite the name, this shows an alert for the given message resource through ServiceResult,
     * which needs mDataManager to be set already.
     */
    override fun showProgress(errMsgResId: Int) {
        ServiceResult.onAlertError(
            requireBaseActivity(),
            errMsgResId,
            mDataManager
        )
    }

    override fun showEmptyState() {
        // The empty view is looked up in the fragment's own layout, so this needs the view to
        // exist, between onViewCreated and onDestroyView.
        val emptyView = requireView().findViewById<EmptyView>(ViewIds.emptyView)
        emptyView.showEmpty()
    }

    override fun hideEmptyState() {
        val emptyView = requireView().findViewById<EmptyView>(ViewIds.emptyView)
        emptyView.showContent()
    }

    /** A load is starting; the list stays as it is until showContent. */
    override fun hideProgress() {
    }

    /**
     * Showing content is the same as hiding the empty state.
     */
    override fun showContent() {
        hideEmptyState()
    }

    /**
     * A tag with a null id is sent as 0.
     */
    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        RelatedMaterialActivity.start(
            requireBaseActivity(),
            tagItem.name, "tag", mClasses.id,
            false, tagParams, tagItem.id ?: 0
        )
    }


    /**
     * The message is logged and toasted as text, so a null message shows as "null", before
     * ServiceResult handles the throwable itself.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())

        showToast(error.message.toString())

        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * Stores every value first because bindAdapter and setupRecycler read the fields rather than
     * these parameters. bindAdapter runs before setupRecycler so the adapter already holds data
     * when it is attached to the RecyclerView.
     */
    override fun setClassData(
        mClasses: Classes,
        mSessionList: List<Curriculum.DateList>,
        scheduleList: ScheduleList?,
        isMultiSession: Boolean,
        criteria: Criteria?,
        extras: ArrayList<Any>?
    ) {
        this.mClasses = mClasses
        this.mSessionList = mSessionList
        this.scheduleList = scheduleList
        this.isMultiSession = isMultiSession
        this.criteria = criteria
        this.extras = extras

        bindAdapter()
        setupRecycler()

        presenter.release()
    }


    /**
     * The host activity must implement all six listener interfaces; any missing one makes its cast
     * throw ClassCastException while attaching.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        enrollListener = context as Dismissible
        classesCancelListener = context as Refreshable
        baseQrcodeListener = context as ClassSessionListener
        pathClickListener = context as ScheduleListener
        multiContentListener = context as MultiTypeClickListener
        addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, since presenter is a lateinit field filled by the
        // component.
        getFragmentComponent().inject(this)
        presenter.attachView(this)

        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The home button triggers the activity's back handling, but the result still comes from
     * super, so the item is not reported as consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireBaseActivity().onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bindViews must run before loadData: it binds btnBottom, which setDataManager tints, and
        // it calls presenter.attachDataManager, while loadData reads mDataManager.
        bindViews()

        loadData()


    }

    /**
     * The bottom-bar views belong to the host activity, not the fragment layout, and each `as`
     * cast throws if the activity lacks that id.
     */
    open fun bindViews() {
        layoutBottom = requireBaseActivity().findViewById(R.id.layoutBottom) as LinearLayout
        tvNameBottom = requireBaseActivity().findViewById(R.id.tvNameBottom) as TextViewCustom
        btnBottom = requireBaseActivity().findViewById(R.id.btnBottom) as ButtonCustom

        layoutBottomSchedule = requireBaseActivity().findViewById(R.id.layoutBottomSchedule) as LinearLayout
        tvNameBottomSchedule =
            requireBaseActivity().findViewById(R.id.tvNameBottomSchedule) as TextViewCustom
        iconNextSchedule = requireBaseActivity().findViewById(R.id.iconNextSchedule) as ImageView
        iconBackSchedule = requireBaseActivity().findViewById(R.id.iconBackSchedule) as ImageView

        presenter.attachDataManager()

    }

    fun bindAdapter() {
        // isEventClass is only ever set to true, never back to false; it needs an event content
        // type with both contentId and contentSectionId equal to 0.
        if (contentType == "event.event" && contentId == 0 && contentSectionId == 0) {
            isEventClass = true
        }
        adapter.setData(
            requireBaseActivity(),
            mDataManager,
            mClasses,
            mSessionList,
            scheduleList,
            extras,
            isMultiSession,
            isFromSchedule,
            learningPathType,
            contentId,
            contentSectionId,
            criteria,
            isEventClass,
            isSelectFromClassProgram
        )
        // Passes this fragment as the tag click listener, next to the listeners taken from the
        // host in onAttach.
        adapter.setClickListeners(
            enrollListener,
            classesCancelListener,
            this,
            baseQrcodeListener,
            multiContentListener,
            addToPlaylistListener
        )
    }


    fun readArguments() {
        val bundle = getArguments()
        // With no arguments every field keeps its declared default, so contentType stays empty and
        // loadData starts no load.
        if (bundle != null) {
            classesId = bundle.getInt("ARGS_CLASSES_ID")
            contentId = bundle.getInt("ARGS_CONTENT_ID")
            contentSectionId = bundle.getInt("ARGS_CONTENT_SECTION_ID")
            eventProgramId = bundle.getInt("ARGS_EVENT_PROGRAM_ID")
            contentType = bundle.getString("ARGS_CONTENT_TYPE") ?: ""
            isFromSchedule = bundle.getBoolean("ARGS_IS_FROM_SCHEDULE")
            schedulePathList = bundle.getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            learningPathType = bundle.getInt("ARGS_LEARNINGPATH_TYPE")
            isSelectFromClassProgram = bundle.getBoolean("ARGS_IS_SELECT_FORM_CLASS_PROGRAM")
        }
    }

    open fun loadData() {
        // Nothing is requested when the network check fails, and a contentType other than the two
        // handled here also loads nothing.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            when (contentType) {
                "event.event" -> {
                    /**
                     * ในกรณีที่เป็นห้องเรียน จะเรียก loadClassDetail
                     */
                    presenter.loadClassDetail(
                        classesId, isFromSchedule, contentId,
                        contentSectionId
                    )
                }
                "learning_path.learningpath" -> {
                    // A non-zero eventProgramId selects the program event load; learningPathType
                    // is passed on both learning path branches.
                    if (eventProgramId != 0) {
                        /**
                         * ในกรณีที่เป็น program_event ให้เรียกใช้ loadProgramEventDetail แทน
                         */
                        presenter.loadProgramEventDetail(
                            classesId, isFromSchedule, contentId,
                            contentSectionId, learningPathType, eventProgramId
                        )
                    } else {
                        presenter.loadEventDetail(
                            classesId, isFromSchedule, contentId,
                            contentSectionId, learningPathType
                        )
                    }
                }
            }
        }


    }


    /**
     * Builds the list and chooses the bottom bar: the schedule arrows when opened from a schedule,
     * otherwise the enrol bar toggled on scroll.
     */
    fun setupRecycler() {
        val layoutManager = LinearLayoutManager(requireBaseActivity())

        val rvView = requireView().findViewById<RecyclerView>(ViewIds.rvItem)
        rvView.layoutManager = layoutManager
        rvView.addItemDecoration(SpaceItemDecoration(16))
        rvView.adapter = adapter

        // Coming from a schedule, the enrol bar is hidden and only the schedule bar may show.
        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentTypeHelper.styleNavigationIcons(mDataManager, iconBackSchedule, iconNextSchedule)

            if (schedulePathList.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                // currentIndex is the matched item's indexSlot, treated as 1-based: 1 is the first
                // stop and schedulePathList.size is the last. When nothing matches, it falls back
                // to 0, which hides the back arrow.
                val currentIndex = (schedulePathList.find { item ->
                    if (eventProgramId != 0 && item.slot?.content?.content_type?.code == "event_program.eventprogram") {
                        return@find item.slot?.content?.id == eventProgramId
                    }
                    return@find item.slot?.content?.code == mClasses.code
                })?.indexSlot ?: 0

                // For example, with three stops and a match whose indexSlot is 2, the text reads
                // "2 / 3" and both arrows stay visible.
                tvNameBottomSchedule.text = String.format("%d / %d", currentIndex, schedulePathList.size)

                if (currentIndex <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                }

                // On the last stop the next arrow is hidden; its click handler would otherwise
                // index one past the end.
                if (currentIndex == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }

                if (currentIndex < schedulePathList.size) {
                    // Because currentIndex is 1-based, schedulePathList[currentIndex] is the
                    // following stop: with indexSlot 2 of 3 this checks element 2, the third stop.
                    if (schedulePathList[currentIndex].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePathList[currentIndex].slot?.content?.has_permission == false) {
                            iconNextSchedule.setBackgroundColorHex(mDataManager.buttonDisableColor)
                            iconNextSchedule.isClickable = false
                        }
                    }
                }

                if (currentIndex > 1) {
                    // currentIndex - 2 is the previous stop: with indexSlot 2 it checks element 0,
                    // the first stop.
                    if (schedulePathList[currentIndex - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePathList[currentIndex - 2].slot?.content?.has_permission == false) {
                            iconBackSchedule.setBackgroundColorHex(mDataManager.buttonDisableColor)
                            iconBackSchedule.isClickable = false
                        }
                    }
                }

                // The click handler checks the following stop's permission again and returns
                // without navigating when has_permission is false. With no match, currentIndex is
                // 0, so next checks element 0 and reports index 0.
                iconNextSchedule.setOnClickListener {
                    if (schedulePathList[currentIndex].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePathList[currentIndex].slot?.content?.has_permission == false) {
                            Logger.debug("-")
                            return@setOnClickListener
                        }
                    }
                    pathClickListener?.onNextSchedule(currentIndex)
                }

                // The same lookup as above with currentIndex - 2. It relies on the back arrow
                // being hidden when currentIndex is 1 or less.
                iconBackSchedule.setOnClickListener {
                    if (schedulePathList[currentIndex - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePathList[currentIndex - 2].slot?.content?.has_permission == false) {
                            Logger.debug("-")
                            return@setOnClickListener
                        }
                    }
                    // The listener receives currentIndex itself, not the index of the previous
                    // stop.
                    pathClickListener?.onPreviousSchedule(currentIndex)
                }
            } else {
                layoutBottomSchedule.visibility = View.GONE
            }

        } else {
            layoutBottomSchedule.visibility = View.GONE

            // enroll_condition!! throws if the class has no enroll condition.
            rvView.toggleBottomOnScrollState(
                layoutManager,
                layoutBottom,
                EnrollmentHelper.canEnroll(mClasses.enroll_condition!!)
            )
        }
    }

    /**
     * Called by the presenter; btnBottom must already be bound by bindViews because it is tinted
     * here.
     */
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        this.btnBottom.setBackgroundTintHex(mDataManager.buttonEnrollColor)
    }

    override fun bindBottomBar() {
        // The label falls back to an empty string for a null name, and the button text is the
        // dictionary entry for the enroll condition code, looked up with "" when there is no
        // condition.
        tvNameBottom.text = mClasses.name ?: ""

        val enrollCode = mClasses.enroll_condition?.code ?: ""

        btnBottom.text = mDataManager.getDict(enrollCode)

        // Unlike the label above, the tint uses !!, so a class without an enroll condition throws
        // here.
        btnBottom.setBackgroundTintHex(mClasses.enroll_condition!!.color)
        btnBottom.setOnClickListener {
            onEnrollClick(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Method to process click of enroll
     */
    private fun onEnrollClick(view: View) {
        // Both handled content types close through dismiss2; any other contentType makes the enrol
        // button do nothing.
        when (contentType) {
            "event.event" -> {
                enrollListener.dismiss2()
            }
            "learning_path.learningpath" -> {
                enrollListener.dismiss2()
            }
        }
    }
}
