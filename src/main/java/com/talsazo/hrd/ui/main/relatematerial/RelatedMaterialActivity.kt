/*
 * Shows a paged list of learning materials related to one content provider, instructor, category,
 * content program or tag, with filters, in an activity opened through start. onCreate reads the
 * extras, primes the presenter and calls loadData. loadData asks the presenter for filters until
 * showFilters sets filtersLoaded, then asks for the page in mPage, choosing the endpoint by mType.
 * Each page comes back through showRelatedMaterials, which appends the results to both
 * mResultsList and mTagResultsList. Page 1 binds the adapter and the scroll listener, and later
 * pages drop the loading row that loadNextPage inserted. Picking a tag or applying filters opens a
 * new instance of this screen instead of reloading this one.
 */
package com.talsazo.hrd.ui.main.relatematerial

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter.ui.RelatedTagViewHolder
import con.conicle.aia.betogether.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.TagViewBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import javax.inject.Inject
import org.json.JSONArray
import style.setBackgroundColorHex
import style.onVisibleRangeChanged
import logging.Logger

/**
 * Serves as the presenter's view and as a listener for tags, related filters and multi-type items,
 * and registers itself with the adapter in bindAdapter.
 */
class RelatedMaterialActivity : BaseMvpActivity(),
        RelatedMaterialView,
        TagViewBuilder.TagClickListener,
        RelatedTagViewHolder.RelatedFilterListener,
        MultiTypeClickListener {

    @Inject
    lateinit var presenter: RelateMaterialPresenter

    @Inject
    lateinit var adapter: RelateMaterialAdapter
    private var flag = false
    /**
     * Filter selections from the launching intent, sent with category, content program,
     * default-list and filter requests and handed on to new instances.
     */
    private var filterData : HashMap<String, Any?> = hashMapOf()
    private var mFilterList = arrayListOf<Filter>()
    private lateinit var mDataManager: DataManager
    /**
     * Holds the same results as mResultsList, parsed without a model type, and is what the adapter
     * shows in "tag" mode.
     */
    private var mTagResultsList = arrayListOf<Any?>()
    private var mTagId: Int = 0
    private var fromLocal = false
    private var mOffset: Int = 0
    private var mType: String = ""
    /**
     * Latest page response: its next value drives paging, and bindAdapter needs it in tag mode.
     */
    private var mListResponse : BaseResponseList? = null
    /**
     * Set once a next page is requested and cleared only when removePlaceholder drops the loading
     * row, so scrolling cannot request pages while one is pending.
     */
    private var isLoadingMore = false
    private var mTitle: String = ""
    private var contentTypes = arrayListOf<BaseContentType>()
    /**
     * 1-based page being loaded: page 1 binds the adapter, and later pages only remove the
     * placeholder.
     */
    private var mPage: Int = 1
    private var contentId : Int = 0
    private var mResultsList = arrayListOf<LearningMaterial?>()
    private lateinit var layoutManager : LinearLayoutManager
    /**
     * Holds -1 when no loading row is shown, otherwise the list size right after the null row was
     * added, which is its index plus one.
     */
    private var mPlaceHolderPosition = -1
    private var totalCount: Int = 0

    /**
     * Set by showFilters and switches loadData from requesting filters to requesting content.
     */
    private var filtersLoaded = false

    companion object {
        private val filterDataKey = "EXTRAS_FILTER_DATA"

        /**
         * Exposes the extra key so other screens can read or supply the filter map.
         */
        fun getDataKey() : String { return filterDataKey }

        /**
         * Opens a new screen with request code 999. The title may be null, and readArguments then
         * reads it back as an empty string.
         */
        fun start(mActivity: Activity, title: String?, type: String, contentId: Int, flag: Boolean, filterData: HashMap<String, Any?>, tagId: Int){
            val intent = Intent(mActivity, RelatedMaterialActivity::class.java)
            intent.putExtra("ARGS_TITLE", title)
            intent.putExtra("ARGS_CONTENT_ID", contentId)
            intent.putExtra("ARGS_TYPE", type)
            intent.putExtra(getDataKey(), filterData)
            intent.putExtra("ARGS_TAG_ID", tagId)
            mActivity.startActivityForResult(intent, 999)
        }
    }

    /**
     * Keeps the lateinit data manager that later view calls read, so it must run before them. It
     * also colours the toolbar with the header colour.
     */
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        findViewById<Toolbar>(ViewIds.toolBar).let {
            it.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        }
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    /**
     * Checks only mResultsList, which also covers tag mode because parseResponse fills both lists
     * from the same results.
     */
    private fun updateEmptyView(){
        if (mResultsList.isEmpty()){
            findViewById<TextViewCustom>(ViewIds.empty).text = mDataManager.getDict("no_contents")
            findViewById<LinearLayout>(ViewIds.lnr_empty_area)?.visibility = View.VISIBLE
        } else findViewById<LinearLayout>(ViewIds.lnr_empty_area)?.visibility = View.GONE
    }

    /**
     * Injection must come before attachView, and readArguments before loadData, because loadData
     * reads mType, contentId and filterData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectRelatedMaterial(this)
        presenter.attachView(this)
        readArguments()
        initPresenter()
        loadData()
    }

    /**
     * Inflates the menu but hides every item, then tints each icon with the header text colour.
     * mutate stops the tint from reaching other users of the same drawable, and parseColor throws
     * on a colour string it cannot parse.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inbox, menu)
        for (j in 0 until menu.size()) {
            menu.getItem(j).setVisible(false)
        }
        for (i in 0 until menu.size()) {
            val drawable: Drawable? = menu.getItem(i).icon

            if (drawable != null) {
                drawable.mutate()
                drawable.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Up navigation goes through onBackPressed, so the caller also receives RESULT_OK.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Removing the loading row first keeps a failed next-page request from leaving the spinner in
     * the list, and it resets isLoadingMore so scrolling can ask again.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        removePlaceholder()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Opens a new instance for the tapped tag, with both content id and tag id set to the tag's
     * id, which must not be null. The shared filterData map is cleared first, so the new screen
     * starts without filters.
     */
    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        filterData.clear()
        start(this , tagItem.name, "tag", tagItem.id!!, false, filterData, tagItem.id!!)
    }

    /**
     * In tag mode the adapter gets the untyped mTagResultsList and the whole response, so
     * parseResponse must have set mListResponse before this runs.
     */
    fun bindAdapter() {
        if(mType != "tag")
            adapter.setupAdapter(this, mDataManager, mResultsList, totalCount, flag, mType)
        else adapter.setupWithContent(this, mDataManager, mResultsList, totalCount, flag, mType, mTagResultsList, mListResponse!!)
        adapter.setListeners(this, this, this)
    }

    /**
     * Only the showEmpty call depends on isCheckInAllowed and mPage being 1. The empty-area layout
     * is hidden in every case.
     */
    override fun hideProgress() {
        if (!(isCheckInAllowed))
            if (mPage == 1)
                findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
        findViewById<LinearLayout>(ViewIds.lnr_empty_area).visibility = View.GONE
    }

    override fun showContent() {
        if (!(isCheckInAllowed))
            if (mPage == 1)
                findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    /**
     * Rebuilds the toolbar with an empty title.
     */
    override fun hideLoading() = setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), "", mDataManager)

    fun initPresenter() {
        with(presenter){
            submitDataManager()
            showEmptyState()
        }
    }

    /**
     * For later pages, parseResponse has already appended the new items after the null row, so the
     * recorded placeholder position still points at that row when removePlaceholder runs.
     */
    override fun showRelatedMaterials(mBaseResponseList: BaseResponseList) = with(mBaseResponseList){
        parseResponse(mBaseResponseList)
        updateEmptyView()
        if (mPage == 1){
            bindAdapter()
            setupRecyclerView()
        }
        else removePlaceholder()
    }

    /**
     * The cast of the filter map needs that extra to be present, and start always supplies it.
     * Missing int extras read as 0.
     */
    fun readArguments() {
        intent.extras?.apply {
            mTitle = getString("ARGS_TITLE") ?: ""
            contentId = getInt("ARGS_CONTENT_ID")
            mType = getString("ARGS_TYPE") ?: ""
            mTagId = getInt("ARGS_TAG_ID")
            filterData = getSerializable(filterDataKey) as HashMap<String, Any?>
        }
    }

    /**
     * Does nothing when the network check fails. Types not listed, including "tag", fall through
     * to the plain learning material list.
     */
    fun loadData(){
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)){
            if (fromLocal){
                bindAdapter()
                setupRecyclerView()
            }
            else if (!filtersLoaded) presenter.loadFilters(mType, contentId, mOffset, mPage, filterData, mTagId)
            else when(mType) {
                    "contentprovider" -> presenter.loadContentProviderContent(contentId, mOffset, mPage)
                    "instructor" -> presenter.loadInstructorContent(contentId, mOffset, mPage)
                    "category" -> presenter.loadCategoryContent(contentId, mOffset, mPage, filterData)
                    "contentprogram" -> presenter.loadContentProgramContent(contentId, mOffset, mPage, filterData)
                    else -> presenter.loadLearningMaterialList(mPage, filterData)
                }
        }
    }

    /**
     * Example: with 10 items loaded, the null row goes in at index 10, mPlaceHolderPosition
     * becomes 11, and removePlaceholder later removes index 10. The insert notice is posted so
     * that it runs after the current scroll callback.
     */
    fun loadNextPage(pageNumber: Int) {
        // a null item is shown as the loading row until the next page arrives
        if (mType != "tag") {
            Logger.info("!mTagResultsList")
            mPage = pageNumber
            mResultsList.add(null)
            findViewById<RecyclerView>(ViewIds.rvItem).post { adapter.notifyItemInserted(mResultsList.size - 1) }
            mPlaceHolderPosition = mResultsList.size
            loadData()
        }
        else {
            Logger.info("mTagResultsList")
            mPage = pageNumber
            mTagResultsList.add(null)
            findViewById<RecyclerView>(ViewIds.rvItem).post { adapter.notifyItemInserted(mTagResultsList.size - 1) }
            mPlaceHolderPosition = mTagResultsList.size
            loadData()
        }
    }

    override fun onMultiTypeItemClicked(position: Int , contentType: ContentTypeLite, isCheckUnlock : Boolean, fileContentCount: Int){
        ContentTypeHelper.openContentDetail(this, false, contentType.code, position , isCheckUnlock, fileContentCount)
    }

    /**
     * Hands NewFilterActivity the current filterData and the content types from the latest
     * response, together with an emptied filter list.
     */
    override fun onFilterClick() {
        mFilterList.clear()
        NewFilterActivity.startFromActivity(3, this, mFilterList, filterData, contentTypes)
    }

    /**
     * Removes the null row added by loadNextPage from the list the adapter uses for the current
     * mType.
     */
    fun removePlaceholder() {
        // Does nothing when no placeholder is recorded, so the calls from both showError and
        // showRelatedMaterials do not remove a real item.
        when {
            mType != "tag" -> {
                Logger.info("!mTagResultsList")
                if (mPlaceHolderPosition != -1) {
                    mResultsList.removeAt(mPlaceHolderPosition - 1)
                    adapter.setLearningMaterials(mResultsList)
                    isLoadingMore = false
                    mPlaceHolderPosition = -1
                }
            }
            else -> {
                if (mPlaceHolderPosition != -1) {
                    mTagResultsList.removeAt(mPlaceHolderPosition - 1)
                    adapter.notifyDataSetChanged()
                    isLoadingMore = false
                    mPlaceHolderPosition = -1
                }
            }
        }
    }

    /**
     * Forwards the code to ServiceResult.onAlertError.
     */
    override fun showProgress(i: Int) = ServiceResult.onAlertError(this, i, mDataManager)

    /**
     * Creates a new layout manager on each call and attaches it with the adapter. The paging
     * listener is only added when fromLocal is false.
     */
    fun setupRecyclerView(){
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvItem).apply { layoutManager = this@RelatedMaterialActivity.layoutManager }.apply { adapter = this@RelatedMaterialActivity.adapter }
        if (!fromLocal) {
            findViewById<RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(layoutManager){
                t, lastVisibleItem ->
                if (!isLoadingMore && t <= lastVisibleItem + 1 && t != 0 && lastVisibleItem != -1 && mListResponse?.next != null) {
                    loadNextPage(mListResponse?.next!!)
                    isLoadingMore = true
                }
            }
        }
    }

    /**
     * Gson reads the element type from this TypeToken subclass because generic erasure would
     * otherwise lose it.
     */
    inner class MaterialListType: TypeToken<Collection<LearningMaterial?>>()

    inner class TagListType: TypeToken<Collection<Any?>>()

     /**
      * Appends rather than replaces, so pages build up. The results go through JSONArray to a JSON
      * string and then through Gson into both lists. A missing count gives totalCount 0, and a
      * missing name gives an empty toolbar title.
      */
     fun parseResponse(mBaseResponseList: BaseResponseList) {
        this.mListResponse = mBaseResponseList
        contentTypes = mBaseResponseList.filter_content_type ?: arrayListOf()

        mResultsList.addAll(Gson().fromJson<Collection<LearningMaterial?>>(JSONArray(mBaseResponseList.results).toString(),
                MaterialListType().getType()))
        mTagResultsList.addAll(Gson().fromJson<Collection<Any?>>(JSONArray(mBaseResponseList.results).toString(),
                TagListType().getType()))
        totalCount = mListResponse!!.count ?: 0
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), mBaseResponseList.name ?: "", mDataManager)
    }

    override fun showFilters(mFilterList: ArrayList<Filter>, mFilterCategoryList: ArrayList<SubCategory>) {
        filtersLoaded = true
        this.mFilterList = mFilterList
    }

    /**
     * Handles only request code 1 with RESULT_OK. The filter map from the result replaces
     * filterData, and then this screen finishes and reopens itself as type "tag" with the same
     * content id and tag id. The cast needs data to carry "filter_data".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            isCheckInAllowed = false
            mPage = 1
            mResultsList.clear()
            mTagResultsList.clear()
            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            Logger.info("filterData: $filterData")
            finish()
            start(this , mTitle, "tag", contentId, false, filterData, mTagId)
        }
    }

    /**
     * Callers waiting on request code 999 get RESULT_OK when the user leaves by back or up.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
}
