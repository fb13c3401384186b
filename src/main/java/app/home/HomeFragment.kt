/*
 * Shows one content provider's home screen in a RecyclerView and opens the matching detail screen
 * when a highlight banner is tapped. The fragment reads a provider id and an optional content-type
 * list from its arguments when the view is created. It then asks the injected presenter to load
 * data, and the presenter answers through the ContentView callbacks. showContentProvider passes
 * every list to the injected HomeAdapter and then wires up the RecyclerView. The See More click
 * and most tracker callbacks go to the host Listener, which the host activity must implement.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ContentTypeConfig
import app.instructor.InstructorSectionViewHolder.OnSeeMoreClickListener
import app.ui.SpaceItemDecoration
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.NetworkUtils
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import ui.highlight.HighlightBannerAdapter.OnHighlightClickListener
import javax.inject.Inject
import logging.Logger

class HomeFragment :
    BaseFragment(),
    ContentView,
    OnHighlightClickListener,
    OnSeeMoreClickListener,
    AnalyticsTracker {

    /**
     * Field-injected in onCreate by fragmentComponent.inject, so it is set before onViewCreated
     * attaches this view to it.
     */
    @Inject
    lateinit var presenter: ContentPresenter

    @Inject
    lateinit var adapter: HomeAdapter

    /**
     * Only assigned in setDataManager, and loadContent, updateAdapter and the error callbacks read
     * it. If nothing has called setDataManager by then, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Stays 0 if there are no arguments. If the bundle lacks the key, getInt also returns 0.
     */
    private var providerId: Int = 0
    /**
     * The host activity, captured in onAttach, which runs before onCreate and onViewCreated.
     */
    private lateinit var listener: Listener
    /**
     * Set only inside readArguments' arguments block. A fragment built without arguments leaves it
     * uninitialized, so loadContent would throw.
     */
    private lateinit var mBaseContentTypeList: ArrayList<BaseContentType>

    override fun getLayoutId(): Int = R.layout.view_recyclerview_not_center

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement Listener.
        listener = context as Listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before loading so presenter callbacks have a target. It is detached
        // again in onDestroyView.
        presenter.attachView(this)
        readArguments()
        // refreshData runs before loadContent because loadContent passes mDataManager to the
        // network check and so needs it already assigned.
        refreshData()
        loadContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    fun readArguments() {
        arguments?.let {
            // These keys must match the ones newInstance writes, or the values silently fall back
            // to 0 and an empty list.
            providerId = it.getInt("ARGS_PROVIDER_ID")
            // A missing or null list becomes an empty list, which makes loadContent take the
            // provider branch.
            mBaseContentTypeList = it.getParcelableArrayList("ARGS_CONTENT_LIST") ?: arrayListOf()
        }
    }

    /**
     * Public Methods
     */
    fun refreshData() {
        presenter.passDataManager()
    }

    fun loadContent() {
        // Nothing is requested when the check reports no network. The true argument and
        // mDataManager are passed straight through to NetworkUtils.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            // Load based on contentTypes if available, otherwise fallback to provider
            if (mBaseContentTypeList.isNotEmpty()) {
                // Only the first entry drives the request, and the whole list is passed along. For
                // example, with entries id 5 code "course.course" and id 7, the call is
                // loadContentType(providerId, 5, 1, "course.course", list), where 1 is the fixed
                // third argument.
                val contentType = mBaseContentTypeList.first()
                // contentType.code!! throws NullPointerException if the first entry has no code.
                presenter.loadContentType(
                    providerId,
                    contentType.id,
                    1,
                    contentType.code!!,
                    mBaseContentTypeList
                )
            } else {
                presenter.loadContentProvider(providerId)
            }
        }
    }

    fun updateAdapter(
        mContentProvider: ContentProvider,
        mHighlight: List<Highlight>,
        mInstructorList: ArrayList<Instructor>,
        mCourse: List<Course>,
        mClass: List<Classes>,
        mSurvey: List<Survey>,
        mExam: List<Exam>,
        mLearningPath: List<LearningPath>,
        mActivity: List<Activity>,
        mLive: List<Live>,
        mLearningMaterial: List<LearningMaterial>,
        mPublicLearning: List<PublicLearning>,
        mCategory: List<Category>
    ) {
        // Hands the current activity, mDataManager and all thirteen data sets to the adapter in
        // one call. No list is filtered here.
        adapter.setData(
            requireBaseActivity(),
            mDataManager,
            mContentProvider,
            mHighlight,
            mInstructorList,
            mCourse,
            mClass,
            mSurvey,
            mExam,
            mLearningPath,
            mActivity,
            mLive,
            mLearningMaterial,
            mPublicLearning,
            mCategory
        )
        // The fragment itself is passed three times, as the object that receives the adapter's
        // callbacks, including highlight and See More clicks.
        adapter.setClickListeners(this, this, this)
    }

    /**
     * Runs after every showContentProvider, so each load sets a new LinearLayoutManager and
     * attaches the adapter again.
     */
    fun setupRecyclerView() {
        // Each statement looks up the view again and does nothing if the view is gone, for example
        // after onDestroyView.
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)
            ?.layoutManager = LinearLayoutManager(
            requireBaseActivity()
        )
        // Nested scrolling is turned off on the list.
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.isNestedScrollingEnabled =
            false
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)
            ?.addItemDecoration(SpaceItemDecoration(8))
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.adapter = adapter
    }

    /**
     * Trigger Interface
     */
    interface Listener {
        /**
         * Called from onSeeMoreClick.
         */
        fun onRefresh()
        /**
         * Receives a content-type code string such as "course.course". The tracker overrides below
         * pass fixed codes.
         */
        fun openContentType(contentType: String)
    }

    override fun onHighlightClicked(mHighlight: Highlight) {
        // A non-empty external_link wins over content_type and opens through ACTION_VIEW, so any
        // app that handles the URI can take it.
        if (mHighlight.external_link != null && mHighlight.external_link!!.isNotEmpty()) {
            val openLinkIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(mHighlight.external_link))
            requireBaseActivity().startActivity(openLinkIntent)
        } else if (mHighlight.content_type != null) {
            // Branches are tried top to bottom and the first match wins. A type with no match does
            // nothing. Each branch uses content_id!!, which throws if the id is null. For example,
            // with an empty external_link and type "course.course", CourseDetailActivity opens
            // with that id.
            when (mHighlight.content_type) {
                "event.event" -> {
                    ClassesDetailActivity.startForContent(requireBaseActivity(), mHighlight.content_id!!)
                }
                "survey.survey" -> {
                    SurveyDetailActivity.launchSurvey(requireBaseActivity(), mHighlight.content_id!!, "survey.survey")
                }
                "exam.exam" -> {
                    ExamDetailActivity.startWithExam(requireBaseActivity(), mHighlight.content_id!!, "exam.exam")
                }
                "course.course" -> {
                    CourseDetailActivity.startCourse(requireBaseActivity(), mHighlight.content_id!!)
                }
                "learning_path.learningpath" -> {
                    LearningPathScheduleDetailActivity.launch(requireBaseActivity(), mHighlight.content_id!!, 0)
                }
                "activity.activity" -> {
                    ActivityDetailActivity.start(requireBaseActivity(), mHighlight.content_id!!)
                }
                "public_learning.solvofen" -> {
                    PublicLearningActivity.startActivity(requireBaseActivity(), mHighlight.content_id!!)
                }
                "live.live" -> {
                    LiveDetailActivity.startWithLive(requireBaseActivity(), mHighlight.content_id!!)
                }
                in ContentTypeConfig.instance.trackedMediaTypes -> {
                    // The content type is forwarded so the detail screen receives it, along with
                    // the fixed last argument 1.
                    LearningMaterialDetailActivity.launcher.start(requireBaseActivity(), mHighlight.content_id!!, mHighlight.content_type, 1)
                }
                "material.article" -> {
                    LearningMaterialArticleDetailActivity.startWithFragment(requireBaseActivity(), mHighlight.content_id!!)
                }
            }
        }
    }

    override fun onSeeMoreClick() {
        // The See More click is not handled here. It is forwarded to the host's onRefresh.
        listener.onRefresh()
    }

    /**
     * Content View Interface
     */
    override fun showContentProvider(
        mContentProvider: ContentProvider,
        mHighlight: List<Highlight>,
        mInstructorList: ArrayList<Instructor>,
        mCourse: List<Course>,
        mClass: List<Classes>,
        mSurvey: List<Survey>,
        mExam: List<Exam>,
        mLearningPath: List<LearningPath>,
        mActivity: List<Activity>,
        mLive: List<Live>,
        mLearningMaterial: List<LearningMaterial>,
        mPublicLearning: List<PublicLearning>,
        mCategory: List<Category>
    ) {
        // The adapter gets its data before setupRecyclerView attaches it to the list.
        updateAdapter(
            mContentProvider,
            mHighlight,
            mInstructorList,
            mCourse,
            mClass,
            mSurvey,
            mExam,
            mLearningPath,
            mActivity,
            mLive,
            mLearningMaterial,
            mPublicLearning,
            mCategory
        )
        setupRecyclerView()
    }

    override fun showProgress(errorCode: Int) {
        // Hands the presenter's code to ServiceResult.onAlertError along with the activity and
        // mDataManager.
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, mDataManager)
    }

    override fun showError(error: Throwable) {
        // The message is logged, shown as a toast and then handed to ServiceResult. A throwable
        // with no message shows the text "null".
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun hideProgress() {
        // The view may be gone when a late callback arrives, so a missing EmptyView is skipped
        // instead of failing.
        val emptyView = view?.findViewById<EmptyView>(ViewIds.emptyView)
        if (emptyView != null) {
            emptyView.showEmpty()
        }
    }

    override fun showContent() {
        // The same null guard as hideProgress, so this does nothing after the view is destroyed.
        val emptyView = view?.findViewById<EmptyView>(ViewIds.emptyView)
        if (emptyView != null) {
            emptyView.showContent()
        }
    }

    override fun trackScreenView(title: String, filter: String) {
        // Each tracker override forwards one fixed content-type code to the host and ignores its
        // title and filter arguments.
        listener.openContentType("exam.exam")
    }

    /**
     * Left empty, so logout tracking has no effect here.
     */
    override fun trackLogout() {
    }

    override fun trackRate(title: String, filter: String) {
        listener.openContentType("playlist.playlist")
    }

    override fun trackFilter(title: String, filter: String) {
        listener.openContentType("learning_content.learningcontent")
    }

    override fun trackSearch(title: String, filter: String) {
        listener.openContentType("live.live")
    }

    override fun trackBookmark(title: String, filter: String) {
        listener.openContentType("category.category")
    }

    override fun trackEnroll(title: String, filter: String) {
        listener.openContentType("course.course")
    }

    override fun trackComplete(title: String, filter: String) {
        listener.openContentType("activity.activity")
    }

    override fun trackPlay(title: String, filter: String) {
        listener.openContentType("public_learning.solvofen")
    }

    override fun trackDismiss(title: String, filter: String) {
        listener.openContentType("event.event")
    }

    override fun trackOpen(title: String, filter: String) {
        listener.openContentType("survey.survey")
    }

    /**
     * Comment, share, download and error tracking all have empty bodies and do nothing in this
     * fragment.
     */
    override fun trackComment(title: String, filter: String) {
    }

    override fun trackShare(title: String) {
    }

    override fun trackDownload(title: String) {
    }

    override fun trackError(title: String) {
    }

    override fun trackItemClick(title: String, filter: String, index: Int) {
        // The index argument is ignored, and every item click opens the learning path type.
        listener.openContentType("learning_path.learningpath")
    }

    companion object {

        /**
         * The only shown way to build this fragment with arguments, using the same keys that
         * readArguments reads.
         */
        fun newInstance(
            providerId: Int,
            contentTypes: ArrayList<BaseContentType>
        ): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            bundle.putInt("ARGS_PROVIDER_ID", providerId)
            // The list goes into the bundle as a parcelable array list, so BaseContentType must be
            // Parcelable for this call to compile.
            bundle.putParcelableArrayList("ARGS_CONTENT_LIST", contentTypes)
            fragment.arguments = bundle
            return fragment
        }
    }
}
