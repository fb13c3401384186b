package ui.category

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import style.setTextColorHex

/**
 * The filter bar of a category's detail list: the category's name and a filter button that
 * shows how many content types are picked and opens the filter screen for this category
 * (activity type 4, which keys its choice as "category-content-type"). The result comes back to
 * the hosting activity with request code 1.
 */
class CategoryViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        category: Category,
        filterList: ArrayList<Filter>,
        contentTypeList: ArrayList<BaseContentType>,
        filterData: HashMap<String, Any>
    ) {
        val name = itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName)
        name.text = category.name
        name.setTextColorHex(dataManager.blackColor)

        // With 3 content types picked, this shows "filter (3)" in the dictionary's word. With
        // none, or a value that is not a list, it shows the plain word.
        val picked = (filterData["category-content-type"] as? List<*>)?.size ?: 0
        val count = itemView.findViewById<TextViewCustom>(ViewIds.tvCount)
        count.text = if (picked > 0) "${dataManager.getDict("filter")} ($picked)" else dataManager.getDict("filter")

        itemView.findViewById<LinearLayout>(ViewIds.layoutFilter).setOnClickListener {
            // The cast throws unless the holder was built with an Activity context. filterData
            // goes in as it stands, with the current picks.
            NewFilterActivity.startFromActivity(4, context as Activity, filterList, filterData, contentTypeList)
        }
    }
}
