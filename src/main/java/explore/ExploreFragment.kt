/*
 * Shows the explore screen: a toolbar over a vertical list of explore sections, and turns taps on
 * them into fragment changes, activity launches or browser intents. When the view is created,
 * ExplorePresenter first hands over the DataManager and styles the toolbar, then loads the section
 * list and replies through the ExploreView callbacks. When showExploreList arrives, the sections
 * are stored and the adapter is initialized with them and the inquiry count. Only after that is
 * the adapter put on the RecyclerView. The DataManager must be attached before the toolbar, the
 * menu or loading read it.
 */
package explore

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore
import com.talsazo.hrd.data.model.response.success.explore.Explore.Content
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.calendar.CalendarActivity
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListFragment
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.PublicRequestListActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.PublicLearningListFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyListFragment
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.ui.main.contentprogram.list.ContentProgramListFragment
import com.talsazo.hrd.ui.main.menu.explore.viewholder.category.CategoryAdapter
import com.talsazo.hrd.ui.main.menu.explore.viewholder.explore.ExploreMenuViewHolder
import com.talsazo.hrd.ui.main.menu.explore.viewholder.explore.ExploreAdapter.OnExploreClickListener
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.view_recyclerview_nestedscrollview_toolbar.*
import classlist.ClassListFragment
import app.coursetab.CourseTabFragment
import explore3.ExploreContentAdapter
import explore2.ExploreViewHolder
import app.learningpath.LearningPathFragment
import logging.Logger
import javax.inject.Inject
import style.setBackgroundColorHex

