/*
 * Shows a paged, filterable list of surveys and asks the presenter for data according to the type
 * argument. Survey rows and content clicks open detail screens. After onViewCreated reads the
 * arguments, fetchData picks a presenter load, and each batch arrives in showSurveys, which
 * appends it to surveys. The first batch builds the adapter and scroll listener; later batches
 * remove the null placeholder that loadPage added. mDataManager is only set in initialize, so
 * initialize must run before anything reads the header colours, the dictionary or the network
 * check. A filter result clears the list and restarts from page 1.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.standalone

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
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import java.util.HashMap
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import survey.list.SurveyTransactionViewHolder

class SurveyListFragment : BaseFragment(), StandaloneSurveyView, SurveyTransactionViewHolder.SurveyClickListener,
        MultiTypeClickListener {

    @Inject lateinit var presenter: SurveyStandalonePresenter

    @Inject lateinit var adapter: StandaloneSurveyAdapter

    private lateinit var mDataManager: DataManager

    /**
     * Count reported by the latest response; the adapter only receives the value it holds when
     * setupAdapter runs.
     */
    private var totalCount : Int = 0

    private lateinit var layoutManager: LinearLayoutManager

    private var loadingMore: Boolean= false

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    private lateinit var mBaseResponseList: BaseResponseList

    private var contentId: Int= 0

    private var contentTypeId: Int= 0

    private var type: String= ""

    private var hasTitle: Boolean= true

    /**
     * Passed to FilterActivity, but nothing here fills it, so it stays empty.
     */
    private var filters: ArrayList<Filter> = ArrayList()

    /**
     * Query filters sent to most loads; onActivityResult rewrites its "category" key.
     */
    private var filterData = HashMap<String, Any?>()

    /**
     * Category choice per level, keyed "1" to "4", as returned by the filter screen.
     */
    private var categoryFilter = HashMap<String, String>()

    private var subCategories: ArrayList<SubCategory> = ArrayList()

    /**
     * Entries are nullable because a null marks the loading row at the end of a page.
     */
    private var surveys : ArrayList<Survey?> = ArrayList()

    private var page: Int= 1

    /**
     * -1 means no loading row is present; otherwise it is the list size just after that row was
     * added.
     */
    private var pendingIndex: Int= -1

    private var title: String= ""

    private var fromFilter: Boolean= false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectSurveyStandalone(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        startPresenter()
        // loadingMore still being true means a page request was marked in flight, so that page is
        // requested again.
        if (!isInitialized) fetchData()
        if (loadingMore) fetchData()
    }

    /**
     * Touches toolBar, so it must run after the view exists. Without a title argument the toolbar
     * stays hidden and hasTitle stays false.
     */
    fun readArguments(){
        arguments?.let {
            contentId = it.getInt(ARGS_CONTENT_ID)
            contentTypeId = it.getInt(ARGS_CONTENT_TYPE_ID)
            type = it.getString(ARGS_TYPE) ?: ""
            hasTitle = false
            toolBar.visibility = View.GONE
            if (it.getString(ARGS_TITLE) != null) {
                title = it.getString(ARGS_TITLE) ?: ""
                hasTitle = true
                toolBar.visibility = View.VISIBLE
            }
            if (it.getSerializable(ARGS_FILTER) != null)
                filterData = it.getSerializable(ARGS_FILTER) as HashMap<String, Any?>
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        val size = menu.size()
        (0 until size).forEach { i ->
            val item = menu.getItem(i)
            val drawable = item.icon
            // mutate gives this icon its own drawable state, so the tint does not reach other
            // users of the same drawable.
            drawable?.mutate()
            drawable?.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The back action only works when a title was supplied, which is when the toolbar is
            // visible.
            android.R.id.home -> if (hasTitle) requireBaseActivity().onBackPressed()
            R.id.menu_filter -> {
                FilterActivity.startFilterWithCategories(requireBaseActivity(), this@SurveyListFragment, filters, subCategories, filterData, categoryFilter, 1, 3)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing when the network check fails. An empty or unknown type falls back to the
     * standalone list. The "contentprovider" and "instructor" loads take no filterData, so filters
     * do not narrow them.
     */
    fun fetchData(){
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)){
            when(type){
                "contentprogram" -> { presenter.loadContentProgramContentTypeDetails(contentId, contentTypeId, page, filterData) }
                "category" -> { presenter.loadCategoryContentTypes(contentId, contentTypeId, page, filterData) }
                "contentprovider" -> { presenter.loadContentProviderContentTypes(contentId, contentTypeId, page) }
                "instructor" -> {presenter.loadInstructorContentTypes(contentId, contentTypeId, page)}
                else -> presenter.loadSurveyStandaloneList(page, filterData)
            }
        }
    }

    fun addResults(mBaseResponseList : BaseResponseList){
        this.mBaseResponseList = mBaseResponseList
        val listType = object : TypeToken<Collection<Survey>>() { }.type
        // The results go through JSONArray and then Gson into Survey objects, and are appended
        // after any entries already in the list.
        val list : MutableList<Survey> = Gson().fromJson(JSONArray(mBaseResponseList.results).toString(), listType)
        surveys.addAll(list)
        // count must be non-null, since !! throws otherwise.
        totalCount = this.mBaseResponseList.count!!
    }

    fun loadPage(pageMore: Int){
        page = pageMore
        // placeholder row shown while the next page loads
        surveys.add(null)
        // Posted so the insert notification runs after the current RecyclerView callback rather
        // than during a scroll pass.
        rvItem.post { adapter.notifyItemInserted(surveys.size - 1) }
        pendingIndex = surveys.size
        fetchData()
    }

    fun setupRecyclerView(){
        layoutManager = LinearLayoutManager(requireBaseActivity())
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        // A null next in the last response means there is no further page, so nothing loads.
        // loadingMore blocks repeat triggers until removeLoadingItem clears it.
        rvItem.onVisibleRangeChanged(layoutManager) { page, count ->
            if (!loadingMore && page <= count + 1 && page != 0 && count != -1) {
                mBaseResponseList.next?.toInt()?.let {
                    loadPage(it)
                    loadingMore = true
                }
            }
        }
    }

    fun setupAdapter() {
        adapter.initialize(requireBaseActivity(), mDataManager, surveys, totalCount, fromFilter)
        adapter.setListeners(this, this)
    }

    /**
     * With 20 surveys, loadPage puts null at index 20 and sets pendingIndex to 21. The next batch
     * is appended from index 21, and this removes index 20, which is still the placeholder.
     */
    fun removeLoadingItem(){
        if (pendingIndex == -1) {
            loadingMore = false
            pendingIndex = -1
        } else {
            surveys.removeAt(pendingIndex - 1)
            adapter.setSurveyDetailList(surveys)
            loadingMore = false
            pendingIndex = -1
        }
    }

    override fun initialize(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled. setReady(false) sends the next showSurveys down the
        // first-load path, so the adapter and recycler view are set up again for the cleared list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setReady(false)
            page = 1
            surveys.clear()
            var index = 0
            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            // Expects both extras to be present, since the casts fail on a missing one.
            categoryFilter = data.getSerializableExtra("filter_data_category") as HashMap<String, String>
            // the deepest selected category level wins
            if (categoryFilter["1"] != null && categoryFilter["1"] != "0") {
                index = categoryFilter["1"]!!.toInt()
                if (categoryFilter["2"] != "0") {
                    index = categoryFilter["2"]!!.toInt()
                    if (categoryFilter["3"] != "0") {
                        index = categoryFilter["3"]!!.toInt()
                        if (categoryFilter["4"] != "0") {
                            index = categoryFilter["4"]!!.toInt()
                        }
                    }
                }
            }
            // 0 means no category was chosen, so the key is dropped instead of sent as "0".
            if (index != 0) {
                filterData["category"] = index.toString()
            } else
                filterData.remove("category")
            fetchData()
        }
    }

    override fun showLoading() {
        setupToolbarWithBackArrow(toolBar, mDataManager.getDict(title), mDataManager)
    }

    override fun showProgress(i: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), i, mDataManager)
    }

    override fun hideProgress() {
        // The empty view changes only before the first batch; after that, updateEmptyView controls
        // emptyState.
        if (!isInitialized) emptyView.showEmpty()
        emptyState.visibility = View.GONE
    }

    override fun showSurveys(mBaseResponseList: BaseResponseList) {
        // The append must come before removeLoadingItem so that the placeholder index still holds.
        addResults(mBaseResponseList)
        updateEmptyView()
        if (!isInitialized) {
            setReady(true)
            setupAdapter()
            setupRecyclerView()
        } else removeLoadingItem()
    }

    override fun showContent() {
        if (!isInitialized) emptyView.showContent()
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        // Clearing the loading row and loadingMore lets a later scroll retry the page.
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun onSurveyClick(mSurvey: Survey?) {
        SurveyDetailActivity.launchSurvey(requireBaseActivity(), mSurvey!!.id, "survey.survey")
    }

    fun startPresenter() {
        presenter.sendDataManagerToView()
        presenter.showEmptyState()
    }

    private fun updateEmptyView(){
        // Checks the full list, so the message appears only when no survey has loaded at all.
        if (surveys.isEmpty()){
            tvEmpty.text = mDataManager.getDict("no_contents")
            emptyState.visibility = View.VISIBLE
        }else emptyState.visibility = View.GONE
    }

    override fun onMultiTypeItemClicked(position : Int, contentType: ContentTypeLite, isAdaptiveCdn: Boolean, index : Int) {
        ContentTypeHelper.openContentDetail(requireBaseActivity(), false, contentType.code, position, isAdaptiveCdn, index)
    }

    companion object {
        private const val ARGS_CONTENT_ID = "ARGS_CONTENT_ID"
        private const val ARGS_CONTENT_TYPE_ID = "ARGS_CONTENT_TYPE_ID"
        private const val ARGS_TYPE = "ARGS_TYPE"
        private const val ARGS_TITLE = "ARGS_TITLE"
        private const val ARGS_FILTER = "ARGS_FILTER"

        /**
         * No title is stored, so the fragment runs without a toolbar and the type chooses the
         * load.
         */
        fun newInstanceByType(contentId : Int,
                              contentTypeId : Int,
                              type: String) : SurveyListFragment =
                SurveyListFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARGS_CONTENT_ID, contentId)
                        putInt(ARGS_CONTENT_TYPE_ID, contentTypeId)
                        putString(ARGS_TYPE, type)
                    }
                }
        /**
         * No type is stored, so fetchData uses the standalone list with the given filters.
         * fromFilter is set on the field rather than in the bundle, and reaches the adapter in
         * setupAdapter.
         */
        fun newInstanceWithTitle(title : String,
                                 filterData : HashMap<String,String>? = null,
                                 fromFilter: Boolean = false): SurveyListFragment =
                SurveyListFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARGS_TITLE, title)
                        putSerializable(ARGS_FILTER, filterData)
                    }
                    this.fromFilter = fromFilter
                }
    }
}
