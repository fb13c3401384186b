/*
 * Builds a RecyclerView filter panel in which row 0 is always a sort spinner and each later row is
 * either one spinner per Filter or a single content-type spinner. A "category" filter with
 * subcategories becomes a cascade of up to four category spinners instead. configure must run
 * before any binding, because it sets the lateinit context and dataManager and computes itemCount.
 * Choices leave through FilterSelectListener, and earlier choices come back in through filterData
 * and filterDataSubCategory. Each bind restores them by calling setSelection after the spinner's
 * adapter and listener are set, so restoring can fire the listener again. The level item lists are
 * adapter fields shared by every holder.
 */
package filter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import kotlinx.android.synthetic.main.vh_filter_option.view.*

import style.inflate
import logging.Logger

class FilterAdapter : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    /**
     * Set only by configure; binding a row before configure throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    /**
     * filters and contentTypes each decide itemCount in configure; subCategories feeds the
     * category cascade.
     */
    private var filters: ArrayList<Filter>? = null
    private var subCategories: ArrayList<SubCategory>? = null
    private var contentTypes: ArrayList<BaseContentType>? = null
    private var listener: FilterSelectListener? = null
    /**
     * When true, the sort spinner drops "popular", which shifts the positions of A-Z and Z-A down
     * by one.
     */
    private var noPopular = false

    /**
     * Ids restored from filterDataSubCategory keys "1" to "4" and used only to preselect cascade
     * spinners; 0 matches the synthetic "all" entry at level 1.
     */
    private var selectedLevel1Id = 0
    private var selectedLevel2Id = 0
    private var selectedLevel3Id = 0
    private var selectedLevel4Id = 0

    private var itemCount = 0

    /**
     * Index 0 of each list is a synthetic "all" entry inserted by the setup methods, so a spinner
     * position equals a list index.
     */
    private val level1Items = arrayListOf<SubCategory>()
    private val level2Items = arrayListOf<SubCategory>()
    private val level3Items = arrayListOf<SubCategory>()
    private val level4Items = arrayListOf<SubCategory>()

    /**
     * Keys read here are filter param names, "category-content-type" and "ordering"; the maps are
     * held by reference, not copied.
     */
    private var filterData: HashMap<String, Any> = hashMapOf()
    private var filterDataSubCategory: HashMap<String, String> = hashMapOf()

    fun configure(
        context: Context,
        mDataManager: DataManager,
        filters: ArrayList<Filter>?,
        subCategories: ArrayList<SubCategory>?,
        contentTypes: ArrayList<BaseContentType>?,
        filterData: HashMap<String, Any>,
        filterDataSubCategory: HashMap<String, String>,
        noPopular: Boolean
    ) {
        this.context = context
        // The cast requires an Activity; any other Context throws ClassCastException here.
        val activity = context as Activity
        this.dataManager = mDataManager
        this.filters = filters
        this.subCategories = subCategories
        this.contentTypes = contentTypes
        this.filterData = filterData
        this.filterDataSubCategory = filterDataSubCategory
        this.noPopular = noPopular

        // One row per filter plus the sort row, e.g. 3 filters give 4 rows.
        if (filters != null) {
            itemCount = filters.size + 1
        }

        // Runs after the filters branch, so a non-null contentTypes overrides it: 2 rows if
        // non-empty, else only the sort row. If both are null, itemCount keeps its previous value,
        // 0 on the first call.
        if (contentTypes != null) {
            itemCount = if (contentTypes.size >= 1) 2 else 1
        }

        // level1Items is filled here, but setupLevel1Spinner clears and refills it on every bind
        // anyway.
        subCategories?.let {
            level1Items.clear()
            level1Items.addAll(it)

            // toInt throws NumberFormatException on non-numeric text. A missing key leaves the
            // previous id in place, which only resetSelections clears.
            filterDataSubCategory["1"]?.let {
                selectedLevel1Id = it.toInt()
            }

            filterDataSubCategory["2"]?.let {
                selectedLevel2Id = it.toInt()
            }

            filterDataSubCategory["3"]?.let {
                selectedLevel3Id = it.toInt()
            }

            filterDataSubCategory["4"]?.let {
                selectedLevel4Id = it.toInt()
            }
        }
    }

    fun setListener(selectListener: FilterSelectListener) {
        this.listener = selectListener
    }

    /**
     * Every row uses one layout; each bind method shows either the flat spinner container or the
     * category cascade.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val itemView = parent.inflate(R.layout.vh_filter_option)
        return FilterViewHolder(itemView)
    }

    /**
     * If filters and contentTypes are both set, row 1 is bound by both branches, and the
     * content-type binding runs second and overwrites the title, options and listener.
     */
    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        if (position == 0) {
            holder.setupSortSpinner()
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Top margin only on the sort row, which is the first visible row.
            LayoutUtils.setMargins2(context, params, 0, 16, 0, 0, holder.itemView)
        } else {

            filters?.let {
                // Shifted by one for the sort row, e.g. position 2 binds filters[1].
                holder.bindFilter(it[position - 1])
            }

            contentTypes?.let {
                holder.bindContentTypeSpinner()
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Only the level ids are cleared, not filterData or the level lists; the spinners change only
     * when the cascade is set up again on the next bind.
     */
    fun resetSelections() {
        selectedLevel1Id = 0
        selectedLevel2Id = 0
        selectedLevel3Id = 0
        selectedLevel4Id = 0
    }

    /**
     * Inner so it can read the adapter's data, listener and shared level lists.
     */
    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Reused across binds of a recycled holder, so every bind method clears it first.
         */
        private val options = arrayListOf<String>()
        private val level1Names = arrayListOf<String>()
        private val level2Names = arrayListOf<String>()
        private val level3Names = arrayListOf<String>()
        private val level4Names = arrayListOf<String>()

        /**
         * Reassigned by whichever setup method ran last on this holder.
         */
        lateinit var adapter: ArrayAdapter<String>

        fun bindFilter(filter: Filter) {
            // Shared with the selection listener below
            lateinit var type: String
            // type is also overwritten by the restore loop below, before any selection callback
            // reads it.
            lateinit var param: String
            itemView.apply {

                filterTitleText.text = filter.name

                options.clear()
                // The first option is always an "all" label, so spinner index = option_list index
                // + 1.
                when(filter.param) {
                    "provider" -> options.add(dataManager.getDict("all_provider"))
                    "category" -> options.add(dataManager.getDict("all_category"))
                    "instructor" -> options.add(dataManager.getDict("all_instructor"))
                    else -> options.add("Select All")
                }

                // A category filter with subcategories switches to the cascade and skips the flat
                // spinner entirely.
                if (filter.param == "category" && subCategories != null) {
                    setupLevel1Spinner()

                } else {
                    level1Layout.visibility = View.GONE
                    filterSpinnerContainer.visibility = View.VISIBLE
                    // option_list is force-unwrapped, so a non-category filter without options
                    // throws NullPointerException.
                    for (i in filter.option_list!!) {
                        options.add(i.name)
                    }

                    adapter = ArrayAdapter(context, R.layout.view_text_spinner, options)
                    filterSpinner.adapter = adapter
                    filterSpinner.onItemSelectedListener = object : OnItemSelectedListener {
                        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                            // Position 0 reports "-1" as the "all" value for this param.
                            if (pos == 0) {
                                type = "-1"
                                param = filter.param ?: ""

                            } else {
                                // Maps back past the "all" entry, e.g. pos 2 gives option_list[1].
                                type = filter.option_list[pos - 1].id.toString()
                                param = filter.param ?: ""
                            }

                            listener?.onFilterSelected(type, param)
                        }

                        override fun onNothingSelected(p0: AdapterView<*>?) {
                        }
                    }

                    // For set value when bind item view
                    val mapfilterData = filterData.filter { it.key == filter.param }
                    // Restores a saved value by id, e.g. a stored 7 matching option_list[2]
                    // selects position 3. With no match the spinner stays at position 0.
                    for(map in mapfilterData) {
                        type = map.value.toString()

                        // Every matching index is selected in turn, so with duplicate ids the last
                        // match wins.
                        filter.option_list.indices
                            .filter { filter.option_list[it].id.toString() == type }
                            .forEach {
                                filterSpinner.setSelection(it + 1)
                            }
                    }
                }

            }
        }

        /**
         * Shows the content-type spinner whose labels come from the dictionary, looked up by each
         * type's code.
         */
        fun bindContentTypeSpinner() {
            itemView.apply {

                filterTitleText.text = dataManager.getDict("content_type")
                level1Layout.visibility = View.GONE
                filterSpinnerContainer.visibility = View.VISIBLE

                options.clear()
                options.add(dataManager.getDict("all_content_type"))

                contentTypes?.forEach {
                    // code is force-unwrapped, so a content type without a code throws
                    // NullPointerException.
                    options.add(dataManager.getDict(it.code!!))
                }

                adapter = ArrayAdapter(context, R.layout.view_text_spinner, options)
                filterSpinner.adapter = adapter
                filterSpinner.onItemSelectedListener = object : OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {

                        // "All" is sent as an empty string here, unlike the "-1" that bindFilter
                        // sends.
                        val type = if (pos == 0) ""
                        else contentTypes!![pos - 1].id.toString()
                        listener?.onContentTypeSelected(type)
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }

                // For set value when bind item view
                val mapfilterData = filterData.get("category-content-type")
                // An empty saved id selects "all"; otherwise the matching type is selected at
                // index + 1. An unmatched id or a missing key leaves the spinner where it was.
                if (mapfilterData != null) {
                    val dataId = mapfilterData.toString()
                    if (dataId == "") {
                        filterSpinner.setSelection(0)
                    } else {
                        contentTypes?.forEachIndexed { index, value ->
                            if (value.id.toString() == dataId) {
                                filterSpinner.setSelection(index + 1)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Builds the sort spinner, which is always row 0.
         */
        fun setupSortSpinner() {
            itemView.apply {
                filterTitleText.text = dataManager.getDict("sort_by")
                level1Layout.visibility = View.GONE
                filterSpinnerContainer.visibility = View.VISIBLE

                options.clear()
                options.add(dataManager.getDict("latest"))

                // The options are [latest, popular, A-Z, Z-A], or [latest, A-Z, Z-A] when
                // noPopular is set.
                if (!noPopular) {
                    options.add(dataManager.getDict("popular"))
                }

                options.add("A-Z")
                options.add("Z-A")

                adapter = ArrayAdapter(context, R.layout.view_text_spinner, options)
                filterSpinner.adapter = adapter
                filterSpinner.onItemSelectedListener = object : OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                        // Only the raw position is sent, so its meaning depends on noPopular:
                        // position 1 is popular in one layout and A-Z in the other.
                        listener?.onSortSelected(p2, "ordering")
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }

                // Resets a recycled holder to the first option before the saved ordering is
                // applied.
                filterSpinner.setSelection(0)

                // For set value when bind item view
                val mapfilterData = filterData.filter { it.key == "ordering" }
                // Maps the saved ordering string to a position for the current layout, e.g. "name"
                // gives 2 with popular and 1 without. Other strings leave position 0.
                for(map in mapfilterData) {
                    val strFilter = map.value.toString()

                    if (!noPopular) {
                        when (strFilter) {
                            "popular" -> {filterSpinner.setSelection(1)}
                            "lastest" -> {filterSpinner.setSelection(0)}
                            "name" -> {filterSpinner.setSelection(2)}
                            "-name" -> {filterSpinner.setSelection(3)}
                        }

                    } else {
                        when (strFilter) {
                            "lastest" -> {filterSpinner.setSelection(0)}
                            "name" -> {filterSpinner.setSelection(1)}
                            "-name" -> {filterSpinner.setSelection(2)}
                        }
                    }
                }
            }
        }

        /**
         * Rebuilds the level 1 spinner from subCategories. Selecting an item there sets up level
         * 2, and so on down to level 4.
         */
        fun setupLevel1Spinner() {
            itemView.apply {
                level1Layout.visibility = View.VISIBLE
                filterSpinnerContainer.visibility = View.GONE

                // The flat spinner's padding and the viewAll2 view are cleared for the cascade.
                this.viewAll2.visibility = View.GONE
                filtersLayout.setPadding(0,0,0,0)

                level1Names.clear()
                val viewAll = dataManager.getDict("all_category")
                // Refilled on each bind, with a synthetic entry of id 0 at index 0 named by the
                // "all_category" label.
                level1Items.clear()
                subCategories?.let { level1Items.addAll(it) }
                level1Items.add(0, SubCategory(0, viewAll, 0, null))
                level1Items.forEach {
                    level1Names.add(it.name)
                }

                adapter = ArrayAdapter(context, R.layout.view_text_spinner, level1Names)
                categoryLevel1.adapter = adapter
                categoryLevel1.onItemSelectedListener = object : OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {

                        // "All" or a leaf category hides every deeper level; only a category with
                        // children opens level 2.
                        if (pos == 0) {
                            level2Layout.visibility = View.GONE
                            level3Layout.visibility = View.GONE
                            level4Layout.visibility = View.GONE

                        } else {
                            if (level1Items[pos].child_list.isNullOrEmpty()) {
                                level2Layout.visibility = View.GONE
                                level3Layout.visibility = View.GONE
                                level4Layout.visibility = View.GONE

                            } else {
                                // level3Items is cleared too, because the old level 3 choices no
                                // longer apply; level2Items must hold only the children before
                                // setupLevel2Spinner inserts its own entry.
                                level2Items.clear()
                                level3Items.clear()
                                level2Items.addAll(level1Items[pos].child_list!!)

                                level2Layout.visibility = View.VISIBLE
                                level3Layout.visibility = View.GONE
                                level4Layout.visibility = View.GONE

                                setupLevel2Spinner(level1Items[pos])
                            }
                        }

                        // Reports only the level 1 id, with 0 for deeper levels; position 0
                        // reports the synthetic id 0.
                        listener?.onLevelsSelected(level1Items[pos].id, 0, 0, 0)
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }

                Logger.debug("mFilterLevel1$level1Items")

                // Restores the saved id. The resulting selection callback sets up level 2, which
                // in turn restores selectedLevel2Id, so a saved path is rebuilt one level at a
                // time.
                level1Items.forEachIndexed { index, value ->
                    if (value.id == selectedLevel1Id) {
                        categoryLevel1.setSelection(index)
                    }
                }
            }
        }

        /**
         * Expects level2Items to hold only the chosen parent's children, because it inserts the
         * "all" entry at index 0 itself.
         */
        fun setupLevel2Spinner(mSubCategory1: SubCategory) {
            itemView.apply {
                level2Layout.setPadding(32,0,0,0)

                level2Names.clear()
                // The label comes from the "all_xx" dictionary format filled in with the parent's
                // name.
                val viewAll = String.format(dataManager.getDict("all_xx"), mSubCategory1.name)
                // The "all" entry reuses the parent's id, so choosing it reports the parent id at
                // this level.
                level2Items.add(0, SubCategory(mSubCategory1.id, viewAll, 0, null))
                level2Items.forEach {
                    level2Names.add(it.name)
                }

                // Runs after level2Names is built, so the spinner still shows the formatted label
                // while the entry itself now holds the parent's plain name.
                level2Items[0].name = mSubCategory1.name

                adapter = ArrayAdapter(context, R.layout.view_text_spinner, level2Names)
                categoryLevel2.adapter = adapter
                categoryLevel2.onItemSelectedListener = object : OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {

                        // As at level 1, "all" or a leaf hides the deeper levels, and only
                        // children open level 3.
                        if (pos == 0) {
                            level3Layout.visibility = View.GONE
                            level4Layout.visibility = View.GONE

                        } else {
                            if (level2Items[pos].child_list.isNullOrEmpty()) {
                                level3Layout.visibility = View.GONE
                                level4Layout.visibility = View.GONE

                            } else {
                                level3Items.clear()
                                level3Items.addAll(level2Items[pos].child_list!!)
                                level3Layout.visibility = View.VISIBLE
                                level4Layout.visibility = View.GONE

                                setupLevel3Spinner(level2Items[pos])
                            }
                        }

                        // null for level 1, the chosen id here and 0 for deeper levels.
                        listener?.onLevelsSelected(null, level2Items[pos].id, 0, 0)
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }

                // A saved id equal to the parent's id matches the "all" entry at index 0.
                level2Items.forEachIndexed { index, value ->
                    if (value.id == selectedLevel2Id) {

                        categoryLevel2.setSelection(index)
                    }
                }
            }

        }

        /**
         * Same pattern one level down: level3Items must hold only children, and the "all" entry
         * carries the parent's id.
         */
        fun setupLevel3Spinner(mSubCategory2: SubCategory) {
            itemView.apply {
                level3Layout.setPadding(32,0,0,0)

                level3Names.clear()
                val viewAll = String.format(dataManager.getDict("all_xx"), mSubCategory2.name)
                level3Items.add(0, SubCategory(mSubCategory2.id, viewAll, 0, null))
                level3Items.forEach {
                    level3Names.add(it.name)
                }
                // Replaced after the labels are copied, so the displayed text keeps the formatted
                // "all" label.
                level3Items[0].name = mSubCategory2.name

                adapter = ArrayAdapter(context, R.layout.view_text_spinner, level3Names)
                categoryLevel3.adapter = adapter
                categoryLevel3.onItemSelectedListener = object : OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {

                        if (pos == 0) {
                            level4Layout.visibility = View.GONE

                        } else {
                            if (level3Items[pos].child_list.isNullOrEmpty()) {
                                level4Layout.visibility = View.GONE

                            } else {
                                // Cleared before filling, because setupLevel4Spinner adds its
                                // "all" entry at index 0.
                                level4Items.clear()
                                level4Items.addAll(level3Items[pos].child_list!!)

                                level4Layout.visibility = View.VISIBLE
                                setupLevel4Spinner(level3Items[pos])
                            }
                        }

                        // null for levels 1 and 2, the chosen id at level 3 and 0 for level 4.
                        listener?.onLevelsSelected(null, null, level3Items[pos].id, 0)
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }

                level3Items.forEachIndexed { index, value ->
                    if (value.id == selectedLevel3Id) {
                        categoryLevel3.setSelection(index)
                    }
                }
            }
        }

        /**
         * The deepest level, so a selection never opens a further spinner.
         */
        fun setupLevel4Spinner(mSubCategory3: SubCategory) {
            itemView.apply {
                level4Layout.setPadding(32,0,0,0)

                level4Names.clear()
                val viewAll = String.format(dataManager.getDict("all_xx"), mSubCategory3.name)
                level4Items.add(0, SubCategory(mSubCategory3.id, viewAll, 0, null))
                level4Items.forEach {
                    level4Names.add(it.name)
                }
                // As at levels 2 and 3, the displayed label stays formatted while the entry's name
                // becomes the parent's.
                level4Items[0].name = mSubCategory3.name

                adapter = ArrayAdapter(context, R.layout.view_text_spinner, level4Names)
                categoryLevel4.adapter = adapter
                categoryLevel4.onItemSelectedListener = object : OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {

                        if (pos != 0) {
                            level4Items[pos].child_list?.isEmpty()
                        }

                        // null for the three upper levels; position 0 reports the level 3 parent's
                        // id.
                        listener?.onLevelsSelected(null, null, null, level4Items[pos].id)
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }

                // Selects the entry whose id equals the saved level 4 id, if any.
                level4Items.forEachIndexed { index, value ->
                    if (value.id == selectedLevel4Id) {
                        categoryLevel4.setSelection(index)
                    }
                }
            }
        }
    }

    /**
     * Receives every spinner choice from the adapter's rows.
     */
    interface FilterSelectListener {
        /**
         * type is an option id or "-1" for all; param is the filter's param name, or "" when it
         * has none.
         */
        fun onFilterSelected(type: String, param: String)
        /**
         * type is a content type id, or "" for all.
         */
        fun onContentTypeSelected(type: String)
        /**
         * type is the raw sort spinner position and param is always "ordering".
         */
        fun onSortSelected(type: Int, param: String)
        /**
         * Each category spinner passes null for the levels above it and 0 for the levels below it.
         */
        fun onLevelsSelected(level1: Int?, level2: Int?, level3: Int?, level4: Int?)
    }
}
