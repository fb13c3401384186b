/*
 * Shows a course's details as rows of one RecyclerView and routes the learner's actions from them.
 * onCreate injects dependencies, attaches the presenter and reads the route ids from the
 * arguments. onViewCreated checks the network and asks CourseDetailPresenter to load a plain,
 * onboard or learning path course. The presenter supplies the DataManager through
 * attachDataManager and the data through showCourseReview, which fills ContentAdapter and installs
 * it; adapter clicks come back here for navigation, reviews, file downloads and tag searches. The
 * presenter is detached in onDestroy.
 */
package app.course.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.ContentListener
import com.santalu.emptyview.EmptyView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ReviewCustomDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger

/**
 * The course detail shown by CourseDetailActivity before the learner enrols: header, overview,
 * description, condition, materials, instructors, provider, reviews, contact and related content.
 * The host activity must implement Dismissible (enrol), MultiTypeClickListener and
 * OnAddToPlaylistListener.
 */
class CourseDetailFragment : BaseFragment(), CourseDetailView, ReviewCustomDialog.ReviewSubmitListener,
    ContentListener, TagViewBuilder.TagClickListener {

    /**
     * Set by the inject call in onCreate; any use before that throws because the property is
     * lateinit.
     */
    @Inject
    lateinit var presenter: CourseDetailPresenter

    /**
     * Holds every section of the page; showCourseReview fills it and only then sets it on the
     * list.
     */
    @Inject
    lateinit var adapter: ContentAdapter

    /**
     * Handles material file downloads; attached to the host activity and this lifecycle in
     * onCreate and given the permission results in onRequestPermissionsResult.
     */
    @Inject
    lateinit var fileListener: MaterialFileListener

    /**
     * Set only by attachDataManager. fetchData, submitReview and showProgress read it and throw if
     * it has not been set yet.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Kept from showCourseReview; navigateToCourse does nothing while it is still null.
     */
    private var mCourse: Course? = null
    /**
     * Kept from showCourseReview, possibly null, and passed on as it is by openGamification.
     */
    private var criteria: Criteria? = null

    private lateinit var enrollListener: Dismissible
    private lateinit var multiContentListener: MultiTypeClickListener
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    /**
     * Route ids read from the arguments. Bundle.getInt returns 0 for a missing key, so 0 means the
     * route is absent, and fetchData picks its loader from onboardId and learningPathId.
     */
    private var courseId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var slotId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var isFromSchedule = false
    private var schedulePathList = arrayListOf<SchedulePath>()

    private val tagParams = hashMapOf<String, Any?>()

    /**
     * Loading, empty and content states all go through the EmptyView found as ViewIds.emptyView.
     */
    override fun getLayoutId(): Int = R.layout.view_recyclerview

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast throws ClassCastException if the host activity does not implement that
        // interface.
        enrollListener = context as Dismissible
        multiContentListener = context as MultiTypeClickListener
        addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because attachView and fileListener.attach use the injected
        // fields.
        getFragmentComponent().inject(this)
        presenter.attachView(this)
        fileListener.attach(requireBaseActivity(), lifecycle, this)
        // Reading the ids here means they are ready before onViewCreated calls fetchData.
        readArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.rvItem)
        // Only the layout manager is set here; the adapter goes on the list once showCourseReview
        // has data.
        recyclerView.layoutManager = LinearLayoutManager(requireBaseActivity())
        fetchData()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        fileListener.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Without arguments every id stays 0, and fetchData loads the plain course with courseId 0.
     */
    private fun readArguments() {
        arguments?.let {
            courseId = it.getInt("ARGS_COURSE_ID")
            onboardId = it.getInt("ARGS_ONBOARD_ID")
            onboardSectionId = it.getInt("ARGS_ONBOARD_SECTION_ID")
            slotId = it.getInt("ARGS_SLOT_ID")
            learningPathId = it.getInt("ARGS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("ARGS_LEARNINGPATH_SECTION_ID")
            learningPathType = it.getInt("ARGS_LEARNINGPATH_TYPE")
            isFromSchedule = it.getBoolean("ARGS_IS_FROM_SCHEDULE")
            // getParcelableArrayList returns null when the key is absent, as it is with
            // fragment(); the empty list keeps the field non-null.
            schedulePathList = it.getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: arrayListOf()
        }
    }

    // Same routing as the enrolled course screen: onboard wins over learning path.
    private fun fetchData() {
        // If this check fails, no load is requested.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            // Example: onboardId 5 with learningPathId 9 loads the onboard course; onboardId 0
            // with learningPathId 9 loads the learning path course; both 0 loads the plain course.
            if (onboardId == 0 && learningPathId == 0) {
                presenter.loadCourseDetail(courseId)
            } else if (onboardId != 0) {
                presenter.loadOnboardCourse(onboardId, onboardSectionId, courseId)
            } else {
                presenter.loadLearningPathCourse(learningPathId, learningPathSectionId, learningPathType, courseId)
            }
        }
    }

    override fun attachDataManager(dataManager: DataManager) {
        mDataManager = dataManager
    }

    /**
     * The presenter calls this with the loaded course; reviewScore, reviewMessage and listData may
     * be null and reach the adapter unchanged.
     */
    override fun showCourseReview(
        course: Course,
        reviewScore: ReviewScore?,
        reviewMessage: ArrayList<ReviewMessage>?,
        criteria: Criteria?,
        listData: ArrayList<Any>?
    ) {
        mCourse = course
        this.criteria = criteria
        adapter.setCourseData(
            requireBaseActivity(), mDataManager, course, reviewScore, reviewMessage, listData,
            onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType,
            isFromSchedule, criteria, true
        )
        // The listeners are set after the data and before the adapter goes on the list; this
        // fragment fills three of the slots itself.
        adapter.setClickListeners(enrollListener, this, this, this, multiContentListener, addToPlaylistListener)
        // requireView throws if the view has already been destroyed when the data arrives.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
        showContent()
    }

    override fun navigateToCourse() {
        // Returns without navigating until showCourseReview has stored a course.
        val course = mCourse ?: return
        MaterialActivity.startWithCourse(
            requireBaseActivity(), course, onboardId, onboardSectionId,
            learningPathId, learningPathSectionId, learningPathType, isFromSchedule
        )
    }

    override fun openGamification(dataManager: DataManager) {
        // Sends the criteria kept from showCourseReview, which may be null, along with the fixed
        // key "course.course" and the course id.
        CriteriaDetailActivity.start(requireBaseActivity(), dataManager, criteria, "course.course", courseId)
    }

    override fun submitReview(comment: String, markClass: Int) {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            presenter.postReview(comment, markClass, courseId)
        }
    }

    // The material rows report the same ids as the enrolled course screen's material list.
    override fun fileDownloadedItemClicked(
        assignmentToken: Int, assignmentId: Int, type: Int, submitId: Int, submitFileId: Int,
        deposit: Int, fileCount: Int, group: Int, files: ArrayList<Material>?
    ) {
        // The leading 1 and isFromSchedule are added to the ids that the row reports before
        // everything goes to fileListener.
        fileListener.update(
            1, assignmentToken, assignmentId, type, submitId, submitFileId, deposit, fileCount,
            group, isFromSchedule, files
        )
    }

    override fun onTagSelected(tagContent: BaseTagType.TagContent) {
        // A tag without an id is searched with id 0; its name, the type "tag", the course id and
        // tagParams go along with it.
        RelatedMaterialActivity.start(requireBaseActivity(), tagContent.name, "tag", courseId, false, tagParams, tagContent.id ?: 0)
    }

    override fun showLoading() {
        // The safe call makes this a no-op when the view does not exist; loading and hideProgress
        // both put the EmptyView into its empty state, and only showContent reveals the list.
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
    }

    override fun hideProgress() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
    }

    override fun showContent() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun showProgress(stringResource: Int) {
        // The MvpView progress call that takes a string resource shows an error alert built from
        // that resource through ServiceResult.
        ServiceResult.onAlertError(requireBaseActivity(), stringResource, mDataManager)
    }

    override fun showError(throwable: Throwable) {
        // A throwable without a message is logged as the text "null" before ServiceResult handles
        // it.
        Logger.error(throwable.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), throwable)
    }

    companion object {
        /**
         * Only the course id is set, so the other fields read back as 0, false or an empty list
         * and fetchData loads the plain course.
         */
        fun fragment(courseId: Int): CourseDetailFragment {
            return CourseDetailFragment().apply {
                arguments = Bundle().apply { putInt("ARGS_COURSE_ID", courseId) }
            }
        }

        /**
         * Carries the full route; in fetchData a nonzero onboardId takes precedence over
         * learningPathId.
         */
        fun fragmentForPath(
            courseId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            slotId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            isFromSchedule: Boolean,
            schedulePathList: ArrayList<SchedulePath>
        ): CourseDetailFragment {
            return CourseDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARGS_COURSE_ID", courseId)
                    putInt("ARGS_ONBOARD_ID", onboardId)
                    putInt("ARGS_ONBOARD_SECTION_ID", onboardSectionId)
                    putInt("ARGS_SLOT_ID", slotId)
                    putInt("ARGS_LEARNINGPATH_ID", learningPathId)
                    putInt("ARGS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                    putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
                    putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
                    putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
                }
            }
        }
    }
}
