/*
 * Shows content providers in a two-column grid, loading them page by page through
 * ContentProviderListPresenter, either as the plain list or as a keyword search. When the view is
 * created, the fragment attaches to the presenter, which hands back the DataManager that later
 * text, colour and toolbar setup need, and then loads the first page. Each successful response
 * comes back through showContentProviders, which appends to the shared providers list. The first
 * response builds the adapter and grid, and later ones remove the loading row. Scrolling asks for
 * the page named by the last response's next field, and loadingMore keeps that to one request at a
 * time.
 */
package com.talsazo.hrd.ui.main.contentprovider.list

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.view.*
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setImageDrawableRes
import style.setImageTintRes
import app.dashboard.view.FilterCountViewHolder

class ContentProviderListFragment : BaseFragment(), ContentProviderListView, ContentProviderAdapter.ContentProviderClickListener, FilterCountViewHolder.FilterClickListener {
    
    /**
     * Opens the newer filter screen with the current filters and filterData under request code 0,
     * which onActivityResult does not act on because it only checks request code 1.
     */
    override fun onFilterClick() {
        NewFilterActivity.startFromFragment(0, requireBaseActivity(), this, filters, filterData)
    }
    
    companion object {
        /**
         * Search mode hides the toolbar and sends keyword to the search endpoint; the default
         * arguments give the plain provider list.
         */
        fun newInstance(searchMode: Boolean = false, keyword: String = ""): ContentProviderListFragment =
            ContentProviderListFragment().apply {
                this.searchMode = searchMode
                this.keyword = keyword
            }
    }
    
    private lateinit var layoutManager: GridLayoutManager
    
    /**
     * True while a next-page request is pending, which stops further scroll-triggered loads until
     * removeLoadingItem clears it.
     */
    private var loadingMore = false
    
    /**
     * Taken from the response count, or 0 when it is absent, and given to the adapter only when
     * the adapter is first set up.
     */
    private var totalCount = 0
    
    private var searchMode = false
    
    @Inject
    lateinit var presenter: ContentProviderListPresenter
    
    @Inject
    lateinit var listAdapter: ContentProviderAdapter
    
    private lateinit var mDataManager: DataManager
    
    private lateinit var mBaseResponseList: BaseResponseList
    
    private val filters = ArrayList<Filter>()
    private var filterData = HashMap<String, Any?>()
    private var categoryData = HashMap<String, String>()
    private val subCategories = ArrayList<SubCategory>()
    
    /**
     * Backing list shared with the adapter; a null entry is the loading row added by loadNextPage.
     */
    private val providers: ArrayList<ContentProvider?> = ArrayList()
    
    /**
     * 1-based page to request; set back to 1 when new filters arrive.
     */
    private var page = 1
    
    /**
     * One past the index of the loading row in providers, or -1 when there is no loading row.
     */
    private var loadingPosition = -1
    
    private var keyword: String = ""
    
