/*
 * A fragment that shows a course's enrollment screen as a list, with a bottom bar for enrolling or
 * for stepping through a schedule. The companion factories put ids into the arguments, and
 * onCreate reads them back after injection and presenter attachment. onViewCreated binds the host
 * activity's bottom-bar views, then fetchData picks one of three presenter loads from which ids
 * are nonzero. The presenter hands results to showEnrollDetails, which stores them and runs
 * identification before onContinueMaterial fills the adapter and RecyclerView. mCourse and
 * mSurveyList are lateinit and set only in showEnrollDetails, so any callback reading them must
 * come after it.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail.enroll

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import con.conicle.aia.betogether.R

import app.course.holder.CourseViewHolder
import app.download.ContentListener
import schedule.ScheduleListener
import app.ui.SpaceItemDecoration
import style.toggleBottomOnScrollState
import style.setBackgroundColorHex

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.CancelDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.NullSafeUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.SlotContentHelper
import com.talsazo.hrd.util.TagViewBuilder
import com.santalu.emptyview.EmptyView
import logging.Logger

/**
 * Implements the listener interfaces itself, so the adapter, the identification helper and the
 * cancel dialog all call back into this fragment.
 */
class CourseEnrollActivity : BaseFragment(), CourseEnrollView, CourseViewHolder.CourseItemListener, ContentListener, TagViewBuilder.TagClickListener, IdentificationHelper.IdentificationHelperListener, CancelDialog.CancelListener {

    /**
     * The three injected members exist only after injectCourseEnroll runs in onCreate, so nothing
     * may touch them earlier.
     */
    @Inject lateinit var presenter: CourseEnrollPresenter
    @Inject lateinit var adapter: CourseEnrollNavigator
    @Inject lateinit var presenterFile: MaterialFileListener

    /**
     * Assigned only through setDataManager, and fetchData, showProgress and the bottom bars read
     * it, so that setter must run before onViewCreated.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Assigned only in showEnrollDetails; every read before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCourse: Course
    private var eCertificate : ECertificate? = null
    private var publicRequest : PublicRequest? = null
    private lateinit var mSurveyList: SurveyList

    /**
     * Ids default to 0, and 0 means "no such context": fetchData, bindAdapter and onConfirm2
     * choose their branch by which of these ids are 0.
     */
    private var courseId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0

    /**
     * Matched against SchedulePath.id in bindLayout to find the current position in
     * schedulePathList; newInstance never sets it, so it stays 0 there.
     */
    private var slotId = 0

    private var learningPathType = 0
    private var isFromSchedule = false
    /**
     * Set to true only in bindAdapter, when all four onboard and learning-path ids are 0, and
     * never set back to false.
     */
    private var isStandalone = false

    private var criteria: Criteria? = null
    /**
     * These bottom-bar views are looked up on the host activity rather than on this fragment's own
     * view, in initViews.
     */
    private lateinit var layoutBottom : LinearLayout
    private lateinit var btnBottom : ButtonCustom
    private lateinit var tvNameBottom : TextViewCustom

    private lateinit var layoutBottomSchedule : LinearLayout
    private lateinit var tvNameBottomSchedule : TextViewCustom
    private lateinit var iconNextSchedule : ImageView
    private lateinit var iconBackSchedule : ImageView

    /**
     * Replaced by the list in the arguments, or kept empty if the arguments hold none.
     */
    private var schedulePathList = arrayListOf<SchedulePath>()
    private var scheduleListener: ScheduleListener? = null

    private var contentList : ArrayList<Any>? = null

    private var tagParams = hashMapOf<String, Any?>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast uses plain as, so a host that does not implement ScheduleListener,
        // MultiTypeClickListener and PlaylistActions.OnAddToPlaylistListener makes attach throw
        // ClassCastException.
        scheduleListener = context as ScheduleListener
        multiContentListener = context as MultiTypeClickListener
        addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must precede attachView, and readArguments runs last here so the ids are in
        // place before onViewCreated calls fetchData.
        getFragmentComponent().injectCourseEnroll(this)
        presenter.attachView(this)

