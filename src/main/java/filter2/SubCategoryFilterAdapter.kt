/*
 * A RecyclerView adapter that shows at most one row holding three cascading spinners: a category
 * and up to two nested levels of sub-categories. setData loads the level-1 list and restores saved
 * ids; binding then fills level 1. Picking an entry that has children fills and shows the next
 * level. Each level's first entry is a synthetic "all" entry carrying its parent's id. Every pick
 * is reported through SelectListener with the chosen level's id and name. setData must run before
 * binding because dataManager and category are lateinit.
 */
package filter2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds.LEVEL_1_SPINNER
import com.talsazo.hrd.ViewIds.LEVEL_2_LAYOUT
import com.talsazo.hrd.ViewIds.LEVEL_2_SPINNER
import com.talsazo.hrd.ViewIds.LEVEL_3_LAYOUT
import com.talsazo.hrd.ViewIds.LEVEL_3_SPINNER
import com.talsazo.hrd.ViewIds.SUB_CATEGORY
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import con.conicle.aia.betogether.R
import style.inflate

class SubCategoryFilterAdapter : RecyclerView.Adapter<SubCategoryFilterAdapter.FilterViewHolder>() {


  private var selectListener: SelectListener? = null
  /**
   * Either 0 or 1, set only by setData.
   */
  private var itemCount = 0
  /**
   * The selectedId fields are ids restored from filterData. After a level is bound, its spinner is
   * moved to the entry whose id matches. A value of 0 means nothing was restored.
   */
  private var selectedId1 = 0
  private var selectedId2 = 0
  private var selectedId3 = 0
  /**
   * Each bind inserts a synthetic "all" entry at index 0, so spinner position i maps directly to
   * list index i.
   */
  private val filterLevel1 = ArrayList<SubCategory>()
  private val filterLevel2 = ArrayList<SubCategory>()
  private val filterLevel3 = ArrayList<SubCategory>()
  private lateinit var dataManager: DataManager
  private lateinit var category: Category
  /**
   * The caller's map instance itself, because the assignment is by reference.
   */
  private var filterData = HashMap<String, String>()

