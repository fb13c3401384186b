/*
 * Shows a paged, filterable list of live entries in a RecyclerView with an optional toolbar.
 * onViewCreated attaches the presenter, reads arguments into fields and calls loadData, which
 * picks a presenter load call by type using the current page and filterMap. Each response comes
 * back through showLiveList, which parses the results into liveList. On page 1 it builds the
 * adapter and list; on later pages it removes the null loading placeholder that loadNextPage
 * added. Scrolling to the end asks for the response's next page, and a result from the filter
 * screen resets to page 1 and reloads with the new filters.
 */
package com.talsazo.hrd.ui.main.content.main.live.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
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
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex

class LiveListFragment : BaseFragment(), LiveListView, MultiTypeClickListener {
    companion object Factory {
        /**
         * The bundle keys must match those read back in readArguments.
         */
        fun newInstance(
            contentId: Int,
            contentTypeId: Int,
            type: String
        ): LiveListFragment {
            val fragment = LiveListFragment()
            val b = Bundle()
            b.putInt("ARGS_CONTENT_ID", contentId)
            b.putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
            b.putString("ARGS_TYPE", type)
            fragment.arguments = b
            return fragment
        }
        /**
         * type is read from a fresh instance, so it is "" and loadData falls through to
         * loadLiveList. showTotal is set on the instance field, not stored in the bundle.
         */
        fun newInstanceWithFilter(title: String? = null, filter: HashMap<String, String>? = null,totalHeader: Boolean = false): LiveListFragment {
            val fragment = LiveListFragment()
            val type = fragment.type
            val b = Bundle()
            b.putString("ARGS_TITLE", title)
            b.putString("ARGS_TYPE", type)
            b.putSerializable("ARGS_FILTER",filter)
            fragment.arguments = b
            fragment.showTotal = totalHeader
            return fragment
        }
    }
    @Inject lateinit var presenter: LiveListPresenter
    @Inject lateinit var adapter: LiveListAdapter
    private lateinit var mDataManager: DataManager
    private lateinit var mBaseResponseList: BaseResponseList
    private var contentId = 0
    private var contentTypeId = 0
    private var type = ""
    private var filters = ArrayList<Filter>()
    private var filterMap = HashMap<String, Any?>()
    private var categoryMap = HashMap<String, String>()
    private var subCategories = ArrayList<SubCategory>()
    private var liveList = ArrayList<Live?>()
    private var page = 1
    /**
     * Holds the list size just after the placeholder was appended, or -1 when no page is pending.
     * The placeholder sits at pendingIndex - 1.
     */
    private var pendingIndex = -1
    private var title = ""
    private var showTotal = false
    private var totalCount: Int = 0
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Stops the scroll listener from asking for another page while one is still pending.
     */
    private var isLoading: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so presenter and adapter exist before onViewCreated uses them.
        fragmentComponent.injectLive(this)
    }
    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached first so presenter calls can reach this fragment. Arguments are
        // read before loading so type, ids and filterMap are in place.
        presenter.attachView(this)
        readArguments()
        setupPresenter()
        loadData()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the one passed to the filter screen in onOptionsItemSelected.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            page = 1
            // Cleared in place, so the adapter keeps the same list object.
            liveList.clear()
            filterMap = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            categoryMap = data.getSerializableExtra("filter_data_category") as HashMap<String, String>
            // Walks levels "1" to "4" and keeps the deepest value before the first "0". For
            // example, {"1":"5","2":"12","3":"0"} gives 12. If level 1 is missing or "0", the id
            // stays 0 and the category filter is removed.
            var categoryId: Int = 0
            if(categoryMap["1"]!=null&&categoryMap["1"]!="0"){
                categoryId = categoryMap["1"]!!.toInt()
                if(categoryMap["2"]!="0") {
                    categoryId = categoryMap["2"]!!.toInt()
                    if(categoryMap["3"]!="0") {
                        categoryId = categoryMap["3"]!!.toInt()
                        if(categoryMap["4"]!="0") {
                            categoryId = categoryMap["4"]!!.toInt()
                        }
                    }
                }
            }
            if(categoryId!=0) {
                filterMap["category"] = categoryId.toString()
            }else{
                filterMap.remove("category")
            }
            loadData()
        }
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val drawable: Drawable? = item.icon
            if (drawable != null) {
                // mutate stops the tint from changing drawable state shared with other users of
                // the same icon.
                drawable.mutate()
            };if (drawable != null) {
                drawable.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireBaseActivity().onBackPressed()
            }
            // Opens the filter screen with the current filters and categories, using request code
            // 1 for onActivityResult.
            R.id.menu_filter -> FilterActivity.startFilterWithCategories(requireBaseActivity(), this,filters,subCategories,filterMap,categoryMap,1,0)
        }
        return super.onOptionsItemSelected(item)
    }
    fun readArguments() {
        arguments?.let {
            contentId = it.getInt("ARGS_CONTENT_ID")
            contentTypeId = it.getInt("ARGS_CONTENT_TYPE_ID")
            type = it.getString("ARGS_TYPE") ?: ""
            // The toolbar is hidden unless a title argument is present.
            toolBar.visibility = View.GONE
            if (it.getString("ARGS_TITLE") != null) {
                title = it.getString("ARGS_TITLE") ?: ""
                toolBar.visibility = View.VISIBLE
            }
            if (it.getSerializable("ARGS_FILTER") != null) {
                filterMap = it.getSerializable("ARGS_FILTER") as HashMap<String, Any?>
            }
        }
    }
    fun setupPresenter() {
        presenter.showData()
        presenter.clearView()
    }
    /**
     * Appending first means the empty check sees the new items. Page 1 sets up the adapter with
     * this response's total. Later pages rely on removePendingItem, whose setLiveList call redraws
     * with the appended entries.
     */
    override fun showLiveList(mBaseResponseList: BaseResponseList) {
        appendResults(mBaseResponseList)
        updateEmptyView()
        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else {
            removePendingItem()
        }
    }
    fun loadData() {
        // When the network check fails, nothing is requested and page and list stay as they are.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true,mDataManager)) {
            when (this.type) {
                "instructor" -> presenter.loadInstructorContent(contentId,contentTypeId, page)
                "contentprovider" -> presenter.loadContent(contentId, contentTypeId, page)
                "category" -> presenter.loadCategoryContent(contentId,contentTypeId, page,filterMap)
                "contentprogram" -> presenter.loadContentProgramDetail(contentId,contentTypeId, page,filterMap)
                else -> presenter.loadLiveList(page,filterMap)
            }
        }
    }
    /**
     * The null entry shows as a loading row. Posting defers the insert notification until after
     * the scroll callback that calls this method.
     */
    fun loadNextPage(page: Int) {
        this.page = page
        liveList.add(null)
        rvItem.post {
            scrollToBottom()
        }
        // With 20 entries, the null makes the size 21, so pendingIndex is 21 and the placeholder
        // is at index 20.
        pendingIndex = liveList.size
        loadData()
    }
    private fun scrollToBottom() {
        adapter.notifyItemInserted(liveList.size - 1)
    }
    fun setupAdapter() {
        adapter.setup(requireBaseActivity(), mDataManager, liveList, totalCount, showTotal)
        adapter.setMultiContentListener(this)
    }
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, mDataManager)
    }
    override fun hideProgress() {
        if (!isInitialized() && page == 1) emptyView.showEmpty()
        layoutFilter.visibility = View.GONE
    }
    override fun showContent() {
        if (!isInitialized() && page == 1) emptyView.showContent()
    }
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        // Removing the placeholder also clears isLoading, so a later scroll can ask again.
        removePendingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }
    override fun hideLoading() {
        setupToolbarWithBackArrow(toolBar, mDataManager.getDict(title), mDataManager)
    }
    override fun onMultiTypeItemClicked(
        position: Int,
        contentType: ContentTypeLite,
        v: Boolean,
        id: Int
    ) {
        ContentTypeHelper.openContentDetail(
            requireBaseActivity(),
            false,
            contentType.code,
            position,
            v,
            id
        )
    }
    fun removePendingItem() {
        if (pendingIndex != -1) {
            // After removal, isLoading and pendingIndex are reset so the next page can be
            // requested.
            liveList.removeAt(pendingIndex - 1)
            adapter.setLiveList(liveList)
            this.isLoading = false
            pendingIndex = -1
        }
    }
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        rvItem.onVisibleRangeChanged(layoutManager) { totalItemCount, firstVisibleItem ->
                if (!this.isLoading && totalItemCount <= firstVisibleItem + 1) {
                    if (totalItemCount != 0 && firstVisibleItem != -1) {
                        // next comes from the latest response; when it is null, no further page is
                        // requested.
                        mBaseResponseList.next?.let { page ->
                            loadNextPage(page.toInt())
                            this.isLoading = true
                        }
                    }
                }
        }
    }
    private fun updateEmptyView() {
        // Runs after appending, so the no-contents text and filter layout show only when the list
        // is still empty.
        if (liveList.isEmpty()) {
            tvNoContent.text = mDataManager.getDict("no_contents")
            layoutFilter?.visibility = View.VISIBLE
        } else {
            layoutFilter?.visibility = View.GONE
        }
    }
    fun appendResults(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList
        // results are turned back into a JSON string and parsed by Gson into Live objects appended
        // to the shared list. A null count becomes 0.
        val results = JSONArray(mBaseResponseList.results).toString()
        liveList.addAll(Gson().fromJson(results, object :
            TypeToken<Collection<Live>>() {}.type))
        this.totalCount = this.mBaseResponseList.count ?: 0
    }
}
