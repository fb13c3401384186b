/*
 * Shows a paged, filterable list of PublicLearning items and opens a detail screen when one is
 * tapped. readArguments decides which presenter call loadData makes. Each page that loads reaches
 * showContentList, which appends it to publicLearnings and updates the empty message; for the
 * first page it also builds the adapter and RecyclerView over that list. Scrolling near the end
 * asks for responseList.next through loadNextPage, which appends a null loading row that
 * removePendingItem later drops, and page, isLoadingMore and pendingPosition track that cycle. A
 * filter chosen in FilterActivity comes back through onActivityResult, which clears the list and
 * reloads from page 1.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list

import android.app.Activity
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
import con.conicle.aia.betogether.R
import app.publiclearningtransaction.PublicLearningViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import logging.Logger

class PublicLearningListFragment : BaseFragment(), PublicLearningListView, PublicLearningViewHolder.OnPublicLearningClickListener, MultiTypeClickListener {
    /**
     * Runs for thrown errors from every loader. removePendingItem drops the loading row left by a
     * failed next-page load and clears isLoadingMore, so a later scroll asks for the same next
     * page again, since responseList has not changed.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        removePendingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun showContentList(mBaseResponseList: BaseResponseList) {
        // Results are added before the empty-view check so it sees the new count. The first
        // response builds the adapter and list; later responses only drop the loading placeholder.
        addResults(mBaseResponseList)
        updateNoContentView()
        if (isInitialized.not()) {
            setReady(true)
            initAdapter()
            setupRecyclerView()
        } else {
            removePendingItem()
        }
    }

    /**
     * The presenter calls this at the start of every load. While isInitialized is false the
     * EmptyView is put in its empty state. The no-content layout is hidden on every load, and
     * updateNoContentView shows it again if the list ends up empty.
     */
    override fun hideProgress() {
        if (isInitialized.not()) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
        }
        requireView().findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
    }

    /**
     * The presenter passes in the HTTP status code of an error response here, and
     * ServiceResult.onAlertError gets it together with the data manager.
     */
    override fun showProgress(i: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), i, dataManager)
    }

    /**
     * Every response handler calls this, on success and on failure, before it acts on the result.
     * The EmptyView switches to content only while isInitialized is false, so later page loads
     * leave it alone.
     */
    override fun showContent() {
        if (isInitialized.not()) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
        }
    }

    /**
     * Set by PublicLearningListInjector.injectAdapter. initAdapter hands it the publicLearnings
     * list.
     */
    lateinit var adapter: PublicLearningListAdapter
    private lateinit var dataManager: DataManager
    private var contentId: Int = 0
    private var contentTypeId: Int = 0
    /**
     * Selects the presenter call in loadData. It stays empty unless newInstance supplied a type.
     */
    private var argsType: String = ""
    /**
     * Set by PublicLearningListInjector.injectPresenter, attached in onViewCreated and detached in
     * onDestroyView.
     */
    lateinit var presenter: PublicLearningListPresenter
    private var showBackButton: Boolean = true
    /**
     * Given to the adapter in initAdapter and setPublicLearningList. A null entry is the loading
     * row that loadNextPage adds, and a new filter clears the list in place.
     */
    private val publicLearnings = arrayListOf<PublicLearning?>()
    /**
     * filters and subCategories are handed to FilterActivity each time the filter menu item is
     * picked.
     */
    private val filters = arrayListOf<Filter>()
    private val subCategories = arrayListOf<SubCategory>()
    /**
     * Page sent with every load. It starts at 1, loadNextPage sets it to the server's next value,
     * and a new filter resets it to 1.
     */
    private var page: Int = 1
    /**
     * Stops further scroll-started loads while a next page is in flight. The scroll callback sets
     * it; removePendingItem or a failed network check in loadNextPage clears it.
     */
    private var isLoadingMore: Boolean = false
    /**
     * List size right after the loading row is appended, so the row sits at pendingPosition - 1.
     */
    private var pendingPosition: Int = -1
    private var title: String = ""
    /**
     * Filter map sent with the default, category and content program loads. It may start from
     * ARGS_FILTER and is replaced by each FilterActivity result.
     */
    private var filterData: HashMap<String, Any?> = HashMap()
    /**
     * Category levels keyed "1" to "4" from FilterActivity, sent back to it the next time the
     * filter screen opens.
     */
    private var filterCategory: HashMap<String, String> = HashMap()
    /**
     * 0 when the argument is absent. A non-zero value hides the menu, and the presenter then uses
     * the content-source endpoint.
     */
    private var contentSourceId: Int = 0
    /**
     * Overwritten from the count of every response.
     */
    private var totalCount = 0
    private var isFilterPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectPublicLearningList(this)
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar


    fun initAdapter() {
        // totalCount and isFilterPending are passed as they stand at setup time, after the first
        // page has been added.
        adapter.setup(requireBaseActivity(), dataManager, publicLearnings, totalCount, isFilterPending)
        // The fragment takes both kinds of click: taps on PublicLearningViewHolder and taps on
        // multi-type items.
        adapter.setListeners(this, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached first because startPresenter calls back into it through mvpView.
        // readArguments runs before startPresenter so that hideLoading sees the title argument.
        presenter.attachView(this)
        readArguments()
        startPresenter()
        // The options menu is rebuilt once contentSourceId has been read, so item visibility
        // follows the arguments.
        requireBaseActivity().invalidateOptionsMenu()
        // Only a fragment that is not yet initialized asks for its first page here.
        if (isInitialized.not()) {
            loadData()
        }
        // A page load was in flight when the view was rebuilt, so it is requested again for the
        // current page.
        if (isLoadingMore) {
            loadData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        // Lists opened with a content source hide every menu item, including the filter.
        if (contentSourceId != 0) {
            for (index in 0 until menu.size()) {
                val item = menu.getItem(index)
                item.isVisible = false
            }
        }

        // Every icon is tinted, including ones hidden by the loop above.
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            val drawable = item.icon
            if (drawable != null) {
                // The drawable is mutated so the header-colour tint stays on this icon and is not
                // shared with other users of the same resource.
                drawable.mutate()
            }
            if (drawable != null) {
                // headerTextColor must be a colour string that Color.parseColor accepts, such as
                // #RRGGBB, or the call throws IllegalArgumentException.
                drawable.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }

        }
    }

    override fun onDestroyView() {
        // The presenter is disposed with the view. It is attached again in onViewCreated.
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                // The current filters, categories and choices go to the filter screen so it opens
                // showing what is already picked.
                FilterActivity.startFilterWithCategories(requireBaseActivity(), this, filters, subCategories, filterData, filterCategory, 1, 2)
            }
            android.R.id.home -> {
                // Home acts as back only when a title was passed in, which is the only case where
                // the toolbar is shown.
                if (showBackButton) {
                    requireBaseActivity().onBackPressed()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the code passed to FilterActivity.start in onOptionsItemSelected.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A new filter restarts paging from page 1 with an empty list before the reload, so
            // old results are never mixed with filtered ones.
            setReady(false)
            page = 1
            publicLearnings.clear()
            // filter_data replaces filterData outright, so keys that came in through ARGS_FILTER
            // are kept only if FilterActivity returns them.
            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            filterCategory = data.getSerializableExtra("filter_data_category") as HashMap<String, String>
            // The deepest selected category level wins
            var mCategoryId = 0
            // Only level "1" is checked for null. A level set to "0" stops the descent. For
            // example {"1":"12","2":"34","3":"0"} gives 34, and level "4" is never read.
            if (filterCategory["1"] != null && filterCategory["1"] != "0") {
                // Category levels must be numeric strings, because toInt throws
                // NumberFormatException otherwise.
                mCategoryId = filterCategory["1"]!!.toInt()
                if (filterCategory["2"] != "0") {
                    mCategoryId = filterCategory["2"]!!.toInt()
                    if (filterCategory["3"] != "0") {
                        mCategoryId = filterCategory["3"]!!.toInt()
                        if (filterCategory["4"] != "0") {
                            mCategoryId = filterCategory["4"]!!.toInt()
                        }
                    }
                }
            }
            // A zero result means no category was chosen, so any earlier "category" key is dropped
            // rather than left stale.
            if (mCategoryId != 0) {
                filterData["category"] = mCategoryId.toString()
            } else {
                filterData.remove("category")
            }
            // loadData uses the same loader as before, now with the new filterData and page 1.
            loadData()
        }
    }

    override fun startPresenter() {
        // The order matters: the data manager must reach the view before hideLoading, which reads
        // it to build the toolbar.
        presenter.notifyDataManagerReady()
        presenter.notifyViewReady()
    }

    fun readArguments() {
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key. Lists from newInstanceWithTitle therefore
            // read contentId and contentTypeId as 0, and lists from newInstance read
            // contentSourceId as 0.
            contentId = it.getInt(ARGS_CONTENT_ID)
            contentTypeId = it.getInt(ARGS_CONTENT_TYPE_ID)
            contentSourceId = it.getInt(ARGS_CONTENT_SOURCE_ID)
            argsType = it.getString(ARGS_TYPE) ?: ""
            // The toolbar and back action stay hidden unless a title argument is present. Only
            // newInstanceWithTitle supplies one.
            requireView().findViewById<Toolbar>(ViewIds.toolBar).visibility = View.GONE
            showBackButton = false
            it.getString(ARGS_TITLE)?.let { argTitle ->
                title = argTitle
                requireView().findViewById<Toolbar>(ViewIds.toolBar).visibility = View.VISIBLE
                showBackButton = true
            }
            // Without a filter argument, filterData keeps its current value, which includes any
            // filter chosen later in onActivityResult.
            if (it.getSerializable(ARGS_FILTER) != null) {
                filterData = it.getSerializable(ARGS_FILTER) as HashMap<String, Any?>
            }
        }

    }

    override fun loadData() {
        // With no network nothing is requested and the list is left as it is.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            // An empty or unknown type falls back to loadContents with contentSourceId. The
            // provider and instructor loads take no filter.
            when (argsType) {
                "contentprogram" -> presenter.loadContentProgramDetail(contentId, contentTypeId, page, filterData)
                "category" -> presenter.loadCategoryContent(contentId, contentTypeId, page, filterData)
                "contentprovider" -> presenter.loadContentType(contentId, contentTypeId, page)
                "instructor" -> presenter.loadInstructorContent(contentId, contentTypeId, page)
                else -> presenter.loadPublicLearningList(page, contentSourceId, filterData)
            }
        }
    }

    /**
     * The latest response, whose next value drives paging. showContentList calls addResults before
     * setupRecyclerView, so this is set before the scroll callback can read it.
     */
    private lateinit var responseList: BaseResponseList

    private lateinit var layoutManager: LinearLayoutManager


    /**
     * pageNumber is the next value taken from responseList by the scroll callback.
     */
    override fun loadNextPage(pageNumber: Int) {
        // With no network no placeholder is added, so a later scroll can try again.
        if (!NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            isLoadingMore = false
            return
        }
        page = pageNumber
        // A null entry stands for the loading row at the end of the list
        publicLearnings.add(null)
        // The notify is posted because this runs from the scroll callback, and RecyclerView does
        // not accept adapter changes during a scroll or layout pass.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.notifyItemInserted(publicLearnings.size - 1)
        }
        // Example: with 10 items, the loading row goes to index 10 and pendingPosition becomes 11.
        // After the next 10 items are appended at indexes 11 to 20, removePendingItem removes
        // index 10.
        pendingPosition = publicLearnings.size
        // loadData sends the page that was just updated.
        loadData()
    }

    override fun removePendingItem() {
        // -1 means no placeholder was added, so only the loading flag is cleared.
        if (pendingPosition == -1) {
            isLoadingMore = false
            pendingPosition = -1
        } else {
            // The new page was appended after the placeholder, so index pendingPosition - 1 still
            // points at the placeholder and not at fresh data.
            publicLearnings.removeAt(pendingPosition - 1)
            // The adapter is given the list again after the removal, so its rows match it.
            adapter.setPublicLearningList(publicLearnings)
            isLoadingMore = false
            pendingPosition = -1
        }
    }

    private fun updateNoContentView() {
        // Runs after each response is appended. The message text is looked up in the data
        // manager's dictionary under no_contents.
        if (publicLearnings.isNullOrEmpty()) {
            requireView().findViewById<TextViewCustom>(ViewIds.tvEmpty).text = dataManager.getDict("no_contents")
            requireView().findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
        }
    }

    /**
     * Reached through the presenter's notifyDataManagerReady. Besides filling the lateinit
     * dataManager, it paints the toolbar in the header background colour.
     */
    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar).apply {
            setBackgroundColorHex(mDataManager.headerBackgroundColor)
        }
    }

    /**
     * Reached through notifyViewReady. title is used as a dictionary key for the toolbar text, so
     * readArguments must run first; without ARGS_TITLE the key is empty and the toolbar stays
     * hidden.
     */
    override fun hideLoading() {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar).apply {
            setupToolbarWithBackArrow(this, dataManager.getDict(this@PublicLearningListFragment.title), dataManager)
        }
    }

    fun setupRecyclerView() {
        // One LinearLayoutManager serves both as the RecyclerView's layout manager and as the
        // source for onVisibleRangeChanged.
        layoutManager = LinearLayoutManager(requireBaseActivity())
        // The scroll callback starts a load only when none is running, firstVisibleItem is at most
        // visibleItemCount + 1, firstVisibleItem is not 0 and visibleItemCount is not -1. For
        // example, 5 and 4 pass because 5 <= 5, while 6 and 4 do not.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).apply {
            layoutManager = this@PublicLearningListFragment.layoutManager
            adapter = this@PublicLearningListFragment.adapter
        }.onVisibleRangeChanged(layoutManager) { firstVisibleItem, visibleItemCount ->
            if (!isLoadingMore && firstVisibleItem <= visibleItemCount + 1 && firstVisibleItem != 0 && visibleItemCount != -1) {
                // A null next means the last page has been reached, so no further load is started.
                responseList.next?.let { next ->
                    // The flag is set only when a next page exists, so reaching the end leaves
                    // later scroll checks free to run.
                    isLoadingMore = true
                    loadNextPage(next)
                }
            }
        }
    }

    fun addResults(mBaseResponseList: BaseResponseList) {
        responseList = mBaseResponseList
        // Results are turned back into a JSON string so Gson can map them to PublicLearning. New
        // items are appended, never replaced.
        publicLearnings.addAll(Gson().fromJson<Collection<PublicLearning>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<Collection<PublicLearning>>() {}.type))
        // The response must carry a count; a null count throws here.
        totalCount = responseList.count!!
    }

    override fun onMultiTypeItemClicked(id: Int, contentType: ContentTypeLite, isCompleted: Boolean, percentageCompleted: Int) {
        // Passes false, the content type code and the progress values to ContentTypeHelper, which
        // opens the detail screen for that type.
        ContentTypeHelper.openContentDetail(requireBaseActivity(), false, contentType.code, id, isCompleted, percentageCompleted)
    }

    override fun onPublicLearningClick(mPublicLearning: PublicLearning?) {
        // Opens PublicLearningActivity with the tapped item's id.
        PublicLearningActivity.startActivity(requireBaseActivity(), mPublicLearning!!.id)
    }

    companion object {
        private const val ARGS_CONTENT_ID = "ARGS_CONTENT_ID"
        private const val ARGS_CONTENT_TYPE_ID = "ARGS_CONTENT_TYPE_ID"
        private const val ARGS_CONTENT_SOURCE_ID = "ARGS_CONTENT_SOURCE_ID"
        private const val ARGS_TYPE = "ARGS_TYPE"
        private const val ARGS_TITLE = "ARGS_TITLE"
        private const val ARGS_FILTER = "ARGS_FILTER"

        /**
         * Creates a list for a content id and type. The type string picks which presenter load
         * loadData uses.
         */
        fun newInstance(contentId: Int, contentTypeId: Int, type: String): PublicLearningListFragment {
            // No title or content source is stored, so readArguments hides the toolbar and reads
            // contentSourceId as 0, which leaves the menu items visible.
            val fragment = PublicLearningListFragment()
            val args = Bundle()
            args.putInt(ARGS_CONTENT_ID, contentId)
            args.putInt(ARGS_CONTENT_TYPE_ID, contentTypeId)
            args.putString(ARGS_TYPE, type)
            fragment.arguments = args
            return fragment
        }

        /**
         * isFilterPending is stored on the instance, not in the arguments bundle, and is handed to
         * the adapter in initAdapter.
         */
        fun newInstanceWithTitle(title: String, contentSourceId: Int, filter: HashMap<String, String>? = null, isFilterPending: Boolean = false): PublicLearningListFragment {
            // No type is stored, so argsType reads as empty and loadData takes the
            // loadPublicLearningList branch with this contentSourceId. A null filter leaves
            // filterData as it is.
            val fragment = PublicLearningListFragment()
            val args = Bundle()
            args.putString(ARGS_TITLE, title)
            args.putSerializable(ARGS_FILTER, filter)
            args.putInt(ARGS_CONTENT_SOURCE_ID, contentSourceId)
            fragment.arguments = args
            fragment.isFilterPending = isFilterPending
            return fragment
        }
    }

}