    /**
     * Reads mDataManager, so it can only run after injectDataManager has stored it.
     */
    fun setupAdapter() {
        listAdapter.init(requireBaseActivity(), mDataManager, providers, totalCount, searchMode)
        listAdapter.setClickListeners(this, this)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request code 1 drops every loaded page and refetches page 1 with
        // the new filters.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setReady(false)
            page = 1
            providers.clear()
            // Both extras are cast directly, so the result must carry them as serializable maps.
            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            categoryData = data.getSerializableExtra("filter_data_category") as HashMap<String, String>
            // Use the deepest category level that has a selection
            var categoryId = 0
            // Example: levels {"1":"5","2":"12","3":"0"} set 5, then 12, and stop at level 3, so
            // category becomes "12"; level 1 missing or "0" leaves 0, and the category key is
            // removed.
            if (categoryData["1"] != null && categoryData["1"] != "0") {
                categoryId = Integer.parseInt(categoryData["1"]!!)
                if (categoryData["2"] != "0") {
                    categoryId = Integer.parseInt(categoryData["2"]!!)
                    if (categoryData["3"] != "0") {
                        categoryId = Integer.parseInt(categoryData["3"]!!)
                        if (categoryData["4"] != "0") {
                            categoryId = Integer.parseInt(categoryData["4"]!!)
                        }
                    }
                }
            }
            if (categoryId != 0) {
                filterData["category"] = categoryId.toString()
            } else {
                filterData.remove("category")
            }
            loadData()
        }
    }
    
    /**
     * Called back through presenter.bindDataManager; stores the manager that the other methods
     * read and colours the toolbar with its header colour.
     */
    override fun injectDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }
    
    /**
     * Reached via presenter.loadToolbarTitle outside search mode; sets up the back-arrow toolbar
     * with the localised provider title.
     */
    override fun release() {
        includeToolBar.toolBar.apply {
            setupToolbarWithBackArrow(this, mDataManager.getDict("provider.provider"), mDataManager)
        }
    }
    
    /**
     * The presenter calls this with a response code from the error range, and it shows the alert
     * for that code.
     */
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, mDataManager)
    }
    
    /**
     * Called at the start of every request; it puts the empty view into its loading state only
     * while isInitialized is false.
     */
    override fun hideProgress() {
        if (!isInitialized) {
            emptyView.showLoading()
        }
    }
    
    override fun showContent() {
        if (!isInitialized) {
            emptyView.showContent()
        }
    }
    
    /**
     * The first response builds the adapter and grid around the already-filled providers list, and
     * later responses only drop the loading row because the adapter shares that list. Visibility
     * of the no-results panel is judged only on this response's results.
     */
    override fun showContentProviders(mBaseResponseList: BaseResponseList) {
        appendResults(mBaseResponseList)
        
        if (!isInitialized) {
            setReady(true)
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
        
        if (mBaseResponseList.results.isNullOrEmpty()) {
            llNoResults.visibility = View.VISIBLE
        } else {
            llNoResults.visibility = View.GONE
        }
    }
    
    /**
     * Clears the loading row and loadingMore so that scrolling can request again, then logs the
     * error, shows a toast and passes the error to ServiceResult.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so that presenter and listAdapter exist before onViewCreated uses
        // them.
        fragmentComponent.injectContentProviderList(this)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // Must come before loadData, because showNoResults is what binds mDataManager, which
        // loadData reads.
        showNoResults()
        if (!isInitialized) {
            loadData()
        }
        // If a next-page request was still pending when the previous view went away, that page is
        // requested again.
        if (loadingMore) {
            loadData()
        }
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        val size = menu.size()
        for (i in 0 until size) {
            val drawable = menu.getItem(i).icon
            
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the colour filter does not
                // tint other uses of the same icon resource.
                drawable.mutate()
            }
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> requireBaseActivity().onBackPressed()
            // Opens the category filter screen, seeded with the current filters, subcategories,
            // filter values and category selections.
            R.id.menu_filter -> FilterActivity.startFilterWithCategories(requireBaseActivity(), this, filters, subCategories, filterData, categoryData, 1, 3)
        }
        
        return super.onOptionsItemSelected(item)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }
    
    /**
     * Fills the no-results texts and, outside search mode, sets up the toolbar; its first step
     * binds mDataManager through the presenter.
     */
    override fun showNoResults() {
        presenter.bindDataManager()
        tvNoResultsSuggestion.text = mDataManager.getDict("no_results_suggest")
        tvNoResultsKeyword.text = String.format("\"%s\"", keyword)
        imgSearch.setImageDrawableRes(R.drawable.ic_v2_unable_file_result)
        imgSearch.setImageTintRes(R.color.gray_medium)
        if (searchMode) {
            includeToolBar.visibility = View.GONE
        } else {
            presenter.loadToolbarTitle()
        }
    }
    
    override fun loadData() {
        // A request is sent only when NetworkUtils reports a connection; search mode sends the
        // keyword along with the same filterData.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            if (searchMode) presenter.searchProviders(page, keyword, filterData)
            else presenter.loadProviders(page, filterData)
        }
    }
    
    // REGION LOAD MORE RV
    
    override fun loadNextPage(page: Int) {
        // Example: with 10 providers, the null placeholder makes the size 11 and loadingPosition
        // 11, and removeLoadingItem later removes index 10.
        this.page = page
        providers.add(null)
        // Posted so that the insert notification runs after the current RecyclerView pass, rather
        // than inside the scroll callback that called this method.
        rvItem.post { listAdapter.notifyItemInserted(providers.size - 1) }
        loadingPosition = providers.size
        loadData()
    }
    
    override fun removeLoadingItem() {
        // There is no loading row to remove, so only the flags are reset.
        if (loadingPosition == -1) {
            loadingMore = false
            loadingPosition = -1
        } else {
            // Removes the null placeholder and refreshes the adapter with the same list.
            providers.removeAt(loadingPosition - 1)
            listAdapter.setContentProviderList(providers)
            loadingMore = false
            loadingPosition = -1
        }
    }
    
    // END REGION
    
    override fun onContentProviderClick(mContentProvider: ContentProvider) {
        // The provider id must be present; it is converted to an Int for the detail screen.
        ContentProviderDetailActivity.LAUNCHER.launch(requireBaseActivity(), mContentProvider.id!!.toInt())
    }
    
    fun setupRecyclerView() {
        layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // In normal mode, view type 1 takes one of the two columns and every other type
                // takes the full row. In search mode, position 0 spans both columns and every
                // later position takes one.
                val isLoadMoreOrEmpty: Boolean = if (!searchMode) {
                    listAdapter.getItemViewType(position) == 1
                } else {
                    position != 0
                }
                return if (isLoadMoreOrEmpty) {
                    1
                } else {
                    2
                }
            }
        }
        
        rvItem.apply {
            layoutManager = this@ContentProviderListFragment.layoutManager
            setPadding(8, 0, 8, 0)
            adapter = listAdapter
        }
        rvItem.apply {
            // When no load is pending and the last response has a next value, that value is parsed
            // as the page to load. loadingMore is set right after, so further scroll events are
            // ignored until removeLoadingItem runs.
            onVisibleRangeChanged(this@ContentProviderListFragment.layoutManager) { lastVisible, total ->
                if (!loadingMore && lastVisible <= total + 1) {
                    mBaseResponseList.next?.let {
                        loadNextPage(it.toInt())
                        loadingMore = true
                    }
                }
            }
        }
    }
    
    override fun getLayoutId() = R.layout.view_recyclerview_toolbar
    
    fun appendResults(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList
        
        // The results are re-serialised as a JSON array and parsed by Gson into ContentProvider
        // objects, then appended, so pages build up over time. mBaseResponseList keeps the latest
        // response so that its next field is available.
        val type = object : TypeToken<Collection<ContentProvider>>() {}.type
        providers.addAll(Gson().fromJson<Collection<ContentProvider>>(JSONArray(mBaseResponseList.results).toString(), type))
        totalCount = this.mBaseResponseList.count ?: 0
    }
}
