/*
 * Shows a paged, filterable list of activities in a RecyclerView, loading each page through the
 * presenter method chosen by the content type in the arguments. onViewCreated attaches the
 * presenter, resets paging state, reads the arguments and calls loadData, and the presenter
 * answers through showList, which appends the parsed results and, on page one, builds the adapter
 * and scroll listener. Each later page appends a null placeholder row, moves page forward and
 * calls loadData again; showList, showError or showProgress then remove the placeholder through
 * removeLoadingItem. The filter menu opens a filter screen whose result clears the list and
 * reloads from page one.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import app.activity.holder.ActivityViewHolder
import javax.inject.Inject
import logging.Logger
import style.onVisibleRangeChanged
import style.setBackgroundColorHex

class ActivityListFragment : BaseFragment(), ListView,
    ActivityViewHolder.OnActivityClickListener, MultiTypeClickListener {

    @Inject
    lateinit var adapter: ActivityListAdapter
    /**
     * Assigned only in setDataManager; because it is lateinit, reading it earlier (menu tinting,
     * empty text, network check) throws.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Latest page response, replaced in parseResults; the scroll listener reads its next page
     * number from here.
     */
    private lateinit var mBaseResponseList: BaseResponseList
    private var contentId = 0
    private var contentTypeId = 0
    /**
     * Selects which presenter load method loadData calls; an empty string falls through to the
     * plain activity list.
     */
    private var contentType = ""
    /**
     * The home button only goes back when a title argument was supplied.
     */
    private var hasTitle = true
    /**
     * Nullable because a null entry marks the loading row at the end of the list.
     */
    private val activities = arrayListOf<Activity?>()

    private val filters = arrayListOf<Filter>()
    /**
     * Taken from the response count and handed to the adapter when it is initialised.
     */
    private var totalCount = 0
    /**
     * One-based page number; page 1 means a fresh load, which makes showList rebuild the adapter
     * and lets hideProgress and showContent switch the EmptyView.
     */
    private var page = 1
    /**
     * Guards the scroll listener so only one next-page request runs at a time.
     */
    private var loading = false
    /**
     * -1 means no loading row; otherwise it holds the list size right after the null was added, so
     * the row sits at loadingIndex - 1. With 10 items, adding the null gives size 11, loadingIndex
     * 11, and removeLoadingItem removes index 10.
     */
    private var loadingIndex = -1
    /**
     * Set on the instance rather than stored in the arguments, and passed to the adapter.
     */
    private var singleMode = false
    private lateinit var layoutManager: LinearLayoutManager
    private var title = ""
    @Inject
    lateinit var presenter: ActivityListPresenter

    /**
     * Query filters sent with the content program, category and default loads; filled from
     * ARGS_FILTER or from the filter screen's result.
     */
    private var filterData: HashMap<String, Any?> = hashMapOf()
    /**
     * Keys "1" to "4" are category levels and values are ids as strings, with "0" meaning nothing
     * picked at that level.
     */
    private var filterCategory: HashMap<String, String> = hashMapOf()
    private val subCategories: ArrayList<SubCategory> = arrayListOf()


    companion object Factory {
        // Builds a list tied to one content; with no ARGS_TITLE, readArguments hides the toolbar.
        fun newInstance(contentId: Int, contentTypeId: Int, type: String) = ActivityListFragment().apply {

            val args = Bundle()
            args.putInt("ARGS_CONTENT_ID", contentId)
            args.putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
            args.putString("ARGS_TYPE", type)

            arguments = args

        }

        // Builds a titled list with a visible toolbar; with no ARGS_TYPE, contentType stays empty
        // and loadData uses loadActivityList with the given map as filterData.
        fun newInstanceWithFilter(
            title: String,
            map: HashMap<String, String>? = null,
            singleMode: Boolean = false
        ) = ActivityListFragment().apply {

            val args = Bundle()
            args.putString("ARGS_TITLE", title)
            args.putSerializable("ARGS_FILTER", map)
            arguments = args

            this.singleMode = singleMode

        }


    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectActivityList(this)
    }


    override
    /**
     * Tints every menu icon with the header text colour; mutate gives each drawable its own state
     * so the tint does not spread to other users of the same drawable, and a malformed colour
     * string makes parseColor throw.
     */
    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.menu_filter, menu)
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            val drawable = menuItem.icon
            if (drawable != null) {
                drawable.mutate()
                drawable.setColorFilter(
                    Color.parseColor(mDataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    /**
     * Detaches the presenter because its callbacks call requireView, which fails once the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                if (hasTitle)
                    requireBaseActivity().onBackPressed()
            }
            R.id.menu_filter -> {
                FilterActivity.startFilterWithCategories(
                    requireBaseActivity(), this, filters,
                    subCategories, filterData, filterCategory,
                    1, 1
                )
            }
        }

        return super.onOptionsItemSelected(item)

    }

    /**
     * The order matters: the presenter is attached before any callback can arrive, readArguments
     * must run before loadData since contentType and filterData decide the request, and paging
     * state is reset because the fragment's lists can outlive a destroyed view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)
        page = 1
        activities.clear()
        loading = false
        loadingIndex = -1
        readArguments()
        resetPresenter()
        loadData()

    }

    private fun updateEmptyState() {
        if (activities.isEmpty()) {

            requireView().findViewById<TextViewCustom>(ViewIds.tvEmpty).text =
                mDataManager.getDict("no_contents")
            requireView().findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
        }
    }

    /**
     * Removes the loading row, which also clears the loading flag so a later scroll can retry,
     * then reports the error.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        if (loadingIndex != -1) {
            removeLoadingItem()
        }
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * Gives the adapter this fragment's own activities list; only called for page 1.
     */
    fun initAdapter() {
        adapter.initialize(
            requireBaseActivity(), mDataManager, activities,
            totalCount, singleMode
        )
        adapter.setListeners(this, this)
    }


    /**
     * Results are appended first so updateEmptyState sees the new count; later pages only drop the
     * loading row because the adapter already holds the same list.
     */
    override fun showList(baseResponseList: BaseResponseList) {

        parseResults(baseResponseList)

        updateEmptyState()

        if (page == 1) {
            initAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }

    }

    /**
     * Only the first page uses the full-screen EmptyView; later pages show progress as a row
     * inside the list.
     */
    override fun hideProgress() {
        if (page == 1)
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
    }

    fun resetPresenter() {
        presenter.initView()
        presenter.onViewReady()
    }

    override fun showContent() {
        if (page == 1)
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    /**
     * Needs the view for the toolbar, so it can only run from onViewCreated onward; the toolbar is
     * hidden unless ARGS_TITLE is present.
     */
    fun readArguments() {

        arguments?.let {

            contentId = it.getInt("ARGS_CONTENT_ID")
            contentTypeId = it.getInt("ARGS_CONTENT_TYPE_ID")
            contentType = it.getString("ARGS_TYPE") ?: ""

            val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
            toolbar.visibility = View.GONE
            hasTitle = false

            if (it.getString("ARGS_TITLE") != null) {
                title = it.getString("ARGS_TITLE") ?: ""
                toolbar.visibility = View.VISIBLE
                hasTitle = true
            }

            if (it.getSerializable("ARGS_FILTER") != null) {
                filterData = it.getSerializable("ARGS_FILTER") as HashMap<String, Any?>
            }
        }

    }

    /**
     * The network check returns false when offline; if a loading row is showing, its removal is
     * posted to the RecyclerView instead of changing the adapter inside the scroll callback that
     * led here.
     */
    fun loadData() {

        if (NetworkUtils.checkNetworkAvailable(
                requireBaseActivity(), true, mDataManager
            )
        ) {
            when (contentType) {
                "contentprogram" -> {
                    presenter.loadContentTypeDetail(
                        contentId, contentTypeId,
                        page, filterData
                    )
                }
                "category" -> {
                    presenter.loadCategoryContent(
                        contentId, contentTypeId, page, filterData
                    )
                }
                "contentprovider" -> {
                    presenter.loadContentProvider(
                        contentId, contentTypeId, page
                    )
                }
                "instructor" -> {
                    presenter.loadInstructorContent(
                        contentId, contentTypeId, page
                    )
                }
                else -> {
                    presenter.loadActivityList(page, filterData)
                }
            }
        } else if (loadingIndex != -1) {
            requireView().findViewById<RecyclerView>(ViewIds.rvItem).post {
                removeLoadingItem()
            }
        }

    }

    /**
     * The null is added before the post runs, so activities.size - 1 inside the post is the
     * placeholder's position, matching loadingIndex - 1.
     */
    fun loadNextPage(nextPage: Int) {

        page = nextPage
        // A null entry stands for the loading row at the end of the list
        activities.add(null)

        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.showLoadingItem(activities.size - 1)
        }

        loadingIndex = activities.size
        loadData()

    }

    /**
     * Both branches clear loading and loadingIndex, so it can be called whether or not a loading
     * row exists.
     */
    fun removeLoadingItem() {

        if (loadingIndex == -1) {

            loading = false
            loadingIndex = -1

        } else {
            activities.removeAt(loadingIndex - 1)
            adapter.setActivities(activities)

            loading = false
            loadingIndex = -1

        }

    }

    /**
     * Also colours the toolbar background from the header colour.
     */
    override fun setDataManager(dataManager: DataManager) {

        mDataManager = dataManager

        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.setBackgroundColorHex(dataManager.headerBackgroundColor)

    }

    /**
     * The stored title is used as a dictionary key, and the looked-up text becomes the toolbar
     * title.
     */
    override fun refresh() {

        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
        mDataManager.getDict(title).also {
            setupToolbarWithBackArrow(toolbar, it, mDataManager)
        }

    }

    /**
     * Runs only when page 1 is shown, building a new layout manager and attaching the scroll
     * listener.
     */
    private fun setupRecyclerView() {

        layoutManager = LinearLayoutManager(requireBaseActivity())
        requireView().findViewById<RecyclerView>(ViewIds.rvItem)
            .apply {
                layoutManager = this@ActivityListFragment.layoutManager

                adapter = this@ActivityListFragment.adapter
            }

        // Asks for the next page when no request is running, the first visible position is past
        // zero and the last visible position is valid.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(layoutManager) { firstVisibleItemPosition,
                                                          lastVisibleItemPosition ->
            if (!loading
                && firstVisibleItemPosition <= lastVisibleItemPosition + 1
                && firstVisibleItemPosition != 0
                && lastVisibleItemPosition != RecyclerView.NO_POSITION
            ) {
                // next holds the next page number; null means the last page was reached and
                // nothing more is requested.
                mBaseResponseList.let {
                    if (it.next != null) {
                        // Set before loadNextPage so repeated scroll callbacks do not start another
                        // request until removeLoadingItem clears it.
                        loading = true
                        loadNextPage(it.next!!)
                    }
                }

            }
        }
    }


    /**
     * Appends rather than replaces, so earlier pages stay in place; count must be non-null,
     * otherwise the !! throws.
     */
    fun parseResults(baseResponseList: BaseResponseList) {
        mBaseResponseList = baseResponseList
        activities.addAll(
            GsonHelper.fromJson<Collection<Activity>>(
                baseResponseList.results
            )
        )

        totalCount = mBaseResponseList.count!!

    }

    /**
     * Opens the detail screen by content type code rather than by activity.
     */
    override fun onMultiTypeItemClicked(
        id: Int, contentType: ContentTypeLite, recommended: Boolean,
        recommendedType: Int
    ) {
        ContentTypeHelper.openContentDetail(
            requireBaseActivity(),
            false, contentType.code, id,
            recommended, recommendedType
        )
    }

    /**
     * Handles a failure code: drops the loading row, then shows an alert for that code.
     */
    override fun showProgress(errorCode: Int) {
        if (loadingIndex != -1) {
            removeLoadingItem()
        }
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, mDataManager)
    }

    /**
     * A filter result restarts paging: page 1 and an empty list make showList rebuild the adapter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1 -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    setReady(false)
                    page = 1
                    activities.clear()
                    filterData =
                        data?.getSerializableExtra("filter_data") as HashMap<String, Any?>

                    filterCategory =
                        data.getSerializableExtra("filter_data_category") as HashMap<String, String>
                    // Walks down the levels while each is set, keeping the deepest id; with
                    // {"1":"5","2":"12","3":"0"} the result is 12.
                    var filterSubCategoryParam = 0

                    // Use the deepest selected category level
                    if (filterCategory["1"] != null && filterCategory["1"] != "0") {
                        filterSubCategoryParam =
                            filterCategory["1"]!!.toInt()
                        if (filterCategory["2"] != "0") {
                            filterSubCategoryParam =
                                filterCategory["2"]!!.toInt()
                            if (filterCategory["3"] != "0") {
                                filterSubCategoryParam =
                                    filterCategory["3"]!!.toInt()
                                if (filterCategory["4"] != "0") {
                                    filterSubCategoryParam =
                                        filterCategory["4"]!!.toInt()
                                }
                            }
                        }
                    }

                    // Zero means no level was chosen, so the category filter is removed instead of
                    // being sent as "0".
                    if (filterSubCategoryParam != 0) {
                        filterData["category"] = filterSubCategoryParam.toString()
                    } else {
                        filterData.remove("category")
                    }

                    loadData()
                }
            }
        }
    }

    /**
     * Opens the activity's detail screen using only its id.
     */
    override fun onActivityClick(activity: Activity) {
        ActivityDetailActivity.start(
            requireBaseActivity(), activity.id
        )
    }

}
