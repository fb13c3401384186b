/*
 * Shows a paged list of learning paths in a RecyclerView and picks which presenter load call to
 * make from the list type stored in the fragment arguments. On view creation it reads the
 * arguments, starts the presenter and requests the first page unless the fragment is already
 * marked initialized. Presenter callbacks pass each response to showContentList, which appends the
 * parsed items to the shared learningPaths list. The first response sets up the adapter and
 * RecyclerView, and later responses remove the null placeholder row added while a next page loads.
 * Scrolling requests the page named by responseList.next, and a result from the filter screen
 * resets paging and reloads with the new filter values.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import com.google.gson.Gson
import style.setBackgroundColorHex
import style.onVisibleRangeChanged
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import learningpath.ui.LearningPathItemViewHolder
import org.json.JSONArray
import logging.Logger

class LearningPathListFragment : BaseFragment(), LearningPathListView,
    LearningPathItemViewHolder.ItemClickListener, MultiTypeClickListener {

    companion object Factory {

        /**
         * Because type is always put into the bundle, readArguments later hides the toolbar and
         * sets showToolbar to false, whatever isShownToolbar was.
         */
        fun newInstanceById(
            contentId: Int,
            contentTypeId: Int,
            type: String,
            isSelectable: Boolean,
            isShownToolbar: Boolean
        ): LearningPathListFragment {
            val fragment = LearningPathListFragment()
            val bundle = Bundle()
            bundle.putInt("ARGS_CONTENT_ID", contentId)
            bundle.putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
            bundle.putString("ARGS_TYPE", type)
            fragment.arguments = bundle
            fragment.showToolbar = isShownToolbar
            fragment.isSelectable = isSelectable
            return fragment
        }

        /**
         * With the defaults, type is empty, so readArguments makes the list selectable; a stored
         * title turns the drawer back on.
         */
        fun newInstanceWithFilter(
            title: String = "",
            filterData: java.util.HashMap<String, String>? = null,
            type: String = "",
            isSelectable: Boolean = false
        ): LearningPathListFragment {
            val fragment = LearningPathListFragment()
            val bundle = Bundle()
            bundle.putString("ARGS_TITLE", title)
            bundle.putSerializable("ARGS_FILTER", filterData)
            bundle.putString("ARGS_TYPE", type)
            fragment.arguments = bundle
            fragment.isSelectable = isSelectable
            fragment.showToolbar = false
            return fragment
        }

    }

    @Inject lateinit var presenter: LearningPathListPresenter

    @Inject lateinit var adapter: LearningPathListAdapter

    /**
     * Set only by setDataManager when the presenter calls back, so startPresenter must run before
     * any method that reads it.
     */
    private lateinit var dataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Last response received; its next field drives paging, and it is first read in the scroll
     * listener, which exists only after a response is bound.
     */
    private lateinit var responseList: BaseResponseList

    private var contentId = 0
    private var contentTypeId = 0
    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    private var listType = ""

    private var isDrawerEnabled = true

    /**
     * A null element is the loading-row placeholder that loadNextPage appends.
     */
    private var learningPaths: ArrayList<LearningPath?> = ArrayList()

    private var filters: ArrayList<Filter> = ArrayList()
    private var subCategories: ArrayList<SubCategory> = ArrayList()

    /**
     * One-based page sent to the presenter; reset to 1 when a new filter is applied.
     */
    private var page = 1
    /**
     * List size right after the placeholder is appended, so the placeholder sits at
     * pendingRemoveIndex - 1; -1 means there is no placeholder.
     */
    private var pendingRemoveIndex = -1
    /**
     * Keeps the scroll listener from starting another page request while one is in progress.
     */
    private var isLoadingMore = false
    private var isSelectable = false

    private var title = ""
    private var showToolbar = true

    /**
     * Query values passed to most presenter loads; onActivityResult manages its "category" key.
     */
    private var filterData: HashMap<String, Any?> = HashMap()
    /**
     * Category level ids from the filter screen, keyed "1" to "4", as strings where "0" means no
     * choice.
     */
    private var categoryFilter: HashMap<String, String> = HashMap()
    private var totalCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectLearningPathList(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before startPresenter because the presenter calls back into it at
        // once, and readArguments must run before requestData because listType picks the load
        // call.
        presenter.attachView(this)

        readArguments()

        startPresenter()

        if (!isInitialized()) {
            requestData()
        }

        if (isLoadingMore) {
            requestData()
        }
    }

    //region VIEW
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        // Drops the placeholder and clears isLoadingMore, so a failed next-page load leaves no
        // loading row and scrolling can try again.
        removePendingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun showProgress(message: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), message, dataManager)
    }

    override fun hideProgress() {
        // The empty state only applies before the first result has set up the list.
        if(!isInitialized()){
            emptyView.showEmpty()
        }

        llLoadMore.visibility = View.GONE
    }

    override fun showContent() {
        if(!isInitialized()){
            emptyView.showContent()
        }
    }

    override fun hideLoading() {
        // The title argument is a dictionary key, looked up through dataManager.
        setupToolbarWithBackArrow(toolBar, dataManager.getDict(title),dataManager)
    }

    override fun onMultiTypeItemClicked(
        pos: Int,
        contentType: ContentTypeLite,
        fromList: Boolean,
        contentId: Int
    ) {
        ContentTypeHelper.openContentDetail(
            requireBaseActivity(), false, contentType.code, pos, fromList,
            contentId
        )
    }

    override fun onItemClick(mLearningPath: LearningPath) {
        LearningPathScheduleDetailActivity.launch(requireBaseActivity(), mLearningPath.id, mLearningPath.type_learning_path)
    }
    //endregion

    private fun updateEmptyView() {
        //check if there's data or not
        if (learningPaths.isEmpty()) {
            // With no items, the dictionary's no_contents text is shown and llLoadMore is made
            // visible; otherwise llLoadMore is hidden.
            empty_view.text = dataManager.getDict("no_contents")
            llLoadMore.visibility = View.VISIBLE
        } else {
            llLoadMore.visibility = View.GONE
        }
    }

    override fun startPresenter() {
        presenter.passDataManagerToView()
        presenter.refreshView()
    }

    fun readArguments() {
        val bundle = arguments
        if (bundle != null) {
            contentId = bundle.getInt("ARGS_CONTENT_ID")
            contentTypeId = bundle.getInt("ARGS_CONTENT_TYPE_ID")

            // Any non-null type hides the toolbar and disables the drawer; an empty type also
            // makes the items selectable.
            if (bundle.getString("ARGS_TYPE") != null) {
                listType = bundle.getString("ARGS_TYPE") ?: ""
                toolBar.visibility = View.GONE
                isDrawerEnabled = false
                showToolbar = false

                if (listType.isEmpty()) {
                    isSelectable = true
                }
            }

            if (bundle.getSerializable("ARGS_FILTER") != null) {
                // Replaces the empty default map with the filter passed at creation.
                filterData = bundle.getSerializable("ARGS_FILTER") as HashMap<String, Any?>
            }

            // A title turns the drawer back on even after a type turned it off.
            if (bundle.getString("ARGS_TITLE") != null) {
                title = bundle.getString("ARGS_TITLE") ?: ""
                isDrawerEnabled = true
            }

            if (showToolbar) {
                toolBar.visibility = View.VISIBLE
            } else {
                toolBar.visibility
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        //add the menu
        inflater.inflate(R.menu.menu_filter, menu)

        for (i in 0 until menu.size()) {
            val drawable = menu.getItem(i).icon
            // mutate gives this icon its own drawable state, so the tint is not shared with other
            // users of the same resource.
            drawable?.mutate()
            drawable?.setColorFilter(
                Color.parseColor(dataManager.headerTextColor),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home closes the drawer only for types other than schedule and online, and only
                // when the drawer is enabled; either way the event goes on to super.
                if (listType != "schedule" && listType != "online") {
                    if(isDrawerEnabled) MainActivity.launcher.drawerController?.closeDrawer()
                }
            }
            R.id.menu_filter -> {
                // Sends the current filters and category selection to the filter screen;
                // onActivityResult handles the result only for request code 1.
                FilterActivity.startFilterWithCategories(
                    requireBaseActivity(),
                    this,
                    filters,
                    subCategories,
                    filterData,
                    categoryFilter,
                    1,
                    1
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun initAdapter() {
        // totalCount is taken from the first response only, since initAdapter runs just once per
        // setup.
        adapter.setup(requireBaseActivity(), dataManager, learningPaths, totalCount, isSelectable)
        adapter.setListeners(this, this)
    }

    override fun requestData() {
        // Nothing is requested when the network check fails.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            when (listType) {
                "contentprogram" -> {
                    presenter.loadContentProgramDetail(contentId, contentTypeId, page, filterData)
                }
                "online" -> {
                    presenter.loadLearningPathList(page, filterData)
                }
                "schedule" -> {
                    presenter.loadLearningPathSchedule(page, filterData)
                }
                "category" -> {
                    presenter.loadCategoryContent(contentId, contentTypeId, page, filterData)
                }
                "contentprovider" -> {
                    // The contentprovider and instructor loads send no filterData; any type not
                    // listed, including an empty one, loads the same list as online.
                    presenter.loadContentProvider(contentId, contentTypeId, page)
                }
                "instructor" -> {
                    presenter.loadInstructorContent(contentId, contentTypeId, page)
                }
                else -> presenter.loadLearningPathList(page, filterData)
            }
        }
    }

    /**
     * Example: with 10 items the null placeholder goes in at index 10, pendingRemoveIndex becomes
     * 11, and removePendingItem later removes index 10. The scroll is posted so it runs after the
     * RecyclerView has taken in the new row.
     */
    override fun loadNextPage(nextPage: Int) {
        page = nextPage
        learningPaths.add(null)
        rvItem.post {
            scrollToLastItem()
        }

        pendingRemoveIndex = learningPaths.count()
        requestData()
    }

    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager

        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    override fun removePendingItem() {
        if (pendingRemoveIndex == -1) {
            isLoadingMore = false
            pendingRemoveIndex = -1
            return
        }

        // bindResponse appends the new items after the placeholder, so it is still at this index.
        // Example: 10 items plus the null at 10, and 10 new items, give 21 entries; removing index
        // 10 leaves 20.
        val pendingRemovePosition = pendingRemoveIndex - 1
        learningPaths.removeAt(pendingRemovePosition)
        adapter.setLearningPaths(learningPaths)

        isLoadingMore = false
        pendingRemoveIndex = -1
    }

    private fun scrollToLastItem() {
        rvItem.scrollToPosition(learningPaths.size - 1)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())

        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        // A new page is requested when no load is in progress, the first visible row is not 0,
        // last is not -1 and the response has a next value. Example: first 5, last 14 and next "3"
        // call loadNextPage(3). isLoadingMore is set after that call returns.
        rvItem.onVisibleRangeChanged(layoutManager) { first, last ->
            if (!isLoadingMore) {
                if (first <= last + 1) {
                    if (first != 0 && last != -1) {
                        responseList.next?.let {
                            // next is used directly as the page number; toInt throws if it is not
                            // an integer.
                            loadNextPage(it.toInt())
                            isLoadingMore = true
                        }
                    }
                }
            }
        }
    }

    fun bindResponse(mBaseResponseList: BaseResponseList) {
        responseList = mBaseResponseList
        // Results are turned back into JSON text and parsed with Gson through the type token. They
        // are appended, so earlier pages stay in the list.
        learningPaths.addAll(
            Gson().fromJson<Collection<LearningPath>>(
                JSONArray(mBaseResponseList.results).toString(),
                LearningPathListTypeToken().type
            )
        )
        // Throws if the response has no count.
        totalCount = responseList.count!!
    }

    override fun showContentList(mBaseResponseList: BaseResponseList) {
        bindResponse(mBaseResponseList)
        updateEmptyView()
        // The first response marks the fragment ready and builds the adapter and RecyclerView;
        // later ones only remove the placeholder, which also hands the updated list to the
        // adapter.
        if (!isInitialized()) {
            setReady(true)
            initAdapter()
            setupRecyclerView()
        } else {
            removePendingItem()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Clearing the ready flag makes the next showContentList rebuild the adapter and
            // RecyclerView for the new first page.
            setReady(false)
            page = 1
            var subCategoryFilter = 0
            learningPaths.clear()
            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>

            categoryFilter = data.getSerializableExtra("filter_data_category") as HashMap<String, String>
            // The deepest chosen category level wins. Example: {"1":"5","2":"12","3":"0"} gives 5,
            // then 12, then stops at level 3, so the result is 12.
            if(categoryFilter["1"] != null && categoryFilter["1"] != "0") {
                subCategoryFilter = categoryFilter["1"]!!.toInt()
                if(categoryFilter["2"] != "0") {
                    subCategoryFilter = categoryFilter["2"]!!.toInt()
                    if(categoryFilter["3"] != "0") {
                        subCategoryFilter = categoryFilter["3"]!!.toInt()
                        if(categoryFilter["4"] != "0") {
                            subCategoryFilter = categoryFilter["4"]!!.toInt()
                        }
                    }
                }
            }

            // With no category chosen, the key is removed so an earlier category does not stay in
            // the query.
            if(subCategoryFilter != 0) {
                filterData["category"] = subCategoryFilter.toString()
            } else {
                filterData.remove("category")
            }

            requestData()
        }
    }
}
