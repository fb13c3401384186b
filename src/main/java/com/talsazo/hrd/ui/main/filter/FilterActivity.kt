/*
 * Lets the user choose filter, sort and category-level options for a list screen and returns the
 * choices to the calling fragment as an activity result. A fragment launches it through one of the
 * companion starters, which pack the available filters, the current selections and a filter type
 * into intent extras. onCreate reads these back, configures the injected adapter with them and
 * then, depending on the filter type, either asks the presenter to load filters or keeps the
 * passed lists. The adapter gets this activity as its listener, and each selection callback edits
 * one of two maps in place. Apply returns both maps with RESULT_OK, and Reset clears them.
 */
package com.talsazo.hrd.ui.main.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyListFragment
import con.conicle.aia.betogether.R
import filter.FilterAdapter
import filter.FilterPresenter
import filter.FilterView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_filter.*
import logging.Logger
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes

/**
 * Acts as the presenter's view and as the adapter's selection listener, so all user choices end up
 * in filterData (query parameters) or filterDataCategory (category levels).
 */
class FilterActivity : BaseMvpActivity(), FilterView, FilterAdapter.FilterSelectListener {

    @Inject
    lateinit var adapter: FilterAdapter

    @Inject
    lateinit var presenter: FilterPresenter

    companion object {

        /**
         * Keys are only for the launch intent; the result uses separate literal keys set in
         * onApplyClick.
         */
        private const val EXTRA_FILTER_LIST = "EXTRAS_FILTER_LIST"
        private const val EXTRA_FILTER_DATA = "EXTRAS_FILTER_DATA"
        private const val EXTRA_FILTER_DATA_CATEGORY = "EXTRAS_FILTER_DATA_CATEGORY"
        private const val EXTRA_FILTER_LIST_CONTENT_TYPE = "EXTRAS_FILTER_LIST_CONTENT_TYPE"
        private const val EXTRA_FILTER_CATEGORY = "EXTRAS_FILTER_CATEGORY"
        private const val EXTRA_IS_FROM_SURVEY = "EXTRAS_IS_FROM_SURVEY"

        private const val EXTRA_FILTER_CONTENT_ID = "EXTRAS_FILTER_CONTENT_ID"
        private const val EXTRA_FILTER_CONTENT_TYPE = "EXTRAS_FILTER_CONTENT_TYPE"
        private const val EXTRA_FILTER_CONTENT_TYPE_ID = "EXTRAS_FILTER_CONTENT_TYPE_ID"
        private const val EXTRA_FILTER_CONTENT_PAGE_NEXT = "EXTRAS_FILTER_CONTENT_PAGE_NEXT"
        private const val EXTRA_FILTER_CONTENT_FILTER_TYPE = "EXTRAS_FILTER_CONTENT_FILTER_TYPE"

        val filterListExtraKey get() = EXTRA_FILTER_LIST
        val filterDataExtraKey get() = EXTRA_FILTER_DATA
        val filterDataCategoryExtraKey get() = EXTRA_FILTER_DATA_CATEGORY
        val filterCategoryExtraKey get() = EXTRA_FILTER_CATEGORY
        val contentFilterTypeExtraKey get() = EXTRA_FILTER_CONTENT_FILTER_TYPE
        val isFromSurveyExtraKey get() = EXTRA_IS_FROM_SURVEY

        /**
         * Passes no category lists and no survey flag, so isFromSurvey stays false and the sort
         * indexes include "popular".
         */
        fun startFilter(
            activity: Activity,
            fragment: Fragment,
            mFilterList: java.util.ArrayList<Filter>,
            filterData: HashMap<String, out Any?>,
            requestCode: Int,
            filterType: Int
            ) {
            val intent = Intent(activity, FilterActivity::class.java)
            intent.putExtra(filterListExtraKey, mFilterList)
            intent.putExtra(filterDataExtraKey, filterData)
            intent.putExtra(contentFilterTypeExtraKey, filterType)
            fragment.startActivityForResult(intent, requestCode)

        }

        fun startFilterWithCategories(
            activity: Activity,
            fragment: Fragment,
            mFilterList: java.util.ArrayList<Filter>,
            mFilterCategoryList: java.util.ArrayList<SubCategory>,
            filterData: HashMap<String, out Any?>,
            filterDataSubCategory: HashMap<String, String>,
            requestCode: Int,
            filterType: Int) {
            val intent = Intent(activity, FilterActivity::class.java)
            intent.putExtra(filterListExtraKey, mFilterList)
            intent.putExtra(filterDataExtraKey, filterData)
            intent.putExtra(filterCategoryExtraKey, mFilterCategoryList)
            intent.putExtra(filterDataCategoryExtraKey, filterDataSubCategory)
            intent.putExtra(contentFilterTypeExtraKey, filterType)
            // The survey flag depends only on the launching fragment's type; it shifts the sort
            // indexes in onSortSelected and is passed to the adapter as noPopular.
            intent.putExtra(isFromSurveyExtraKey, fragment is SurveyListFragment)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    // region Private Properties

    private var filterList: ArrayList<Filter>? = null
    private var filterCategoryList: ArrayList<SubCategory>? = null
    private var contentTypeList: ArrayList<BaseContentType>? = null
    /**
     * Replaced by the caller's map in readIntentExtras, so edits start from the caller's current
     * selections.
     */
    private var filterData: HashMap<String, Any> = HashMap()
    private var filterDataCategory: HashMap<String, String> = HashMap()
    /**
     * Chooses the path in loadByFilterType: 0, 1 and 2 ask the presenter to load, 3 uses the lists
     * from the intent, any other value loads nothing.
     */
    private var filterType = 0
    private var isFromSurvey = false

    private lateinit var dataManager: DataManager

    // endregion

    // region Override Methods

    override fun onFilterListLoaded(mFilterList: java.util.ArrayList<Filter>, mFilterCategoryList: java.util.ArrayList<SubCategory>) {
        // Replaces the lists passed in the intent and rebuilds the adapter and RecyclerView with
        // them.
        this.filterList = mFilterList
        this.filterCategoryList = mFilterCategoryList

        applyFilterData()
        setupRecyclerView()
    }

    override fun showProgress(dlgId: Int) {
        ServiceResult.onAlertError(this, dlgId, dataManager)
    }

    override fun showError(error: Throwable) {
        Logger.info(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onContentTypeSelected(value: String) {
        // An empty value means no content type is chosen, so the key is removed rather than stored
        // as "".
        if (value != "") {
            filterData["category-content-type"] = value
        } else {
            filterData.remove("category-content-type")
        }
    }

    override fun onFilterSelected(value: String, param: String) {
        // "-1" marks a cleared choice; for example ("-1", "level") removes "level", while ("3",
        // "level") stores "3".
        if (value != "-1") {
            filterData[param] = value
        } else {
            filterData.remove(param)
        }
    }

    // Survey lists have no "popular" sort option, so the indexes shift by one
    override fun onSortSelected(
        i: Int,
        param: String) {

        // With isFromSurvey, index 2 stores "-name"; otherwise it stores "name". Indexes outside
        // the listed ones leave the map unchanged.
        if (isFromSurvey) {
            when (i) {
                0 -> filterData.remove(param)
                1 -> filterData[param] = "name"
                2 -> filterData[param] = "-name"
            }
        } else {
            when (i) {
                0 -> filterData.remove(param)
                1 -> filterData[param] = "popular"
                2 -> filterData[param] = "name"
                3 -> filterData[param] = "-name"
            }
        }
    }

    override fun onLevelsSelected(
        i: Int?,
        i1: Int?,
        i2: Int?,
        i3: Int?) {

        // Levels are keyed "1" to "4"; a null argument keeps the earlier value, so only
        // onResetClick removes a level. For example (5, null, null, null) sets only "1" to "5".
        if (i != null) {
            filterDataCategory["1"] = i.toString()
        }
        if (i1 != null) {
            filterDataCategory["2"] = i1.toString()
        }
        if (i2 != null) {
            filterDataCategory["3"] = i2.toString()
        }
        if (i3 != null) {
            filterDataCategory["4"] = i3.toString()
        }
    }

    // endregion

    // region Override

    override fun initWithDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
        // dataManager is lateinit, so this must run before setupToolbar, applyFilterData or
        // updateButtonTexts read it.
        toolBar.setBackgroundColorHex(dataManager.headerBackgroundColor)

        btnReset.setBackgroundTintRes(R.color.white)
        btnApply.setBackgroundTintHex(dataManager.primaryColor)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_filter
    }

    override fun setupToolbar() {
        val dict = dataManager.getDict("filter")
        setupToolbar(toolBar, dict, dataManager)
    }

    override fun bindApplyClick() {
        btnApply.setOnClickListener { onApplyClick() }
    }

    override fun bindResetClick() {
        btnReset.setOnClickListener { onResetClick() }
    }

    override fun hideEmptyView() {
        emptyView?.showContent()
    }

    override fun showEmptyView() {
        emptyView?.showEmpty()
    }

    // endregion

    // region Life Cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills the lateinit adapter and presenter, so it must come before attachView
        // and every later step.
        activityComponent.injectExploreFilter(this)
        presenter.attachView(this)
        // Extras are read before initData so the adapter is first configured with the caller's
        // lists and selections.
        readIntentExtras()
        initData()
        loadByFilterType()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this finished activity.
        presenter.detachView()
    }

    // endregion

    // region Methods

    fun readIntentExtras() {
        intent.extras?.let { b ->
            filterList = b.getParcelableArrayList(filterListExtraKey)
            filterData = b.getSerializable(filterDataExtraKey) as HashMap<String, Any>
            val filterDataCategoryExtra = b.getSerializable(filterDataCategoryExtraKey)
            if (filterDataCategoryExtra != null) {
                // Only replaced when the caller passed one; otherwise the empty map stays.
                filterDataCategory = filterDataCategoryExtra as HashMap<String, String>
            }

            contentTypeList = b.getParcelableArrayList(EXTRA_FILTER_LIST_CONTENT_TYPE)
            filterCategoryList = b.getParcelableArrayList(filterCategoryExtraKey)

            b.getString(EXTRA_FILTER_CONTENT_TYPE)
            b.getInt(EXTRA_FILTER_CONTENT_ID)
            b.getInt(EXTRA_FILTER_CONTENT_TYPE_ID)
            b.getInt(EXTRA_FILTER_CONTENT_PAGE_NEXT)
            // A missing extra reads as 0, which makes loadByFilterType load all filters.
            filterType = b.getInt(contentFilterTypeExtraKey)
            isFromSurvey = b.getBoolean(isFromSurveyExtraKey, false)
        }
    }

    fun initData() {
        presenter.applyFilters()
        presenter.showFilters()
        presenter.hideFilters()
        presenter.showFilterEmpty()
        presenter.showFilterPanel()

        // Shows the lists from the intent at once; a presenter load later calls onFilterListLoaded
        // to rebuild them.
        applyFilterData()
        setupRecyclerView()
    }

    fun applyFilterData() {
        adapter.configure(
            context = this,
            mDataManager = dataManager,
            filters = filterList,
            subCategories = filterCategoryList,
            contentTypes = contentTypeList,
            filterData = filterData,
            filterDataSubCategory = filterDataCategory,
            noPopular = isFromSurvey)

        adapter.setListener(this)
    }

    fun loadByFilterType() {
        when (filterType) {
            0 -> presenter.loadAllFilters()

            1 -> presenter.loadCategoryFilters()

            2 -> presenter.loadProviderFilters()

            3 -> {
                // Type 3 needs no load and uses only what the intent carried.
                applyFilterData()
                setupRecyclerView()
            }
        }
    }

    fun setupRecyclerView() {
        // Each call sets a fresh layout manager and reattaches the adapter, so it can follow every
        // reconfiguration.
        val linearLayoutManager = LinearLayoutManager(this)

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
    }

    override fun updateButtonTexts() {
        btnReset.text = dataManager.getDict("reset")
        btnApply.text = dataManager.getDict("apply")
    }

    private fun onResetClick() {
        // Clears both maps and the adapter's selections; nothing goes back to the caller until
        // Apply is pressed.
        filterData.clear()
        filterDataCategory.clear()
        adapter.resetSelections()
        adapter.notifyDataSetChanged()
    }

    private fun onApplyClick() {
        val intent = Intent()
        // The caller must read these literal keys, which differ from the EXTRAS_ keys used at
        // launch.
        intent.putExtra("filter_data", filterData)
        intent.putExtra("filter_data_category", filterDataCategory)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts like Back, which finishes without setResult, so the caller gets no filter
        // data.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // endregion
}
