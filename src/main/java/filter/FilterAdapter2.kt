package filter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.filter.viewholder.ContentTypeViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.DepartmentFilterViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.DepartmentViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.FilterContentViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.FilterViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.SubcategoryViewHolder
import con.conicle.aia.betogether.R
import style.inflate

/**
 * Rows of the filter screen (NewFilterActivity): the sort row first, one drop-down per filter,
 * then a content-type, a category and a department row for each of those lists the caller passed.
 * Every row reads and reports the same filter map the screen returns.
 */
class FilterAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view types; these are also the values held in rows, one per adapter position.
     */
    companion object {
        private const val TYPE_SORT = 0
        private const val TYPE_FILTER = 1
        private const val TYPE_CONTENT_TYPE = 2
        private const val TYPE_CATEGORY = 3
        private const val TYPE_DEPARTMENT = 4
    }

    /**
     * setData must run before any row is created or bound, or reading these lateinit fields
     * throws.
     */
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    /**
     * Only 3, 4 and 7 change contentFilterType; any other value behaves as the default.
     */
    private var activityType = 0
    private var filterList: ArrayList<Filter>? = null
    private var contentTypeList: ArrayList<BaseContentType>? = null
    /**
     * Kept by reference: rows report into the caller's map, and reset relies on the caller
     * clearing this same instance.
     */
    private var filterData: HashMap<String, Any?> = hashMapOf()
    private var departmentList: ArrayList<Department>? = null
    private var subCategoryList: ArrayList<SubCategory>? = null

    /**
     * One view type per adapter position, rebuilt by setData. For example, two filters plus
     * content types and departments give [0, 1, 1, 2, 4].
     */
    private val rows = arrayListOf<Int>()

    /**
     * Nullable, unlike the listeners below. The sort row skips its callbacks while this is unset.
     */
    private var listenerFilter: SelectListener? = null
    /**
     * setListeners must run before the first category, content-type or department row is created
     * or bound, or this throws UninitializedPropertyAccessException.
     */
    private lateinit var listenerType: SubcategoryViewHolder.FilterListener
    private lateinit var listenerFilterContent: FilterContentViewHolder.FilterContentListener
    private lateinit var listenerFilterDepartment2: DepartmentFilterViewHolder.OnDepartmentSelectedListener

    /** The row holders take the map without nullable values; it is the same map instance. */
    @Suppress("UNCHECKED_CAST")
    private val filterValues: HashMap<String, Any>
        get() = filterData as HashMap<String, Any>

    /**
     * param is the map key the choice belongs to; the sort row always passes "ordering".
     */
    interface SelectListener {
        fun onFilterSelected(value: String, param: String)
        fun onSortSelected(sortIndex: Int, param: String)
        fun onNothingChanged()
    }

    /**
     * Replaces every list, the map and the row layout at once. Nothing from an earlier call is
     * kept.
     */
    fun setData(
        context: Context,
        dataManager: DataManager,
        activityType: Int,
        filterList: ArrayList<Filter>?,
        contentTypeList: ArrayList<BaseContentType>?,
        filterData: HashMap<String, Any?>,
        departmentList: ArrayList<Department>?,
        subCategoryList: ArrayList<SubCategory>?
    ) {
        this.context = context
        this.dataManager = dataManager
        this.activityType = activityType
        this.filterList = filterList
        this.contentTypeList = contentTypeList
        this.filterData = filterData
        this.departmentList = departmentList
        this.subCategoryList = subCategoryList

        // Rebuilt from scratch, so calling setData again does not append to the old rows.
        rows.clear()
        rows.add(TYPE_SORT)
        // A null filterList adds no filter rows; the sort row is always there.
        repeat(filterList?.size ?: 0) { rows.add(TYPE_FILTER) }
        // A null list leaves out its row, but an empty non-null list still gets one.
        if (contentTypeList != null) rows.add(TYPE_CONTENT_TYPE)
        if (subCategoryList != null) rows.add(TYPE_CATEGORY)
        if (departmentList != null) rows.add(TYPE_DEPARTMENT)
        // The list may change shape entirely, so every row is rebound.
        notifyDataSetChanged()
    }

    /**
     * listenerFilterDepartment belongs to the department check list (DepartmentViewHolder), which
     * this adapter does not build: departments are shown as drop-downs (DepartmentFilterViewHolder).
     */
    fun setListeners(
        listenerFilter: SelectListener,
        listenerType: SubcategoryViewHolder.FilterListener,
        listenerFilterContent: FilterContentViewHolder.FilterContentListener,
        listenerFilterDepartment: DepartmentViewHolder.FilterListener,
        listenerFilterDepartment2: DepartmentFilterViewHolder.OnDepartmentSelectedListener
    ) {
        this.listenerFilter = listenerFilter
        this.listenerType = listenerType
        this.listenerFilterContent = listenerFilterContent
        this.listenerFilterDepartment2 = listenerFilterDepartment2
    }

    /** Binds every row again from the filter map, which the screen has just cleared. */
    fun reset() {
        notifyDataSetChanged()
    }

    /**
     * The content-type rows report under the key the screen reads for its type: type 3 (related
     * material) also reports the video type, type 4 (a category's contents) uses
     * "category-content-type", type 7 (knowledge inquiries) uses "learning_type", the others
     * "content-type".
     */
    private fun contentFilterType(): Int = when (activityType) {
        3 -> 1
        4 -> 3
        7 -> 2
        else -> 0
    }

    /**
     * Positions index rows, so this and getItemCount agree only through setData.
     */
    override fun getItemViewType(position: Int): Int = rows[position]

    override fun getItemCount(): Int = rows.size

    /**
     * Any type not listed falls through to the sort row, as TYPE_SORT does.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The listener is passed as it is at creation; setListeners must come first for a
            // filter row to report.
            TYPE_FILTER -> FilterViewHolder(parent.inflate(R.layout.vh_filter_spinner), dataManager, listenerFilter)
            // The content filter type is fixed when the holder is created. A reused holder keeps
            // the value from the activityType it was created under.
            TYPE_CONTENT_TYPE -> ContentTypeViewHolder(parent.inflate(R.layout.vh_filter_content_type), context, dataManager, contentFilterType())
            TYPE_CATEGORY -> SubcategoryViewHolder(parent.inflate(R.layout.item_filter_category), context, dataManager, listenerType)
            TYPE_DEPARTMENT -> DepartmentFilterViewHolder(parent.inflate(R.layout.vh_filter_option_inner_layer), context, dataManager, listenerFilterDepartment2)
            else -> SortViewHolder(parent.inflate(R.layout.vh_filter_spinner))
        }
    }

    /**
     * Dispatches on the holder class. filterList!! holds for filter rows, which exist only when
     * setData got a non-null filterList.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            // Row 0 is the sort row, so filter i sits at position i + 1.
            is FilterViewHolder -> holder.bind(filterList!![position - 1], filterValues)
            is ContentTypeViewHolder -> holder.bind(contentTypeList, listenerFilterContent, filterValues)
            is SubcategoryViewHolder -> holder.bindCategories(subCategoryList, filterData)
            is DepartmentFilterViewHolder -> holder.bindDepartments(departmentList, filterValues)
            is SortViewHolder -> holder.bind()
        }
    }

    /**
     * Sort choices: 0 latest (no ordering sent), 1 A-Z ("name"), 2 Z-A ("-name").
     */
    inner class SortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Runs on every bind, so the spinner's adapter and listener are replaced each time the row
         * is rebound.
         */
        fun bind() {
            itemView.findViewById<TextViewCustom>(ViewIds.filterTitle).text = dataManager.getDict("sort_by")
            // List order is the index reported to onSortSelected and used by setSelection below;
            // the two must stay in step.
            val options = arrayListOf(dataManager.getDict("latest"), "A-Z", "Z-A")
            val spinner = itemView.findViewById<Spinner>(ViewIds.filterSpinner)
            spinner.adapter = ArrayAdapter(context, R.layout.view_text_spinner, options)
            // The saved ordering is shown first, so the selection callback reports it back unchanged.
            when (filterData["ordering"]?.toString()) {
                "name" -> spinner.setSelection(1)
                "-name" -> spinner.setSelection(2)
                else -> spinner.setSelection(0)
            }
            // The listener is set after the selection. Any ordering other than "name" or "-name",
            // including none, shows latest.
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Only the index goes out; turning it into an ordering value is left to the
                    // listener.
                    listenerFilter?.onSortSelected(position, "ordering")
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    listenerFilter?.onNothingChanged()
                }
            }
        }
    }
}
