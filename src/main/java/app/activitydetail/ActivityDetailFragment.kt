/*
 * Shows one activity's detail as a scrolling list and picks which presenter loader to call from
 * the ids passed in its arguments. The factory methods write those ids into a Bundle. onCreate
 * injects the presenter and adapter, attaches this view and reads the ids back, and onViewCreated
 * binds bottom-bar views from the host activity and starts loading. The presenter answers through
 * setData, which stores the activity, checklist, information and criteria and then configures the
 * adapter and the list. When the fragment is opened from a schedule, a numbered previous/next bar
 * replaces the enroll bar.
 */
package app.activitydetail

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.checklist2.CheckListViewHolder2
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions.OnAddToPlaylistListener
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_match.*
import logging.Logger
import schedule.ScheduleListener
import style.toggleBottomOnScrollState
import style.setBackgroundColorHex
import style.setBackgroundTintHex

/**
 * Acts as the presenter's view and as the listener for checklist rows and tag chips, so taps in
 * the adapter's rows come back here and open other screens.
 */
class ActivityDetailFragment :
        BaseFragment(),
        ActivityDetailView,
        CheckListViewHolder2.CheckListItemListener,
        TagViewBuilder.TagClickListener {

    /**
     * The keys written here must match those read in readArguments, and an id left at 0 is what
     * loadData and setupAdapter treat as absent.
     */
    companion object Factory {
        /**
         * Only the activity id is set, so every other id reads back as 0 and loadData takes the
         * loadActivityDetail branch.
         */
        fun newInstance(activityId: Int): ActivityDetailFragment {
            return ActivityDetailFragment().apply {
                arguments = Bundle().apply { putInt("ARGS_ACTIVITY_ID", activityId) }
            }
        }

        /**
         * Passing 0 for an id marks that context as absent. For example, onboardId 5 with courseId
         * 3 still loads the onboard section, because loadData checks onboardId before the
         * learning-path and course cases.
         */
        fun newInstanceWithSchedule(
                activityId: Int,
                courseId: Int,
                courseSectionId: Int,
                onboardId: Int,
                onboardSectionId: Int,
                learningPathId: Int,
                learningPathSectionId: Int,
                learningPathType: Int,
                slotId: Int,
                isFromSchedule: Boolean,
                schedulePathList: ArrayList<SchedulePath>
        ): ActivityDetailFragment {
            return ActivityDetailFragment().apply {
                arguments =
                        Bundle().apply {
                            putInt("ARGS_ACTIVITY_ID", activityId)
                            putInt("ARGS_COURSE_ID", courseId)
                            putInt("ARGS_COURSE_SECTION_ID", courseSectionId)
                            putInt("ARGS_ONBOARD_ID", onboardId)
                            putInt("ARGS_ONBOARD_SECTION_ID", onboardSectionId)
                            putInt("ARGS_LEARNINGPATH_ID", learningPathId)
                            putInt("ARGS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                            putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
                            putInt("ARGS_SLOT_ID", slotId)
                            putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
                            // putParcelableArrayList requires Parcelable items, and readArguments
                            // falls back to an empty list when this key is missing.
                            putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
                        }
            }
        }

    }

    /**
     * Filled by injectActivityDetail in onCreate, so any read before onCreate throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ActivityDetailPresenter

    @Inject
    lateinit var adapter: ActivityAdapter

    /**
     * Set in onAttach from the host context and handed to the adapter in setupAdapter.
     */
    private lateinit var addToPlaylistListener: OnAddToPlaylistListener
    /**
     * The bottom enroll bar views are looked up in initViews from the host activity's layout, not
     * from this fragment's own layout.
     */
    private lateinit var layoutBottom: LinearLayout
    private lateinit var tvNameBottom: TextViewCustom
    private lateinit var btnBottom: ButtonCustom
    /**
     * mActivity, mBaseCheckList and mInformation stay uninitialized until the presenter calls
     * setData. bindBottomBar, onTagSelected and onProgressClicked read mActivity and would throw
     * if called earlier.
     */
    private lateinit var mActivity: Activity
    /**
     * Supplied by the presenter through setDataManager. loadData passes it to the network check,
     * so it has to be set by then or the lateinit read throws.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mBaseCheckList: BaseCheckList
    private lateinit var mInformation: Information
    /**
     * Fired by the enroll button through onEnrollClicked and also passed to the adapter.
     */
    private lateinit var enrollClickListener: Dismissible

    /**
     * Receives next and previous schedule navigation, and is always called with a safe call.
     */
    private var contentListener: ScheduleListener? = null
    /**
     * Every id defaults to 0, which the code reads as absent, and only readArguments overwrites
     * these ids.
     */
    private var activityId: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0
    private var slotId = 0
    private var isFromSchedule = false
    /**
     * Set in setupAdapter when all six course, onboard and learning-path ids are 0. slotId and
     * learningPathType do not count toward this test.
     */
    private var isStandalone = false
    /**
     * Schedule navigation bar, also looked up from the host activity in initViews.
     */
    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView
    /**
     * Ordered schedule slots. setupViews treats each entry's indexSlot as its 1-based position in
     * this list.
     */
    private var schedulePaths = ArrayList<SchedulePath>()
    /**
     * Passed unchanged to the related-material screen from onTagSelected.
     */
    private var extras = HashMap<String, Any?>()
    private var criteria: Criteria? = null

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_match
    }

    /**
     * initViews must run first so the bottom-bar fields exist before a loader result reaches
     * setupViews or bindBottomBar.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initViews()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Presenter callback that reads mActivity, so it is valid only after setData. The button tap
     * goes through onEnrollClicked to the host's dismiss2.
     */
    override fun bindBottomBar() {
        tvNameBottom.text = mActivity.name
        val code = mActivity.enroll_condition?.code ?: ""
        btnBottom.text = code
        // The tint is only set when the activity has an enroll condition. The text above tolerates
        // a null condition by falling back to an empty string.
        mActivity.enroll_condition?.let { btnBottom.setBackgroundTintHex(it.color) }
        btnBottom.setOnClickListener { onEnrollClicked(it) }
    }

    /**
     * Order matters: the fields are stored before presenter.refresh(), setupAdapter and
     * setupViews, since those read them. setupAdapter runs before setupViews so the adapter is
     * already configured when it is attached to rvItem.
     */
    override fun setData(
            mActivity: Activity,
            mBaseCheckList: BaseCheckList,
            mInformation: Information,
            criteria: Criteria?
    ) {
        this.mActivity = mActivity
        this.mBaseCheckList = mBaseCheckList
        this.mInformation = mInformation
        this.criteria = criteria
        presenter.refresh()
        setupAdapter()
        setupViews()
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun showEmptyView() {
        emptyView?.showEmpty()
    }

    override fun hideEmptyView() {
        emptyView?.showContent()
    }

    override fun showContent() {
        hideEmptyView()
    }

    // This page shows no progress dialog, so there is none to hide.
    override fun hideProgress() {}

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), code, mDataManager)
    }

    /**
     * Each cast throws ClassCastException if the host does not implement that interface, so the
     * host context must implement all three.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.enrollClickListener = context as Dismissible
        this.contentListener = context as ScheduleListener
        this.addToPlaylistListener = context as OnAddToPlaylistListener
    }

    /**
     * Injection comes before attachView so the presenter field exists. Arguments are read here,
     * before onViewCreated triggers loadData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectActivityDetail(this)
        presenter.attachView(this)
        readArguments()
    }

    /**
     * Detaching here pairs with attachView in onCreate, so the presenter keeps this view while
     * only the view hierarchy is recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Home triggers back navigation, and the result still falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            requireBaseActivity().onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When t.message is null, toString() yields the text "null" for both the log and the toast.
     */
    override fun showError(t: Throwable) {
        Logger.error(t.message.toString())
        showToast(t.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), t)
    }

    /**
     * Check-in taps on checklist rows are ignored here.
     */
    override fun onCheckInClicked(mChecklist: CheckList) {}

    /**
     * Uses activityId from the arguments, not mActivity.id, together with the slot id.
     */
    override fun onInspectorClicked(mChecklist: CheckList) {
        InspectorListActivity.start(requireBaseActivity(), activityId, mChecklist.id, slotId)
    }

    /**
     * Opens related material with the source "tag", and a null tag id is sent as 0.
     */
    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        RelatedMaterialActivity.start(
                requireBaseActivity(),
                tagItem.name,
                "tag",
                mActivity.id,
                false,
                extras,
                tagItem.id ?: 0
        )
    }

    /**
     * Forwards the loaded activity plus every context id read from the arguments.
     */
    override fun onProgressClicked(mCheckListId: Int) {
        CheckListDetailActivity.start(
                requireBaseActivity(),
                mActivity,
                mCheckListId,
                activityId,
                courseId,
                slotId,
                courseSectionId,
                onboardId,
                onboardSectionId,
                learningPathId,
                learningPathSectionId,
                learningPathType
        )
    }

    /**
     * Every view comes from the host activity through findViewById, so that activity's layout must
     * contain these ids.
     */
    override fun initViews() {
        layoutBottom = requireBaseActivity().findViewById(R.id.layoutBottom)
        tvNameBottom = requireBaseActivity().findViewById(R.id.tvNameBottom)
        btnBottom = requireBaseActivity().findViewById(R.id.btnBottom)
        layoutBottomSchedule = requireBaseActivity().findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = requireBaseActivity().findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = requireBaseActivity().findViewById(R.id.iconNextSchedule)
        iconBackSchedule = requireBaseActivity().findViewById(R.id.iconBackSchedule)
        presenter.openDownloads()
    }

    /**
     * Returns before any request when the network check fails. Branch order decides precedence:
     * the plain activity load runs only when the course, onboard and learning-path ids are all 0.
     * Otherwise onboard wins, then learning path with or without a course, and the course section
     * comes last. For example, courseId 7 with the onboard and learning-path ids at 0 falls
     * through to else.
     */
    override fun loadData() {
        if (!NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager))
                return
        when {
            courseId == 0 && onboardId == 0 && learningPathId == 0 ->
                    presenter.loadActivityDetail(activityId)
            // Section ids are not checked, so a nonzero onboardId with onboardSectionId 0 still
            // takes this branch.
            onboardId != 0 ->
                    presenter.loadOnboardSectionDetail(
                            onboardId,
                            onboardSectionId,
                            slotId,
                            activityId
                    )
            learningPathId != 0 && courseId != 0 ->
                    presenter.loadLearningPathCourseSectionDetail(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            slotId,
                            activityId
                    )
            learningPathId != 0 && courseId == 0 ->
                    presenter.loadLearningPathSectionDetail(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            slotId,
                            activityId
                    )
            else ->
                    presenter.loadCourseSectionDetail(
                            courseId,
                            courseSectionId,
                            slotId,
                            activityId
                    )
        }
    }

    /**
     * Missing keys read as 0 or false, and without arguments every field keeps its default.
     */
    fun readArguments() {
        arguments?.let {
            activityId = it.getInt("ARGS_ACTIVITY_ID")
            courseId = it.getInt("ARGS_COURSE_ID")
            courseSectionId = it.getInt("ARGS_COURSE_SECTION_ID")
            onboardId = it.getInt("ARGS_ONBOARD_ID")
            onboardSectionId = it.getInt("ARGS_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("ARGS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("ARGS_LEARNINGPATH_SECTION_ID")
            isFromSchedule = it.getBoolean("ARGS_IS_FROM_SCHEDULE")
            schedulePaths = it.getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: ArrayList()
            learningPathType = it.getInt("ARGS_LEARNINGPATH_TYPE")
            slotId = it.getInt("ARGS_SLOT_ID")
        }
    }

    /**
     * Unlike the test in loadData, this standalone test also requires both section ids to be 0.
     */
    fun setupAdapter() {
        if (courseId == 0 &&
                        courseSectionId == 0 &&
                        onboardId == 0 &&
                        onboardSectionId == 0 &&
                        learningPathId == 0 &&
                        learningPathSectionId == 0
        ) {
            isStandalone = true
        }

        this.adapter.setData(
                requireBaseActivity(),
                mDataManager,
                mActivity,
                mBaseCheckList,
                mInformation,
                courseId,
                courseSectionId,
                slotId,
                onboardId,
                onboardSectionId,
                learningPathId,
                learningPathSectionId,
                learningPathType,
                criteria,
                isFromSchedule,
                isStandalone
        )
        // This fragment serves as both the checklist listener and the tag listener.
        this.adapter.setClickListeners(enrollClickListener, this, this, addToPlaylistListener)
    }

    /**
     * In schedule mode the enroll bar is hidden, and the navigation bar appears only for more than
     * one path. Otherwise the navigation bar is hidden, and the enroll bar is tied to scrolling
     * with a flag that is true only when an enroll condition exists and EnrollmentHelper allows
     * enrolling.
     */
    fun setupViews() {
        val linearLayoutManager = LinearLayoutManager(requireBaseActivity())

        rvItem.layoutManager = linearLayoutManager
        rvItem.adapter = adapter
        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentTypeHelper.styleNavigationIcons(mDataManager, iconBackSchedule, iconNextSchedule)
            if (schedulePaths.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                // Matching uses the enroll condition's slot id when there is one, and otherwise
                // compares the slot content id with mActivity.id; the result is 0 when nothing
                // matches. Example: with three paths and a match whose indexSlot is 2, the label
                // reads "2 / 3".
                val indexSlot =
                        schedulePaths
                                .firstOrNull {
                                    if (mActivity.enroll_condition?.slot_id != null) {
                                        it.slot?.id == mActivity.enroll_condition?.slot_id
                                    } else {
                                        it.slot?.content?.id == mActivity.id
                                    }
                                }
                                ?.indexSlot
                                ?: 0
                tvNameBottomSchedule.text = String.format("%d / %d", indexSlot, schedulePaths.size)

                // On the first slot, or when no path matches, Back is hidden, and on the last slot
                // Next is hidden. With one path this branch is never reached, because the bar is
                // only shown for more than one path.
                if (indexSlot <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (indexSlot == schedulePaths.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }
                // indexSlot is 1-based, so schedulePaths[indexSlot] is the next entry; the bound
                // check keeps the last slot from reading past the end. When no path matches,
                // indexSlot is 0, the check reads element 0, and Back is hidden, so its listener
                // (which would index -2) cannot be tapped.
                if (indexSlot < schedulePaths.size &&
                                schedulePaths.get(indexSlot).slot?.content?.content_type?.code_sub ==
                                        "course.coniclex" &&
                                schedulePaths.get(indexSlot).slot?.content?.has_permission == false
                ) {
                    // Example: for indexSlot 2 of 3 this checks schedulePaths[2], the entry after
                    // the current one.
                    iconNextSchedule.setBackgroundColorHex(mDataManager.getButtonDisableColor())
                    iconNextSchedule.isClickable = false
                }
                // indexSlot - 2 is the previous entry's 0-based position, so for indexSlot 3 it is
                // schedulePaths[1].
                if (indexSlot > 1 &&
                                schedulePaths.get(indexSlot - 2).slot?.content?.content_type?.code_sub ==
                                        "course.coniclex" &&
                                schedulePaths.get(indexSlot - 2).slot?.content?.has_permission ==
                                        false
                ) {
                    iconBackSchedule.setBackgroundColorHex(mDataManager.getButtonDisableColor())
                    iconBackSchedule.isClickable = false
                }
                // The listeners capture this indexSlot value, and each later setData runs
                // setupViews again, replacing them.
                iconNextSchedule.setOnClickListener { onNextScheduleClicked(indexSlot, it) }
                iconBackSchedule.setOnClickListener { onBackScheduleClicked(indexSlot, it) }
            } else {
                layoutBottomSchedule.visibility = View.GONE
            }
        } else {
            layoutBottomSchedule.visibility = View.GONE
            rvItem.toggleBottomOnScrollState(
                    linearLayoutManager,
                    layoutBottom,
                    mActivity.enroll_condition?.let { EnrollmentHelper.canEnroll(it) } ?: false
            )
        }
    }

    // TalsazoX courses without permission are not opened from the schedule navigation
    private fun onNextScheduleClicked(indexSlot: Int, it: View?) {
        // Repeats the permission check from setupViews and forwards only when the next entry is
        // allowed. indexSlot is passed to the listener unchanged, still 1-based.
        if (schedulePaths.get(indexSlot).slot?.content?.content_type?.code_sub ==
                        "course.coniclex" &&
                        schedulePaths.get(indexSlot).slot?.content?.has_permission == false
        ) {
            Logger.log("-")
            return
        }
        contentListener?.onNextSchedule(indexSlot)
    }

    private fun onBackScheduleClicked(indexSlot: Int, it: View?) {
        // Same check as for Next, applied to the previous entry at indexSlot - 2.
        if (schedulePaths.get(indexSlot - 2).slot?.content?.content_type?.code_sub ==
                        "course.coniclex" &&
                        schedulePaths.get(indexSlot - 2).slot?.content?.has_permission == false
        ) {
            Logger.log("-")
            return
        }
        contentListener?.onPreviousSchedule(indexSlot)
    }

    private fun onEnrollClicked(it: View?) {
        // An enroll tap only calls dismiss2 on the host's Dismissible.
        enrollClickListener.dismiss2()
    }
}
