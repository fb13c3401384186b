/*
 * Lists content programs one page at a time, either as a plain list or as search results for
 * keyword. Filter and category choices are sent with each request. On view creation it binds the
 * presenter, styles the no-results area and loads the first page. Each response is appended to
 * learningPrograms, a list shared with the adapter. The first response builds the adapter and
 * RecyclerView, and later ones remove the loading row. The scroll listener adds a null loading row
 * and requests the page named by the response's next field, with isLoading and loadMoreIndex
 * tracking that one pending page.
 */
package com.talsazo.hrd.ui.main.contentprogram.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.view.FilterCountViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.contentprogram.ContentProgram
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.ui.main.contentprogram.detail.ContentProgramDetailActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray
import style.setBackgroundColorHex
import style.setImageDrawableRes
import style.setImageTintRes
import style.onVisibleRangeChanged

class ContentProgramListFragment : BaseFragment(), ContentProgramListView, ContentProgramAdapter.OnItemClickListener, FilterCountViewHolder.FilterClickListener {

    /**
     * Makes loadData call searchPrograms instead of loadContentPrograms, hides the toolbar area
     * and gives the adapter its search header.
     */
    private var isSearchMode = false
    companion object {
        /**
         * Both values are set as plain fields, not fragment arguments, so they are not restored if
         * the system recreates the fragment.
         */
        fun newInstance(isSearchMode: Boolean = false, keyword : String = ""): ContentProgramListFragment {
            val fragment = ContentProgramListFragment()
            fragment.isSearchMode = isSearchMode
            fragment.keyword = keyword
            return fragment
        }
    }