  override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
    holder.bindLevel1()
  }

  /**
   * Only the stored ids are cleared. Spinners that are already bound keep their positions until
   * they are bound again.
   */
  fun resetSelection() {
    selectedId1 = 0
    selectedId2 = 0
    selectedId3 = 0
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
    val dvi = parent.inflate(R.layout.vh_filter_sub_cate_option)
    return FilterViewHolder(dvi)
  }

  /**
   * Keys "1", "2" and "3" hold the saved level ids. A missing key leaves the previous id
   * unchanged, and a non-numeric value makes toInt throw. For example, {"1":"12"} sets selectedId1
   * to 12 and leaves the other two ids alone.
   */
  fun setData(context: Context, mDataManager: DataManager, mFilterList: ArrayList<SubCategory>, filterData: HashMap<String, String>, mCategory: Category) {
    val activity = context as Activity
    this.dataManager = mDataManager
    this.filterData = filterData
    this.category = mCategory
    filterLevel1.clear()
    filterLevel1.addAll(mFilterList)
    if (filterData["1"] != null) {
      selectedId1 = filterData["1"]!!.toInt()
    }
    if (filterData["2"] != null) {
      selectedId2 = filterData["2"]!!.toInt()
    }
    if (filterData["3"] != null) {
      selectedId3 = filterData["3"]!!.toInt()
    }
    // An empty list gives zero rows, so bindLevel1 never runs.
    itemCount = if (mFilterList.size < 1) 0 else 1

  }

  fun setSelectListener(selectListener: SelectListener) {
    this.selectListener = selectListener
  }

  override fun getItemCount(): Int {
    return itemCount
  }

  interface SelectListener {
    fun onFilterSelected(level1Id: Int?, level2Id: Int?, level3Id: Int?, level1Name: String?, level2Name: String?, level3Name: String?)
  }

  open inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * This adapter is reassigned by each level's bind and ends up holding whichever level was
     * bound last.
     */
    lateinit var adapter: ArrayAdapter<String>
    private val options1 = ArrayList<String>()
    private val options2 = ArrayList<String>()
    private val options3 = ArrayList<String>()
    fun bindLevel1() {
      itemView.findViewById<TextViewCustom>(SUB_CATEGORY).text = category.name
      options1.clear()
      // The spinner label comes from the "all_xx" dictionary text formatted with the category
      // name. The entry carries category.id, so choosing it reports the parent category itself.
      filterLevel1.add(0, SubCategory(category.id, String.format(dataManager.getDict("all_xx"), category.name), 0, null))
      filterLevel1.map { options1.add(it.name) }
      // The labels are already copied into options1, so the spinner keeps showing the "all" text
      // while the listener receives the plain category name. A null category name throws here.
      filterLevel1[0].name = category.name!!
      adapter = ArrayAdapter(itemView.context, R.layout.view_text_spinner, options1)
      itemView.findViewById<Spinner>(LEVEL_1_SPINNER).adapter = adapter
      itemView.findViewById<Spinner>(LEVEL_1_SPINNER).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {}
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
          // Choosing the synthetic entry, or an entry with no children, hides both lower levels.
          if (position != 0) {
            if (!filterLevel1[position].child_list.isNullOrEmpty()) {
              // Level 3 is cleared as well, so entries left over from a previous level-2 choice
              // cannot resurface.
              filterLevel2.clear()
              filterLevel3.clear()
              filterLevel2.addAll(filterLevel1[position].child_list!!)
              itemView.findViewById<LinearLayout>(LEVEL_2_LAYOUT).visibility = View.VISIBLE
              itemView.findViewById<LinearLayout>(LEVEL_3_LAYOUT).visibility = View.GONE
              bindLevel2(filterLevel1[position])
            } else {
              itemView.findViewById<LinearLayout>(LEVEL_2_LAYOUT).visibility = View.GONE
              itemView.findViewById<LinearLayout>(LEVEL_3_LAYOUT).visibility = View.GONE
            }
          } else {
            itemView.findViewById<LinearLayout>(LEVEL_2_LAYOUT).visibility = View.GONE
            itemView.findViewById<LinearLayout>(LEVEL_3_LAYOUT).visibility = View.GONE
          }

          // This call fires for every position, including 0. The level-2 and level-3 ids are
          // passed as 0, not null.
          selectListener?.onFilterSelected(filterLevel1[position].id, 0, 0, filterLevel1[position].name, null, null)
        }
      }
      // If several entries match, the last one wins. The resulting selection reaches the listener
      // above, which can bind level 2, and level 2 then applies its own restored id, rebuilding
      // the saved chain.
      for (i in filterLevel1.indices) {
        if (filterLevel1[i].id == selectedId1)
          itemView.findViewById<Spinner>(LEVEL_1_SPINNER).setSelection(i)
      }
    }

    fun bindLevel2(mSubCategory1: SubCategory) {
      options2.clear()
      // The same synthetic-entry pattern as level 1. Its id is the chosen level-1 entry's id, and
      // its label uses that entry's name.
      filterLevel2.add(0, SubCategory(mSubCategory1.id, String.format(dataManager.getDict("all_xx"), mSubCategory1.name), 0, null))
      filterLevel2.map { options2.add(it.name) }
      filterLevel2[0].name = mSubCategory1.name
      adapter = ArrayAdapter(itemView.context, R.layout.view_text_spinner, options2)
      itemView.findViewById<Spinner>(LEVEL_2_SPINNER).adapter = adapter
      itemView.findViewById<Spinner>(LEVEL_2_SPINNER).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {}
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
          // Only level 3 is toggled here, because level 2 is already visible.
          if (position != 0) {
            if (!filterLevel2[position].child_list.isNullOrEmpty()) {
              filterLevel3.clear()
              filterLevel3.addAll(filterLevel2[position].child_list!!)
              itemView.findViewById<LinearLayout>(LEVEL_3_LAYOUT).visibility = View.VISIBLE
              bindLevel3(filterLevel2[position])
            } else {
              itemView.findViewById<LinearLayout>(LEVEL_3_LAYOUT).visibility = View.GONE
            }
          } else {
            itemView.findViewById<LinearLayout>(LEVEL_3_LAYOUT).visibility = View.GONE
          }

          // Level-2 picks send null for level 1 and 0 for level 3.
          selectListener?.onFilterSelected(null, filterLevel2[position].id, 0, null, filterLevel2[position].name, null)
        }
      }
      for (i in filterLevel2.indices) {
        if (filterLevel2[i].id == selectedId2)
          itemView.findViewById<Spinner>(LEVEL_2_SPINNER).setSelection(i)
      }
    }

    fun bindLevel3(mSubCategory2: SubCategory) {
      options3.clear()
      // The synthetic entry carries the chosen level-2 entry's id.
      filterLevel3.add(0, SubCategory(mSubCategory2.id, String.format(dataManager.getDict("all_xx"), mSubCategory2.name), 0, null))
      filterLevel3.map { options3.add(it.name) }
      filterLevel3[0].name = mSubCategory2.name
      adapter = ArrayAdapter(itemView.context, R.layout.view_text_spinner, options3)
      itemView.findViewById<Spinner>(LEVEL_3_SPINNER).adapter = adapter
      itemView.findViewById<Spinner>(LEVEL_3_SPINNER).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {}
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
          // The last level has no further sub-level to show.
          if (position != 0) {
            if (!filterLevel3[position].child_list.isNullOrEmpty()) {

            } else {

            }
          } else {

          }

          // Level-3 picks send null for both upper levels, so the receiver must keep the earlier
          // ids itself.
          selectListener?.onFilterSelected(null, null, filterLevel3[position].id, null, null, filterLevel3[position].name)
        }
      }
      // The restored level-3 id is applied in the same way as for the upper levels.
      for (i in filterLevel3.indices) {
        if (filterLevel3[i].id == selectedId3)
          itemView.findViewById<Spinner>(LEVEL_3_SPINNER).setSelection(i)
      }
    }

  }
}