class ExploreFragment : BaseFragment(), ExploreView,
    ExploreContentAdapter.OnContentClickListener,
    OnExploreClickListener,
    CategoryAdapter.OnCategoryClickListener,
    ExploreViewHolder.ExploreClickListener, ExploreMenuViewHolder.OnMenuItemClickListener {

    /**
     * Set only by attachDataManager, which the presenter calls from bindDataManager; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    @Inject
    lateinit var adapter: ExploreAdapter
    /**
     * Holds only the most recent list passed to addExplores, unlike allExplores, which
     * accumulates.
     */
    private var exploreList: List<Explore>? = null
    /**
     * Appended to on every showExploreList call rather than replaced; this list object is what
     * setupAdapter hands to the adapter.
     */
    private val allExplores = ArrayList<Explore>()
    /**
     * Pending inquiry count from the presenter, passed to the adapter as its initial position
     * argument.
     */
    private var initialPosition = 0

    /**
     * Routes a content item by its code string, and any code not listed is ignored. Both "test"
     * and "exam" open ExamListFragment. The code!! uses only run after the code has matched a
     * literal, so it is non-null there.
     */
    override fun onContentClick(content: Content) {
        when {
            "live" == content.code -> getListener()?.onFragmentAttached(LiveListFragment.newInstanceWithFilter("live"))
            "course" == content.code -> getListener()?.onFragmentAttached(CourseListFragment.newExploreInstance(content.title ?: "", HashMap(), true, false, true))
            "activity" == content.code -> getListener()?.onFragmentAttached(ActivityListFragment.newInstanceWithFilter(content.code, null, true))
            "test" == content.code
                    || "exam" == content.code -> getListener()?.onFragmentAttached(ExamListFragment.newInstance(content.code, null, true))
            "survey" == content.code -> getListener()?.onFragmentAttached(SurveyListFragment.newInstanceWithTitle(content.code, null, true))
            "public_learning" == content.code -> getListener()?.onFragmentAttached(PublicLearningListFragment.newInstanceWithTitle(content.code!!, 0, null, true))
            "learning_content" == content.code -> getListener()?.onFragmentAttached(LearningMaterialListFragment.newInstanceWithFilter(content.code, null, true))
            "playlist" == content.code -> getListener()?.onFragmentAttached(PlaylistListFragment.newInstanceWithTitle())
            "learning_path" == content.code -> getListener()?.onFragmentAttached(LearningPathFragment.newInstance())
            "coniclex" == content.code -> getListener()?.onFragmentAttached(CourseTabFragment.newInstance())
            "content_program" == content.code -> getListener()?.onFragmentAttached(ContentProgramListFragment.newInstance())
            "event" == content.code -> getListener()?.onFragmentAttached(ClassListFragment.newInstance(content.code!!))
        }
    }

    /**
     * "content_program" is also handled by onContentClick, so both item kinds open the same list.
     */
    override fun onExploreClick(content: Content) {
        when {
            "category" == content.code -> {
                getListener()?.onFragmentAttached(CategoryListFragment.newInstance())
            }
            "instructor" == content.code -> {
                getListener()?.onFragmentAttached(InstructorListFragment.newInstance(0, "explore.explore", true))
            }
            "provider" == content.code -> {
                getListener()?.onFragmentAttached(ContentProviderListFragment.newInstance())
            }
            "content_program" == content.code -> {
                getListener()?.onFragmentAttached(ContentProgramListFragment.newInstance())
            }
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; if none does, startActivity throws
     * ActivityNotFoundException.
     */
    override fun onMenuClick(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onCategoryClick(content: Content) {
        NewCategoryDetailActivity.start(activity = requireBaseActivity(), categoryId = content.id)
    }

    override fun onCalendarClick() {
        CalendarActivity.start(activity = requireBaseActivity())
    }

    override fun onPublicRequestClick() {
        PublicRequestListActivity.start(activity = requireBaseActivity())
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireBaseActivity())
        recyclerView.adapter = adapter
    }

    /**
     * Gives the adapter its data and the inquiry count first, then registers this fragment for
     * every click listener. showExploreList calls this before setupRecyclerView, so the adapter is
     * ready when it is attached.
     */
    fun setupAdapter() {
        adapter.initialize(requireBaseActivity(), dataManager, allExplores, initialPosition)
        adapter.setClickListenerContentItem(this)
        adapter.setClickListenerExploreItem(this)
        adapter.setClickListenerCategoryItem(this)
        adapter.setClickListenerCustomMenuViewHolder(this)
        adapter.setClickListenerCalendarViewHolder(this)
    }

    /**
     * Passes the dictionary entry for "explore", so dataManager must already be attached.
     */
    override fun setupToolbar() {
        setupToolbar(toolBar, dataManager.getDict("explore"), dataManager)
    }

    /**
     * Inflates the search menu and tints each icon with the header text color.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        val size = menu.size()
        for (i in 0 until size) {
            var drawable: Drawable? = menu.getItem(i).icon
            // mutate() gives this icon its own state, so the color filter does not change other
            // users of the same drawable resource.
            drawable?.mutate()
            // Color.parseColor throws IllegalArgumentException if the header color string is not a
            // recognised color.
            drawable?.setColorFilter(Color.parseColor(dataManager.getHeaderTextColor()), PorterDuff.Mode.SRC_ATOP)
        }
    }

    companion object {

        /**
         * Attaches an empty arguments Bundle; this class reads no arguments.
         */
        fun newInstance(): ExploreFragment {
            val fragment = ExploreFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills adapter and presenter before onViewCreated uses them.
        getFragmentComponent().injectExploreFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        // Must come before loading, because it attaches dataManager and builds the toolbar, and
        // loadExplores and the later callbacks rely on both.
        requestExplores()

        // Loading is skipped when the base class already reports the fragment as initialized.
        if (!isInitialized()) {
            loadExplores()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_nestedscrollview_toolbar
    }

    override fun showContent() {
        emptyView.showContent()
    }

    /**
     * pendingEnquiry is the count the presenter read from the status call, or the count it kept
     * from an earlier load.
     */
    override fun showExploreList(exploreList: List<Explore>, pendingEnquiry: Int) {
        setReady(true)
        initialPosition = pendingEnquiry
        addExplores(exploreList)
        setupAdapter()
        setupRecyclerView()
    }

    override fun showLoading() {
        emptyView.showEmpty()
    }

    /**
     * Hiding progress shows the same empty state as showLoading.
     */
    override fun hideProgress() = showLoading()

    /**
     * Logs the message, shows it as a toast, then lets ServiceResult react to the throwable; a
     * null message becomes the text "null".
     */
    override fun showError(throwable: Throwable) {
        Logger.log(message = throwable.message.toString())

        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(activity = requireBaseActivity(), throwable = throwable)
    }

    /**
     * Shows ServiceResult's alert for the HTTP status code the presenter received.
     */
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), code, dataManager)
    }

    /**
     * Both calls come straight back to this fragment through attachDataManager and then
     * setupToolbar, in that order.
     */
    fun requestExplores() {
        presenter.bindDataManager()
        presenter.refreshToolbar()
    }

    fun loadExplores() {
        // When no network is available, no request is made and the view stays as it is.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            presenter.loadContentStatus()
        }
    }

    override fun attachDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        // toolBar comes from the synthetic layout import, so the view must already exist.
        toolBar.setBackgroundColorHex(dataManager.getHeaderBackgroundColor())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated.
        presenter.detachView()
    }

    @Inject
    lateinit var presenter: ExplorePresenter

    fun addExplores(exploreList: List<Explore>) {
        this.exploreList = exploreList
        allExplores.addAll(exploreList)
    }

    /**
     * Opens search suggestions for the search item; for every item, the superclass result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_search) {
            SearchSuggestionActivity.start(requireBaseActivity(), 1)
        }
        return super.onOptionsItemSelected(item)
    }

}
