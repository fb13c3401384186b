/*
 * Shows categories as a two-column grid that grows page by page, either as a plain sub-category
 * list or as search results for a keyword, with an optional filter map sent on every request.
 * onViewCreated attaches the presenter, fills the empty state (which also delivers the DataManager
 * through attachDataManager) and then calls loadData. The presenter answers with showCategories,
 * which appends the page to the shared categories list and builds the adapter and RecyclerView on
 * the first response. Scrolling near the end appends a null loading row and fetches the next page.
 * A filter result clears everything and starts again at page 1.
 */
package com.talsazo.hrd.ui.main.category.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.dashboard.view.FilterCountViewHolder
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.view.*
import logging.Logger
import org.json.JSONArray
import style.setBackgroundColorHex
import style.setImageDrawableRes
import style.setImageTintRes
import style.onVisibleRangeChanged

class CategoryListFragment : BaseFragment(), CategoryListView, CategoryListAdapter.CategoryClickListener, FilterCountViewHolder.FilterClickListener {

    lateinit var presenter: CategoryListPresenter
    lateinit var adapter: CategoryListAdapter

    private lateinit var dataManager: DataManager
    private lateinit var baseResponseList: BaseResponseList
    private lateinit var myLayoutManager: GridLayoutManager

    /**
     * Filter definitions handed to the filter screens; only passed along here.
     */
    private var filters: ArrayList<Filter> = ArrayList()
    /**
     * Filter values sent with every list or search request; replaced as a whole when the filter
     * screen returns a result.
     */
    private var filterData: HashMap<String, Any?> = HashMap()
    /**
     * Every loaded page, in order, shared with the adapter; a null entry is the loading row added
     * by loadNextPage.
     */
    private var categories: ArrayList<Category?> = ArrayList()

    /**
     * 1-based page number for the next request, taken from the response's next value when paging.
     */
    private var page = 1
    private var totalCount = 0

    /**
     * -1 when no loading row is pending; otherwise the list size just after the null was added, so
     * the row sits at this value minus one.
     */
    private var pendingRemovePosition = -1
    /**
     * True from the moment a next-page fetch starts until removeLoadingItem runs, which stops
     * scrolling from starting a second fetch.
     */
    private var isRefreshing = false
    private var isSearch = false
    private var keyword = ""

    companion object {
        /**
         * With the default arguments this gives the non-search sub-category list; the values are
         * set straight on the fields before the fragment is shown.
         */
        fun newInstance(
            isSearch: Boolean = false,
            keyword: String = ""
        ): CategoryListFragment {
            val fragment = CategoryListFragment()
            fragment.isSearch = isSearch
            fragment.keyword = keyword
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    /**
     * Life Cycle Functions
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here because onViewCreated and loadData use presenter, adapter
        // and the menu code before anything else could set them.
        fragmentComponent.injectCategoryList(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // This must run before loadData: showNoResults asks the presenter to hand over the
        // DataManager, and loadData reads the lateinit dataManager.
        showNoResults()
        if (!isInitialized) {
            loadData()
        }
        // A view rebuilt while a page fetch was flagged as running asks for the current page
        // again.
        if (isRefreshing) {
            loadData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        val itemCount = menu.size()
        for (x in 0 until itemCount) {
            // mutate() gives this item its own drawable state, so the tint below does not reach
            // other users of the same icon resource.
            menu.getItem(x).icon?.mutate()
            menu.getItem(x)
                .icon
                ?.setColorFilter(
                    Color.parseColor(dataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP
                )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireBaseActivity().onBackPressed()
            }
            R.id.menu_filter -> {
                // Opens the filter screen with the current filters and values; its RESULT_OK comes
                // back through onActivityResult.
                FilterActivity.startFilter(requireBaseActivity(), this, filters, filterData, 1, 3)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so responses that arrive after the view is gone
        // are not sent to it.
        presenter.detachView()
    }

    /**
     * Data Binders
     */

    fun loadData() {
        // When the network check fails, no request is made and nothing on screen changes.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            if (isSearch) {
                presenter.searchCategories(
                    page = page,
                    keyWord = keyword,
                    filterData = filterData
                )
            } else {
                presenter.loadSubCategories(page = page, filter = filterData)
            }
        }
    }

    fun loadNextPage(nextPage: Int) {
        page = nextPage
        // Placeholder item shown as the loading row while the next page is fetched
        categories.add(null)
        // Posting waits for the RecyclerView's next layout before scrolling to the new loading row
        // at the end.
        rvItem.post {
            rvItem.scrollToPosition(categories.size - 1)
        }
        // Example: with 10 categories the null goes to index 10, size becomes 11, and this stores
        // 11, so removeLoadingItem later removes index 10.
        pendingRemovePosition = categories.size
        loadData()
    }

    /**
     * Other View Setups
     */

    fun removeLoadingItem() {
        // With no loading row pending, only the flags are reset. This path also runs for errors on
        // the first page.
        if (pendingRemovePosition == -1) {
            isRefreshing = false
            pendingRemovePosition = -1
        } else {
            // New results are appended after the null (parseResults runs first), so the null is
            // still at pendingRemovePosition - 1 when it is removed here.
            categories.removeAt(pendingRemovePosition - 1)
            adapter.setCategoryList(categories)
            isRefreshing = false
            pendingRemovePosition = -1
        }
    }