        presenterFile.attach(requireBaseActivity(), lifecycle, this)

        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate, so the presenter holds the view for the fragment's
        // whole lifetime, not just the view's.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        fetchData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home triggers back navigation, yet the superclass result is still returned for every
            // item.
            android.R.id.home -> requireBaseActivity().onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun showProgress(code: Int) {
        // Only forwards the code to ServiceResult.onAlertError with the data manager; no progress
        // view is touched.
        ServiceResult.onAlertError(requireBaseActivity(), code, mDataManager)
    }

    override fun fileDownloadedItemClicked(
        chapterId: Int,
        assignmentId: Int,
        sectionId: Int,
        onboardId: Int,
        learningPathId: Int,
        slotId: Int,
        materialType: Int,
        contentId: Int,
        data: ArrayList<Material>?
    ) {
        // Passes this fragment's own isFromSchedule flag along with the caller's ids and
        // materials.
        presenterFile.update(1, chapterId, assignmentId, sectionId, onboardId, learningPathId, slotId, materialType, contentId, isFromSchedule, data)
    }

    override fun onStartLearning() {
        // A nonzero learning path sends the schedule list with slotId 0; any other case, onboard
        // included, opens the prerequisite screen with only the course id.
        if (learningPathId != 0) {
            PrerequisiteActivity.start(
                requireBaseActivity(), learningPathId, learningPathSectionId, courseId,
                learningPathType = learningPathType, contentType = "course.course", slotId = 0,
                schedulePathList = schedulePathList)
        } else {
            PrerequisiteActivity.startForContent(requireBaseActivity(), courseId, "course.course")
        }
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    fun clearViewCache() {
        // Called from onDestroyView so cached views from a destroyed hierarchy are never handed
        // out again.
        viewCache.clear()
    }

    /**
     * Looks up the map first, then the fragment's current view; only hits are cached, so a miss is
     * retried next time, and the result is null while no view exists.
     */
    fun findCachedViewById(id: Int): View? {
        val cachedView = viewCache[id]
        if (cachedView != null) return cachedView
        val view = view?.findViewById<View>(id)
        view?.let { viewCache[id] = it }
        return view
    }

    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        // A tag without an id is sent as 0; the course id comes from mCourse, so this needs
        // showEnrollDetails to have run.
        RelatedMaterialActivity.start(requireBaseActivity(), tagItem.name, "tag", mCourse.id, false, tagParams, tagItem.id ?: 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onCancelRequested() {
        // With no attached context the request is dropped and no dialog is shown.
        val ctx = context ?: return
        CancelDialog(ctx, mDataManager, mCourse.name ?: "").show(this)
    }

    override fun onConfirm2(message: String) {
        // Missing transaction and content-type ids are sent as 0.
        val transactionId = mCourse.transaction?.id ?: 0
        val request = CancelContentRequest(
            message, mCourse.id,
            mCourse.content_type?.id ?: 0, transactionId
        )
        // The completion callback is empty, and the host activity is finished right after the
        // call, without waiting for the result.
        presenter.cancelContent(mCourse.id, request) {
        }

        requireBaseActivity().finish()
        // Same three-way choice as fetchData: with onboardId 5 and learningPathId 9 the onboard
        // branch wins, and the last branch is reached only with onboardId 0.
        if (onboardId == 0 && learningPathId == 0) {
            CourseDetailActivity.startCourse(requireBaseActivity(), courseId)
        } else if (onboardId != 0) {
            CourseDetailActivity.startWithSchedule(requireBaseActivity(), courseId, onboardId, onboardSectionId)
        } else {
            CourseDetailActivity.startWithSchedule(requireBaseActivity(), courseId, onboardId, onboardSectionId, learningPathId, learningPathSectionId)
        }
    }

    override fun onContinueMaterial() {
        // The adapter gets its data before bindLayout attaches it to the RecyclerView.
        bindAdapter()
        bindLayout()
        presenter.hideLoadingView()
    }

    fun bindAdapter() {
        if (onboardId == 0 && onboardSectionId == 0 && learningPathId == 0 && learningPathSectionId == 0) {
            isStandalone = true
        }
        adapter.setCourseData(
            requireBaseActivity(), mDataManager,
            mCourse, publicRequest, eCertificate, mSurveyList, contentList,
            onboardId, onboardSectionId, learningPathId, learningPathSectionId,
            learningPathType, isFromSchedule,
            criteria, isStandalone)
        // The fragment fills the first three listener slots itself; the last two are the host
        // listeners cast in onAttach.
        adapter.setClickListeners(
            this, this,
            this, multiContentListener, addToPlaylistListener
        )
    }

    override fun onEnrollBlocked() {
        // The blocking section and slot ids come from the course's enroll condition, and nothing
        // opens unless both are present.
        val sectionId = mCourse.enroll_condition?.section_id
        val slotId = mCourse.enroll_condition?.slot_id
        NullSafeUtils.ifBothNotNull(sectionId, slotId) { materialSectionId, slotItemId ->
            val material = mCourse.section_list?.find { it.id == materialSectionId }
            // The slot is searched only inside the matching section, and the material opens only
            // when both lookups succeed.
            val slot = material?.slot_list?.find { it.id == slotItemId }
            NullSafeUtils.ifBothNotNull(material, slot) { materialSection, slotItem ->
                SlotContentHelper.openCourseMaterial(
                    requireBaseActivity(),
                    mCourse,
                    materialSection, slotItem,
                    onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, "course.course", this)
            }
        }
    }

    fun readArguments() {
        // Keys absent from the bundle read as 0, false or an empty list, so a fragment from
        // newInstance ends up with only courseId set.
        arguments?.let {
            courseId = it.getInt("ARGS_COURSE_ID")

            onboardId = it.getInt("ARGS_ONBOARD_ID")
            onboardSectionId = it.getInt("ARGS_ONBOARD_SECTION_ID")

            learningPathId = it.getInt("ARGS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("ARGS_LEARNINGPATH_SECTION_ID")

            isFromSchedule = it.getBoolean("ARGS_IS_FROM_SCHEDULE")
            schedulePathList = it.getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            learningPathType = it.getInt("ARGS_LEARNINGPATH_TYPE")

            slotId = it.getInt("ARGS_SLOT_ID")
        }
    }

    override fun hideProgress() {
        // Switches the EmptyView to its empty state; setupIdentification calls this before any
        // content is bound.
        val emptyView: EmptyView? = findCachedViewById(ViewIds.emptyView) as EmptyView?
        emptyView?.showEmpty()
    }

    override fun showContent() {
        val emptyView: EmptyView? = findCachedViewById(ViewIds.emptyView) as EmptyView?
        emptyView?.showContent()
    }

    fun fetchData() {
        // When this check fails nothing is loaded, and the screen keeps whatever state it has.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            // onboardId takes priority: with both onboardId and learningPathId nonzero, only the
            // onboard detail is loaded.
            if (onboardId == 0 && learningPathId == 0) {
                presenter.loadCourseDetail(courseId)
            } else if (onboardId != 0) {
                presenter.loadOnboardDetail(onboardId, onboardSectionId, courseId)
            } else {
                presenter.loadLearningPathDetail(learningPathId, learningPathSectionId, learningPathType, courseId)
            }
        }
    }

    fun initViews() {
        // The host activity's layout must contain all seven ids, since lateinit fields cannot hold
        // a missing view.
        layoutBottom = requireBaseActivity().findViewById(R.id.layoutBottom)
        tvNameBottom = requireBaseActivity().findViewById(R.id.tvNameBottom)
        btnBottom = requireBaseActivity().findViewById(R.id.btnBottom)

        layoutBottomSchedule = requireBaseActivity().findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = requireBaseActivity().findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule  = requireBaseActivity().findViewById(R.id.iconNextSchedule)
        iconBackSchedule  = requireBaseActivity().findViewById(R.id.iconBackSchedule)

        // Runs only after the bottom-bar views are bound.
        presenter.pushDataToView()
    }

    override fun hideLoading() {
        // Reads mCourse, so it is valid only after showEnrollDetails has stored a course.
        bindCourseBottomBar(tvNameBottom, btnBottom, mCourse, mDataManager, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, this)
        showContent()
    }

    override fun showEnrollDetails(mCourse: Course,
                                   eCertificate: ECertificate?, mSurveyList: SurveyList,
                                   publicRequest: PublicRequest?,
                                   criteria: Criteria?,
                                   contentList : ArrayList<Any>?
    ) {
        // All results are stored before setupIdentification, because the identification path and
        // bindAdapter read these fields.
        this.mCourse =  mCourse
        this.eCertificate = eCertificate
        this.mSurveyList = mSurveyList
        this.publicRequest = publicRequest
        this.criteria = criteria

        this.contentList = contentList

        setupIdentification()
    }

    fun setupIdentification() {
        hideProgress()
        val identification = mCourse.identification
        // Without identification the flow continues straight to onContinueMaterial; otherwise the
        // helper, given this fragment as listener, controls what follows.
        if (identification != null) {
            val helper = IdentificationHelper(this)
            helper.initWithCourse(mCourse.id, identification, mDataManager, lifecycle, requireBaseActivity())
        } else {
            onContinueMaterial()
        }
    }

    fun bindLayout() {
        // The RecyclerView comes from this fragment's own layout through the view cache, unlike
        // the bottom bars.
        val layoutManager = LinearLayoutManager(requireBaseActivity())
        (findCachedViewById(ViewIds.rvItem) as RecyclerView).layoutManager = layoutManager
        (findCachedViewById(ViewIds.rvItem) as RecyclerView).adapter = adapter
        (findCachedViewById(ViewIds.rvItem) as RecyclerView).addItemDecoration(SpaceItemDecoration(16))

        // A schedule hides the enroll bar and shows the schedule navigator instead, but only when
        // there is more than one entry.
        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentTypeHelper.styleNavigationIcons(mDataManager, iconBackSchedule, iconNextSchedule)

            if (schedulePathList.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                val slotSelected = schedulePathList.find { it.id == slotId }
                // indexSlot is 1-based: the next item sits at indexSlot, the previous one at indexSlot - 2
                val indexSlot = slotSelected?.indexSlot ?: 0
                // With 4 entries and the current slot at indexSlot 2, the label reads "2 / 4",
                // next targets entry 2 and back targets entry 0; an unmatched slotId gives "0 /
                // 4".
                tvNameBottomSchedule.text = String.format("%d / %d", indexSlot, schedulePathList.size)

                // The first position hides back and the last hides next; since the size exceeds 1,
                // these cases never overlap.
                if (indexSlot <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (indexSlot == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }

                // A next entry exists only while indexSlot is below the size, which keeps the
                // index in range.
                if (indexSlot < schedulePathList.size) {
                    // Only "course.coniclex" entries whose has_permission is false are greyed out;
                    // a null permission counts as allowed.
                    when(schedulePathList[indexSlot].slot?.content?.content_type?.code_sub) {
                        "course.coniclex" -> {
                            val hasPermission = schedulePathList[indexSlot].slot?.content?.has_permission
                            if (hasPermission == false) {
                                iconNextSchedule.setBackgroundColorHex(mDataManager.getButtonDisableColor())
                                iconNextSchedule.isClickable = false
                            }
                        }
                    }
                }
                if (indexSlot > 1) {
                    when(schedulePathList[indexSlot - 2].slot?.content?.content_type?.code_sub) {
                        "course.coniclex" -> {
                            val hasPermission = schedulePathList[indexSlot - 2].slot?.content?.has_permission
                            if (hasPermission == false) {
                                iconBackSchedule.setBackgroundColorHex(mDataManager.getButtonDisableColor())
                                iconBackSchedule.isClickable = false
                            }
                        }
                    }
                }

                // setOnClickListener makes the view clickable again, so the permission check is
                // repeated inside the listener.
                iconNextSchedule.setOnClickListener {
                    when(schedulePathList[indexSlot].slot?.content?.content_type?.code_sub) {
                        "course.coniclex" -> {
                            val hasPermission = schedulePathList[indexSlot].slot?.content?.has_permission
                            if (hasPermission == false) {
                                Logger.debug("-")
                                return@setOnClickListener
                            }
                        }
                    }
                    // The host receives the current 1-based position and decides which entry to
                    // open.
                    scheduleListener?.onNextSchedule(indexSlot)
                }
                iconBackSchedule.setOnClickListener {
                    when(schedulePathList[indexSlot - 2].slot?.content?.content_type?.code_sub) {
                        "course.coniclex" -> {
                            val hasPermission = schedulePathList[indexSlot - 2].slot?.content?.has_permission
                            if (hasPermission == false) {
                                Logger.debug("-")
                                return@setOnClickListener
                            }
                        }
                    }
                    scheduleListener?.onPreviousSchedule(indexSlot)
                }
            } else {
                layoutBottomSchedule.visibility = View.GONE
            }
        } else {
            layoutBottomSchedule.visibility = View.GONE

            val recyclerView = findCachedViewById(ViewIds.rvItem) as RecyclerView
            // canEnroll decides how the enroll bar reacts to scrolling; the !! throws if the
            // course has no enroll_condition.
            recyclerView.toggleBottomOnScrollState(layoutManager, layoutBottom, EnrollmentHelper.canEnroll(mCourse.enroll_condition!!))
        }
    }

    /**
     * Both are assigned in onAttach, before any call to bindAdapter.
     */
    private lateinit var multiContentListener : MultiTypeClickListener
    private lateinit var addToPlaylistListener : PlaylistActions.OnAddToPlaylistListener

    /**
     * This layout must hold the ViewIds.rvItem and ViewIds.emptyView views looked up through the
     * cache.
     */
    override fun getLayoutId(): Int = R.layout.view_recyclerview

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }


    /**
     * Filled by findCachedViewById and emptied in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        // Only the course id goes into the arguments, so fetchData loads the plain course detail
        // and bindAdapter marks the screen standalone.
        fun newInstance(id: Int): CourseEnrollActivity {
            val args = Bundle()
            args.putInt("ARGS_COURSE_ID", id)
            val fragment = CourseEnrollActivity()
            fragment.arguments = args
            return fragment
        }

        fun newInstanceWithSchedule(
            courseId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            slotId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            isFromSchedule: Boolean,
            schedulePathList: ArrayList<SchedulePath>
        ): CourseEnrollActivity {
            // These key strings must stay identical to those read in readArguments, or the values
            // silently fall back to 0, false or an empty list.
            val args = Bundle()
            args.putInt("ARGS_COURSE_ID", courseId)
            args.putInt("ARGS_ONBOARD_ID", onboardId)
            args.putInt("ARGS_ONBOARD_SECTION_ID", onboardSectionId)

            args.putInt("ARGS_LEARNINGPATH_ID", learningPathId)
            args.putInt("ARGS_LEARNINGPATH_SECTION_ID", learningPathSectionId)

            args.putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
            args.putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
            args.putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)

            args.putInt("ARGS_SLOT_ID", slotId)

            val fragment = CourseEnrollActivity()
            fragment.arguments = args
            return fragment
        }
    }
}
