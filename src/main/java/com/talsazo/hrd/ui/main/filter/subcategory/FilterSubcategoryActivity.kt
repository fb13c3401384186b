/*
 * Lets the user pick subcategory filters for one category and returns the picks to the caller as
 * an activity result. onCreate injects dependencies, attaches the presenter and reads the filter
 * list, current picks and category from the intent. loadData then drives the presenter and binds
 * the adapter to the RecyclerView. The adapter reports picks through onFilterSelected into the
 * shared filterData map; reset empties that map, and apply returns it with RESULT_OK.
 */
package com.talsazo.hrd.ui.main.filter.subcategory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import filter2.FilterPresenter
import filter2.FilterView
import filter2.SubCategoryFilterAdapter
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_filter.*

class FilterSubcategoryActivity : BaseMvpActivity(), FilterView, SubCategoryFilterAdapter.SelectListener {

    lateinit var presenter: FilterPresenter

    lateinit var adapter: SubCategoryFilterAdapter

    override fun getLayoutId() = R.layout.activity_filter

    // Assigned only in applyTheme, so setupToolbar, setupApplyButton and bindAdapter need
    // applyTheme to have run first, or reading this lateinit throws.
    private lateinit var mDataManager: DataManager
    private lateinit var mFilterList: ArrayList<SubCategory>
    // Ids are kept under "1" to "3" and names under "name1" to "name3"; the same instance goes to
    // the adapter and back to the caller.
    private var filterData: HashMap<String, String> = HashMap<String, String>()
    private lateinit var mCategory: Category

    companion object {
        private const val FILTER_LIST_EXTRA = "EXTRAS_FILTER_LIST"
        private const val FILTER_DATA_EXTRA = "EXTRAS_FILTER_DATA"
        private const val CATEGORY_EXTRA = "EXTRAS_CATEGORY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectFilterSubcategory(this)
        presenter.attachView(this)

        readIntentExtras()
        loadData()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // The home case does not return true, so after onBackPressed the item still falls through
        // to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun loadData() {
        presenter.showCategoryResult()
        presenter.showFilter()
        presenter.showLoading()
        presenter.showDetails()

        presenter.showSubCategories()

        bindAdapter()
        setupRecyclerView()
    }

    override fun initViews() {
    }

    fun readIntentExtras() {
        intent.extras?.let {
            // A missing list falls back to empty, but the category must be present because the !!
            // throws without it; with no extras at all, none of the three fields is set.
            mFilterList = it.getParcelableArrayList(FILTER_LIST_EXTRA) ?: ArrayList()
            filterData = it.getSerializable(FILTER_DATA_EXTRA) as HashMap<String, String>
            mCategory = it.getParcelable(CATEGORY_EXTRA)!!
        }
    }

    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        btnReset.setBackgroundTintRes(R.color.white)
        btnApply.setBackgroundTintHex(mDataManager.primaryColor)
    }

    override fun setupToolbar(){
        val dict = mDataManager.getDict("subcategory")
        setupToolbar(toolBar, dict, mDataManager)
    }

    fun setupRecyclerView() {
        rvCategory.layoutManager = LinearLayoutManager(this)
        rvCategory.adapter = adapter
    }

    override fun setupApplyButton() {
        val dict = mDataManager.getDict("apply")
        btnApply.text = dict
    }

    override fun bindResetListener() {
        btnReset.setOnClickListener {
            // The map is cleared in place rather than replaced, so the instance given to the
            // adapter in bindAdapter is still the one that apply returns.
            filterData.clear()
            adapter.resetSelection()
            adapter.notifyDataSetChanged()
        }
    }

    override fun bindApplyListener() {
        btnApply.setOnClickListener {
            val returnIntent = Intent()
            // The caller reads the map as a Serializable extra under "filter_data"; setResult
            // comes before finish so the result is delivered.
            returnIntent.putExtra("filter_data", filterData)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    fun bindAdapter(){
        adapter.setData(this, mDataManager, mFilterList, filterData, mCategory)
        adapter.setSelectListener(this)
    }

    // Only non-null arguments overwrite their keys, and a null leaves any earlier value in place.
    // For example, id1 = 5 with id2 = null sets "1" to "5" and keeps an old "2".
    override fun onFilterSelected(categoryId1: Int?, categoryId2: Int?, categoryId3: Int?, name1: String?, name2: String?, name3: String?) {
        categoryId1?.let {
            filterData["1"] = it.toString()
        }
        categoryId2?.let {
            filterData["2"] = it.toString()
        }
        categoryId3?.let {
            filterData["3"] = it.toString()
        }
        name1?.let {
            filterData["name1"] = it
        }
        name2?.let {
            filterData["name2"] = it
        }
        name3?.let {
            filterData["name3"] = it
        }
    }
}