    fun setupRecyclerView() {
        /**
         * Create Layout manager and bind it with Recycler
         */
        myLayoutManager = GridLayoutManager(context, 2)
        // In search mode position 0 spans both columns and every other item takes one column.
        // Otherwise items of type TYPE_HEADER take one column and all other view types span both.
        myLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val mustOccupySpan =
                    when {
                        isSearch -> {
                            position != 0
                        }
                        else -> {
                            adapter.getItemViewType(position) == CategoryListAdapter.TYPE_HEADER
                        }
                    }
                return when {
                    mustOccupySpan -> {
                        1
                    }
                    else -> 2
                }
            }
        }
        rvItem.apply {
            layoutManager = myLayoutManager
            // setPadding works in raw pixels, so this is 4 px on the left and right whatever the
            // screen density.
            this.setPadding(4, 0, 4, 0)
            adapter = this@CategoryListFragment.adapter
        }
        // Asks for the next page only when no fetch is running. baseResponseList is always set
        // here, because showCategories calls parseResults before setupRecyclerView.
        rvItem.onVisibleRangeChanged(myLayoutManager) { firstVisibleItem, lastVisibleItem ->
            if (isRefreshing.not() && firstVisibleItem <= lastVisibleItem + 1) {
                // A null next value means the last page is loaded, so no more requests are made.
                val next = baseResponseList.next ?: return@onVisibleRangeChanged
                loadNextPage(next.toInt())
                // Set after loadNextPage; until removeLoadingItem clears it, later range changes
                // do nothing.
                isRefreshing = true
            }
        }
    }

    fun parseResults(baseResponseList: BaseResponseList) {
        // Kept for the scroll listener, which reads its next value to choose the following page.
        this.baseResponseList = baseResponseList
        /**
         * Convert It to model List
         */
        val categoryList: Collection<Category> =
            Gson().fromJson(
                JSONArray(baseResponseList.results).toString(),
                CategoryListType().type
            )
        // Appends rather than replaces, so pages add up; the list is only emptied when a filter
        // result restarts from page 1.
        categories.addAll(categoryList)
        // A missing count becomes 0.
        totalCount = this.baseResponseList.count ?: 0
    }

    /**
     * Helper Binders
     */

    fun setupAdapter() {
        // Passes the same categories list instance plus the total count as selectedIndex, and
        // shows the search header only in search mode.
        adapter.setup(
            context = requireBaseActivity(),
            mDataManager = dataManager,
            mCategoryList = categories,
            selectedIndex = totalCount,
            showSearchHeader = isSearch
        )
        adapter.setClickListeners(
            clickListener = this,
            filterClickListener = this
        )
    }

    /**
     * Empty View Binders
     */

    fun showNoResults() {
        // Goes through the presenter, which calls attachDataManager back on this fragment; that is
        // where dataManager is first set.
        presenter.applyHeaderColor()
        tvNoResults.text = dataManager.getDict("no_results_suggest")
        // Example: the keyword abc is shown as "abc" with quotes; with no keyword it shows just
        // the two quotes.
        tvNoResultsKeyword.text = String.format("\"%s\"", keyword)
        imgSearch.apply {
            setImageDrawableRes(R.drawable.ic_v2_unable_file_result)
            setImageTintRes(R.color.gray_medium)
        }
        // Search results hide the toolbar. The normal list has the presenter call loadToolbar back
        // to set the title and back arrow.
        if (isSearch) {
            includeToolBar.visibility = View.GONE
        } else {
            presenter.loadToolbar()
        }
    }

    override fun showProgress() {
        // The empty view's progress state is used only before the first page is shown; later pages
        // show the loading row instead.
        if (!isInitialized) {
            emptyView.showEmpty()
        }
    }

    override fun showProgress(code: Int) {
        // Called by the presenter with an HTTP status in the error range, not as a progress
        // indicator.
        ServiceResult.onAlertError(requireBaseActivity(), code, dataManager)
    }

    override fun hideProgress() {
        if (!isInitialized) {
            emptyView.showContent()
        }
    }

    override fun showContent() = hideProgress()

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        // Removing the loading row first also clears isRefreshing, so scrolling can try the page
        // again.
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun attachDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        // Colors the toolbar as soon as the DataManager arrives, before loadToolbar sets its
        // title.
        toolBar
            .setBackgroundColorHex(dataManager.headerBackgroundColor)
    }

    override fun loadToolbar() {
        setupToolbarWithBackArrow(
            toolBar = includeToolBar.toolBar,
            titleName = dataManager.getDict("category.category"),
            mDataManager = dataManager
        )
    }

    /**
     * Listener Binders
     */

    override fun onCategoryClick(mCategory: Category) {
        NewCategoryDetailActivity.start(requireBaseActivity(), mCategory.id)
    }

    override fun showCategories(baseResponseList: BaseResponseList) {
        parseResults(baseResponseList)

        // The first response with isInitialized false calls setReady(true) and builds the adapter
        // and RecyclerView. Later page responses only drop the loading row.
        if (!isInitialized) {
            setReady(true)
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }

        // Only this response's results decide visibility, so an empty later page also shows
        // lhEmpty.
        if (baseResponseList.results.isNullOrEmpty()) {
            lhEmpty.visibility = View.VISIBLE
        } else {
            lhEmpty.visibility = View.GONE
        }
    }

    override fun onFilterClick() {
        NewFilterActivity.startFromFragment(
            activityType = 0,
            activity = requireBaseActivity(),
            fragment = this,
            mFilterList = filters,
            filterData = filterData
        )
    }

    /**
     * Filter
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //From Filter
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // Mirrors setReady(true) in showCategories, so the reload after this reset is handled
            // like a first load, with page 1 and an empty list.
            setReady(false)
            page = 1
            categories.clear()
            // The whole filter map is replaced with the map the filter screen returns under
            // "filter_data".
            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            loadData()
        }
    }
}