    @Inject
    lateinit var presenter: ContentProgramListPresenter
    @Inject
    lateinit var adapter: ContentProgramAdapter
    /**
     * Set by injectDataManager. loadData, setupAdapter, release and the menu code all read it.
     */
    private lateinit var mDataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectContentProgramList(this)
    }

    /**
     * The loading row is removed on failure as well, which clears isLoading, so the next scroll
     * can request the same page again.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
        removeLoadingItem()
    }

    /**
     * Total reported by the server. The adapter only receives it when setupAdapter runs.
     */
    private var totalCount = 0

    /**
     * Results are appended before the loading row is removed, so on later pages the null row ends
     * up at loadMoreIndex - 1 with the new items after it. Removal by that saved index still finds
     * it.
     */
    override fun showLearningPrograms(mBaseResponseList: BaseResponseList) {
        addResults(mBaseResponseList)
        updateEmptyState()
        // The first response builds the adapter and RecyclerView; later responses only drop the
        // loading row, because the adapter already holds the same learningPrograms list.
        if (!isInitialized()) {
            setReady(true)
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    /**
     * Set by addResults before setupRecyclerView installs the scroll listener, which reads its
     * next field.
     */
    private lateinit var mBaseResponseList: BaseResponseList
    private var filters = ArrayList<Filter>()
    /**
     * Query filters sent with every request. They are replaced by the filter screen's result, with
     * the chosen category stored under "category".
     */
    private var filterData = HashMap<String, Any>()
    private var subCategories = ArrayList<SubCategory>()
    /**
     * Category levels "1" to "4" returned by the filter screen. They are passed back to
     * FilterActivity when it is opened again.
     */
    private var categoryFilter = HashMap<String, String>()

    /**
     * The adapter holds this same list object, so additions and removals here are what it
     * displays. A null entry is the loading row.
     */
    private var learningPrograms: ArrayList<ContentProgram?> = arrayListOf()

    /**
     * Page sent by loadData. It starts at 1, is set from the response's next value and is reset to
     * 1 by a new filter.
     */
    private var page = 1
    /**
     * -1 means there is no loading row. Otherwise it holds the list size taken right after the row
     * was added.
     */
    private var loadMoreIndex = -1
    /**
     * Search term sent in search mode, also shown in quotes in the no-results text.
     */
    var keyword : String = ""

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * True while a next page is pending. It blocks further page requests, and onViewCreated
     * reloads when it is true.
     */
    private var isLoading = false

    /**
     * totalCount and isSearchMode are copied into the adapter here, so later changes to them do
     * not reach it.
     */
    fun setupAdapter() {
        adapter.initialize(requireBaseActivity(), mDataManager, learningPrograms, totalCount, isSearchMode)
        adapter.setClickListeners(this, this)
    }

    /**
     * Status code errors also drop the loading row, so paging can try again.
     */
    override fun showProgress(statusCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), statusCode, mDataManager)
        removeLoadingItem()
    }

    override fun hideProgress() {
        // The empty view's state is only switched before the first results arrive. After that,
        // paging shows its own loading row instead.
        if (!isInitialized()) {
            requireView().findViewById<EmptyView>(ViewIds.empty_view_v2).showEmpty()
        }
    }

    /**
     * Opens the detail screen, which receives the program id through its intent extra.
     */
    override fun onContentProgramClick(mContentProgram: ContentProgram) {
        ContentProgramDetailActivity.start(requireBaseActivity(), mContentProgram.id)
    }

    /**
     * This also calls injectDataManager through the presenter, so mDataManager is set here before
     * anything else in the fragment reads it.
     */
    fun showNoResults() {
        presenter.setHeaderStyle()

        requireView().findViewById<TextViewCustom>(ViewIds.txt_label_toolbar_title).text = mDataManager.getDict("no_results_suggest")
        requireView().findViewById<TextViewCustom>(ViewIds.txt_suggest_no_results).text = "\"%s\"".format(keyword)

        requireView().findViewById<ImageView>(ViewIds.img_no_result).apply {
            setImageDrawableRes(R.drawable.ic_v2_unable_file_result)
            setImageTintRes(R.color.gray_medium)
        }

        if (isSearchMode) {
            requireView().findViewById<View>(ViewIds.layout_toolbar_view).visibility = View.GONE
        } else {
            presenter.setupToolbar()
        }
    }

    override fun showContent() {
        if (!isInitialized()) {
            requireView().findViewById<EmptyView>(ViewIds.empty_view_v2).showContent()
        }
    }

    fun loadData() {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            if (isSearchMode) {
                presenter.searchPrograms(page, keyword, filterData)
            } else {
                presenter.loadContentPrograms(page, filterData)
            }
        }
    }

    /**
     * The page value comes from the previous response's next field.
     */
    fun loadNextPage(page: Int) {
        this.page = page
        // A null entry stands for the loading row at the end of the list
        learningPrograms.add(null)
        // The append notification is posted to the RecyclerView rather than sent at once, since
        // this runs from inside a scroll callback.
        requireView().findViewById<RecyclerView>(ViewIds.programs_rv).post {
            adapter.notifyItemInserted(learningPrograms.size - 1)
        }
        // The size is taken after the null row is added, so the row's index is this value minus
        // one.
        loadMoreIndex = learningPrograms.size
        loadData()
    }

    /**
     * With no loading row, it only rebinds every row and clears isLoading. For example, [a, b]
     * plus a null row gives loadMoreIndex 3. When page 2 appends [c, d], the list is [a, b, null,
     * c, d], and removeAt(2) leaves [a, b, c, d].
     */
    fun removeLoadingItem() {
        if (loadMoreIndex == -1) {
            adapter.notifyDataSetChanged()
            isLoading = false
            loadMoreIndex = -1
        } else {
            // loadMoreIndex was set to the list size right after the null loading row was
            // appended, so the row sits at loadMoreIndex - 1. Removing it must happen before new
            // results are appended, or the index points at a real item.
            learningPrograms.removeAt(loadMoreIndex - 1)
            adapter.setLearningPrograms(learningPrograms)

            isLoading = false
            loadMoreIndex = -1
        }
    }

    override fun onFilterClick() {
        NewFilterActivity.startFromFragment(0, requireBaseActivity(), this, filters, filterData)
    }

    /**
     * requireView throws if the view no longer exists, so this must be called while the fragment's
     * view is alive.
     */
    override fun injectDataManager(dataManager: DataManager) {
        mDataManager = dataManager
        requireView().findViewById<Toolbar>(ViewIds.toolbar).setBackgroundColorHex(dataManager.headerBackgroundColor)
    }

    /**
     * Puts a back arrow on the toolbar inside layout_toolbar_view and titles it from the
     * "all_learning_program" dictionary entry.
     */
    override fun release() {
        val toolbar = requireView().findViewById<View>(ViewIds.layout_toolbar_view).findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbarWithBackArrow(toolbar, mDataManager.getDict("all_learning_program"), mDataManager)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        requireView().findViewById<RecyclerView>(ViewIds.programs_rv).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.programs_rv).adapter = adapter
        // A page request needs isLoading to be false and the range check to pass. isLoading
        // becomes true only when a next page exists.
        requireView().findViewById<RecyclerView>(ViewIds.programs_rv).onVisibleRangeChanged(layoutManager) { firstVisibleItem, visibleItemCount ->
            if (!isLoading && (firstVisibleItem <= (visibleItemCount + 1)) && firstVisibleItem != 0 && visibleItemCount != -1) {
                // A null next means the server has no further page, so scrolling stops loading.
                mBaseResponseList.next?.let {
                    loadNextPage(it.toInt())
                    isLoading = true
                }
            }
        }
    }

    /**
     * Items are appended, never replaced, so callers must clear learningPrograms before starting a
     * fresh query.
     */
    fun addResults(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList

        // Results arrive untyped; round-trip them through JSON to get ContentProgram items
        learningPrograms.addAll(
            Gson().fromJson<Collection<ContentProgram>>(
                JSONArray(mBaseResponseList.results).toString(),
                object : TypeToken<Collection<ContentProgram>>() {}.type
            )
        )
        // A missing count is treated as zero.
        totalCount = mBaseResponseList.count ?: 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the one passed to FilterActivity from the filter menu. A new
        // filter restarts at page 1 with an empty list before loading again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            page = 1
            learningPrograms.clear()
            // Missing or mistyped extras fall back to empty maps, which clears all filters.
            filterData = data?.getSerializableExtra("filter_data") as? HashMap<String, Any> ?: hashMapOf()
            categoryFilter = data?.getSerializableExtra("filter_data_category") as? HashMap<String, String> ?: hashMapOf()

            // Category levels are keyed "1" to "4", and "0" means that level is unset. The deepest
            // level chosen wins. For example, {"1":"5","2":"9","3":"0"} gives 9. If level 1 is
            // missing or "0", no category filter is sent.
            val categoryId = when {
                categoryFilter["1"] != null && categoryFilter["1"] != "0" -> {
                    if (categoryFilter["2"] == "0") {
                        categoryFilter["1"]!!.toInt()
                    } else {
                        if (categoryFilter["3"] == "0") {
                            categoryFilter["2"]!!.toInt()
                        } else {
                            if (categoryFilter["4"] == "0") {
                                categoryFilter["3"]!!.toInt()
                            } else {
                                categoryFilter["4"]!!.toInt()
                            }
                        }
                    }
                }
                else -> 0
            }

            // A zero id removes any earlier category, so a stale category is not sent with the new
            // filter.
            if (categoryId != 0) {
                filterData["category"] = categoryId.toString()
            } else {
                filterData.remove("category")
            }

            loadData()
        }
    }

    /**
     * This runs after appending, so the empty layout shows only when the whole list is empty, not
     * merely the latest page.
     */
    private fun updateEmptyState() {
        if (learningPrograms.isEmpty()) {
            requireView().findViewById<LinearLayout>(ViewIds.layout_empty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.layout_empty).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.bindView(this)
        // This goes through presenter.setHeaderStyle, which sets mDataManager, so it must come
        // before loadData.
        showNoResults()
        // The first load runs only before the adapter is set up. If the view is recreated while a
        // page was loading, that page is requested again.
        if (!isInitialized()) {
            loadData()
        }
        if (isLoading) {
            loadData()
        }
    }

    /**
     * Request code 1 here is the one onActivityResult handles. The trailing 3 is passed to
     * FilterActivity as given.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireBaseActivity().onBackPressed()
            }
            R.id.menu_filter -> {
                FilterActivity.startFilterWithCategories(requireBaseActivity(), this@ContentProgramListFragment,
                    filters, subCategories, filterData, categoryFilter, 1, 3)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        for (index in 0 until menu.size()) {
            val menuItem = menu.getItem(index)

            val drawable = menuItem.icon
            if (drawable != null) {
                // mutate() keeps the tint from spreading to other users of the same drawable.
                drawable.mutate()
                drawable.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    /**
     * The presenter is detached together with the view, and bindView in onViewCreated attaches it
     * again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }
}
