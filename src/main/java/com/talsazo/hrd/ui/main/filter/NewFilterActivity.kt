/*
 * Shows a filter screen for a list of items, lets the user edit a map of filter parameters, and
 * returns that map to the screen that opened it. On create, the intent extras are read into the
 * filter lists and the current filterData map. The adapter then receives those lists and this
 * activity as the listener for every row type. Row callbacks add, replace or remove keys in
 * filterData. The apply button sends the map back as the "filter_data" result, and the menu item
 * clears it.
 */
package com.talsazo.hrd.ui.main.filter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.filter.viewholder.DepartmentFilterViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.DepartmentViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.FilterContentViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.SubcategoryViewHolder
import con.conicle.aia.betogether.R
import filter.FilterAdapter2
import filter.FilterItemPresenter
import filter.FilterItemView
import kotlinx.android.synthetic.main.activity_new_filter.*
import style.setBackgroundColorHex
import style.setBackgroundTintHex

/**
 * Implements every row listener interface the adapter takes, so all selection callbacks from the
 * list end up changing the one filterData map held here.
 */
class NewFilterActivity : BaseMvpActivity(), FilterItemView, FilterAdapter2.SelectListener,
    FilterContentViewHolder.FilterContentListener, DepartmentViewHolder.FilterListener ,DepartmentFilterViewHolder.OnDepartmentSelectedListener,SubcategoryViewHolder.FilterListener {

    private var subCategoryList: ArrayList<SubCategory>? = null
    private var departmentList: ArrayList<Department>? = null
    override fun getLayoutId() = R.layout.activity_new_filter

    lateinit var presenter: FilterItemPresenter
    lateinit var adapter: FilterAdapter2
    private var activityType = 0
    private lateinit var mDataManager: DataManager
    private var mFilterList: ArrayList<Filter>? = null
    private var contentTypeList: ArrayList<BaseContentType>? = null
    /**
     * Parameter map that is sent back on apply. It is replaced by the map from the intent in
     * readIntentExtras, and each callback below adds, replaces or removes one key in it.
     */
    private var filterData: HashMap<String, Any?> = hashMapOf()
    /**
     * Can be the same list object that is stored in filterData, because readIntentExtras assigns
     * it by cast and not by copy. Adding to it or removing from it then changes that map entry
     * directly.
     */
    private var selectedContentTypes: ArrayList<Any> = arrayListOf()
    private var selectedTypes: ArrayList<Any> = arrayListOf()
    /**
     * Encodes the internal/external choice as "false" (internal only), "true" (external only) or
     * "" (both).
     */
    private var coniclexValue: String  = ""
    private var internalSelected: Boolean = false
    private var externalSelected: Boolean = false

    /**
     * Injection must come before attachView because presenter is lateinit. readIntentExtras must
     * run before loadFilters, since bindAdapterData passes the lists and map it fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.transition.slide_from_left, R.transition.stay)
        activityComponent.injectNewFilter(this)
        presenter.attachView(this)
        readIntentExtras()
        loadFilters()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter holds no reference to the destroyed activity.
        presenter.detachView()
    }

    override fun applyDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        // Runs from loadFilters (presenter.applyFilterItems) before bindAdapterData, so mDataManager
        // is set before bindAdapterData uses it.
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        btnApply.setBackgroundTintHex(mDataManager.primaryColor)
    }

    override fun setToolbarTitle() {
        val dict = mDataManager.getDict("filter")
        setupToolbar(toolBar,dict, mDataManager)
    }

    /**
     * The adapter gets its data and listeners from bindAdapterData before setupRecyclerView
     * attaches it, so the list never shows an adapter without data.
     */
    fun loadFilters() {
        presenter.applyFilterItems()
        presenter.showFilterItems()
        presenter.hideFilterItems()
        presenter.showFilterItemEmpty()
        presenter.showFilterItemPanel()
        bindAdapterData()
        setupRecyclerView()
    }

    fun readIntentExtras() {
        val data = intent.extras
        if (data != null) {
            activityType = data.getInt(activityTypeExtra)
            mFilterList = data.getParcelableArrayList<Filter>(filterListExtra)
            contentTypeList = data.getParcelableArrayList<BaseContentType>(filterListContentTypeExtra)

            // For type 7 the list is replaced by the nested learning_content_list of the learning
            // content entry, with a select-all row in front. For example, nested items A, B and C
            // become [select_all, A, B, C]. The select-all id is the parent entry's id, or 99 if
            // there is no such entry.
            if (activityType == 7){
                val listDataCategory = contentTypeList?.find { it.code=="learning_content.learningcontent" }

                val selectAllId = listDataCategory?.id ?: 99

                val selectAllData = BaseContentType(
                    selectAllId,
                    "select_all",
                    "select_all",
                    "select_all",
                    null,
                    null,
                    null,
                    null,
                    null,
                    99,
                    null
                )

                // firstOrNull() yields null when no entry has this code, like the find() above. The
                // ?: fallback then covers that case as well as a null list or a null
                // learning_content_list.
                var learningContentList = contentTypeList?.firstOrNull { it.code =="learning_content.learningcontent" }?.learning_content_list ?: arrayListOf()

                contentTypeList = learningContentList

                // An empty nested list gets no select-all row, so the screen shows no content-type
                // options.
                if (learningContentList.isNotEmpty()) contentTypeList?.add(0,selectAllData)
            }

            subCategoryList = data.getParcelableArrayList<SubCategory>(filterListCategoryExtra)
            departmentList = data.getParcelableArrayList<Department>(filterListDepartmentExtra)
            filterData = data.getSerializable(filterDataExtra) as HashMap<String, Any?>

            // Type 4 keeps its content types under "category-content-type", and every other type
            // keeps them under "content-type".
            if (activityType == 4) {
                val filterContentType = filterData["category-content-type"]
                if (filterContentType != null) {
                    selectedContentTypes = filterContentType as ArrayList<Any>
                }
            } else {
                val filterContentType = filterData["content-type"]
                if (filterContentType != null) {
                    selectedContentTypes = filterContentType as ArrayList<Any>
                }
            }

            // When "learning_type" is present it takes the place of any content-type selection
            // read above.
            val learnType = filterData["learning_type"]
            if (learnType != null) {
                selectedContentTypes = learnType as ArrayList<Any>
            }

            // "is_coniclex" may arrive as a list or as a single value. A list is joined with ", ",
            // so ["false"] gives "false" and selects internal. ["true","false"] gives "true,
            // false", which matches neither branch and leaves both flags false.
            var isConiclexType = filterData["is_coniclex"]
            if (isConiclexType != null)
            {
                val value = isConiclexType
                if (value is ArrayList<*>) {
                    coniclexValue = value.joinToString()
                }
                else {
                    coniclexValue = value.toString()
                }

                if (coniclexValue.equals("false"))
                {
                    internalSelected = true
                    externalSelected = false
                }
                else if (coniclexValue.equals("true"))
                {
                    internalSelected = false
                    externalSelected = true
                }
            }

            var isContentType = filterData["type"]
            if (isContentType != null)
            {
                selectedTypes = isContentType as ArrayList<Any>
            }
        }
    }

    fun bindAdapterData() {
        // The context, data manager, activity type, lists and filterData are passed to the
        // adapter.
        adapter.setData(
            context = this,
            dataManager = mDataManager,
            activityType = activityType,
            filterList = mFilterList,
            contentTypeList = contentTypeList,
            filterData = filterData,
            departmentList = departmentList,
            subCategoryList = subCategoryList
        )
        // Every listener role is this activity, so each row callback lands in one of the override
        // methods below.
        adapter.setListeners(
            listenerFilter = this,
            listenerType = this,
            listenerFilterContent = this,
            listenerFilterDepartment = this,
            listenerFilterDepartment2 = this
        )
    }

    fun setupRecyclerView() {
        recyclerView_filter.layoutManager = LinearLayoutManager(this)
        recyclerView_filter.adapter = adapter
    }

    fun setupListeners() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
    }

    // MARK: Override Methods
    override fun setupApplyButton() {
        // Sends back the map as it stands, under "filter_data" with RESULT_OK. The caller receives
        // it with request code 1, which both start methods use.
        btnApply.setOnClickListener {
            val resultIntent = Intent()
            resultIntent.putExtra("filter_data", filterData)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
            overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
        }
    }

    override fun updateApplyButtonText() {
        btnApply.text = mDataManager.getDict("apply")
    }

    /**
     * "-1" means no choice, so the key is removed instead of being stored.
     */
    override fun onFilterSelected(value: String, param: String) {
        if (value != "-1") {
            filterData[param] = value
        } else {
            filterData.remove(param)
        }
    }

    override fun onSortSelected(sortIndex: Int, param: String) {
        // Index 0 clears sorting, 1 stores "name" and 2 stores "-name". Any other index leaves the
        // map unchanged.
        when (sortIndex) {
            0 -> filterData.remove(param)
            1 -> filterData[param] = "name"
            2 -> filterData[param] = "-name"
        }
    }

    override fun onNothingChanged() {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_text, menu)
        val item = menu?.getItem(0)

        val dict = mDataManager.getDict("reset_all")
        val spanString = SpannableString(dict)
        // Color.parseColor throws IllegalArgumentException if headerTextColor is not a parsable
        // color string.
        val mTextColor = Color.parseColor(mDataManager.headerTextColor)
        // Both spans cover the whole title, from 0 to its length, so the first menu item shows the
        // reset text in the header color at text_14 size.
        spanString.setSpan(ForegroundColorSpan(mTextColor), 0, spanString.length, 0)
        val mTextSize = resources.getDimensionPixelSize(R.dimen.text_14)
        spanString.setSpan(AbsoluteSizeSpan(mTextSize), 0, spanString.length, 0)

        item?.title = spanString

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            // Reset clears both selection lists and the whole map, then asks the adapter to reset
            // its rows. coniclexValue becomes "false", but the internal and external flags keep
            // their values.
            R.id.menu_text -> {
                coniclexValue = "false"
                selectedContentTypes.clear()
                selectedTypes.clear()
                filterData.clear()
                adapter.reset()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * For "is_coniclex" the two flags decide the value. For example, internal on and external off
     * stores "false", and both on stores "". With both off, no branch runs, so the previous
     * coniclexValue is stored again.
     */
    override fun onFilterSelected2(filterTitle: String?, filterContentTitle: Any, selected: Boolean) {
        if (filterTitle == "is_coniclex") {
            if (filterContentTitle.equals("internal") == true)
            {
                internalSelected = selected
            }
            if (filterContentTitle.equals("external") == true)
            {
                externalSelected = selected
            }

            if (internalSelected && externalSelected)
            {
                coniclexValue = ""
            } else if (internalSelected && !externalSelected)
            {
                coniclexValue = "false"
            } else if (!internalSelected && externalSelected)
            {
                coniclexValue = "true"
            }
            filterData[filterTitle] = coniclexValue
        } else {
            if (selected) {
                selectedContentTypes.add(filterContentTitle)
            } else {
                selectedContentTypes.remove(filterContentTitle)
            }

            // An empty selection removes the key instead of storing an empty list. The !! throws
            // only when the title is null and the list is not empty.
            if (selectedContentTypes.isEmpty()) filterData.remove(filterTitle)
            else filterData[filterTitle!!] = selectedContentTypes
        }


        // If the content-type list holds the Int 0, the key is dropped whatever branch ran above,
        // including the "is_coniclex" branch.
        if(selectedContentTypes.contains(0)) filterData.remove(filterTitle)
    }

    override fun onTypeFilterSelected(filterTitle: String?, filterContentTitle: Any, selected: Boolean) {
        // For "is_coniclex" the tapped option is stored as a String cast whether it was selected
        // or not. A non-String option throws ClassCastException.
        if (filterTitle == "is_coniclex") {
            if (selected)
                coniclexValue = filterContentTitle as String
            else
                coniclexValue = filterContentTitle as String

            filterData[filterTitle] = coniclexValue

        } else {
            // Other types toggle an entry in selectedTypes, and the whole list is stored under the
            // title until it becomes empty.
            if (selected) {
                selectedTypes.add(filterContentTitle)
            } else {
                selectedTypes.remove(filterContentTitle)
            }

            if (selectedTypes.isEmpty()) filterData.remove(filterTitle)
            else filterData[filterTitle!!] = selectedTypes
        }

    }

    override fun onFilterChanged(title: String?, filters: Any, selected: Boolean) {
        // Single-value rows: selecting stores the given object under the title, and deselecting
        // removes the key.
        if (selected) {
            filterData[title!!] = filters
        } else {
            filterData.remove(title)
        }
    }

    override fun onFilterOptionChanged(title: String?, filters: Any, selected: Boolean) {
        // Same rule as onFilterChanged, for the option rows.
        if (selected) {
            filterData[title!!] = filters
        } else {
            filterData.remove(title)
        }
    }

    override fun onDepartmentSelected(department: Int, selectedDepartmentIdList: ArrayList<Int>) {
        // Only the single department id is stored. Id 0 means no department and removes the key,
        // and the id list argument is not read here.
        if (department != 0){
            filterData["department"] = department
        } else {
            filterData.remove("department")
        }

    }

    /**
     * Extra keys shared by the start methods and readIntentExtras. The public getters let callers
     * read the same names.
     */
    companion object {
        private val activityTypeExtra = "EXTRAS_ACTIVITY_TYPE"
        private val filterListExtra = "EXTRAS_FILTER_LIST"
        private val filterDataExtra = "EXTRAS_FILTER_DATA"
        private val filterListContentTypeExtra = "EXTRAS_FILTER_LIST_CONTENT_TYPE"
        private val filterListDepartmentExtra = "EXTRAS_FILTER_LIST_DEPARTMENT"
        private val filterListCategoryExtra = "EXTRAS_FILTER_LIST_CATEGORY"

        val activityTypeKey: String get() = activityTypeExtra
        val filterListKey: String get() = filterListExtra
        val filterListContentTypeKey: String get() = filterListContentTypeExtra
        val filterListDepartmentKey: String get() = filterListDepartmentExtra
        val filterListCategoryKey: String get() = filterListCategoryExtra
        val filterDataKey: String get() = filterDataExtra

        /**
         * Starts the screen from a fragment with request code 1, so the result goes to that
         * fragment's onActivityResult. Lists passed as null are read back as null.
         */
        fun startFromFragment(
            activityType: Int,
            activity: Activity,
            fragment: Fragment,
            mFilterList: ArrayList<Filter>,
            filterData: HashMap<String, out Any?>,
            contentTypeList: ArrayList<BaseContentType>? = null,
            categoryList: ArrayList<SubCategory>? = null,
            departmentList: ArrayList<Department>? = null
        ) {
            val intent = Intent(activity, NewFilterActivity::class.java)
            intent.putExtra(activityTypeKey, activityType)
            intent.putExtra(filterListKey, mFilterList)
            intent.putExtra(filterDataKey, filterData)
            intent.putExtra(filterListContentTypeKey, contentTypeList)
            intent.putExtra(filterListDepartmentKey, departmentList)
            intent.putExtra(filterListCategoryKey, categoryList)
            fragment.startActivityForResult(intent, 1)
        }

        /**
         * Puts no category or department extras, so readIntentExtras leaves subCategoryList and
         * departmentList null for screens started this way.
         */
        fun startFromActivity(
            activityType: Int,
            activity: Activity,
            mFilterList: ArrayList<Filter>,
            filterData: HashMap<String, out Any?>,
            contentTypeList: ArrayList<BaseContentType>?
        ) {
            val intent = Intent(activity, NewFilterActivity::class.java)
            intent.putExtra(activityTypeKey, activityType)
            intent.putExtra(filterListKey, mFilterList)
            intent.putExtra(filterDataKey, filterData)
            intent.putExtra(filterListContentTypeKey, contentTypeList)
            activity.startActivityForResult(intent, 1)
        }
    }
}
