/*
 * Renders the category block of a filter list as a collapsible tree of checkboxes and reports
 * check changes to a FilterListener. bindCategories loads the current "category" pick into
 * selectedId, collapses the row when there are no items, and otherwise rebuilds the block through
 * createChildView. createChildView recurses through child_list and passes each level its ancestor
 * ids, so a node starts checked when it or an ancestor is selected. The checkBoxes list and
 * selectedId are shared by every row built here, and the click handler uses them to uncheck every
 * other box.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.item_filter_category.view.*
import kotlinx.android.synthetic.main.view_child_list_select.view.*

class SubcategoryViewHolder(itemView: View, private val context: Context, private val dataManager: DataManager, private val listener: FilterListener):
        RecyclerView.ViewHolder(itemView){

    private val checkBoxes = arrayListOf<CheckBox>()

    // Stays 0 until a "category" value is bound, so no box starts checked unless some subcategory
    // has id 0.
    private var selectedId = 0
    private var defaultHeight: Int? = null
    private var defaultMargins: RecyclerView.LayoutParams? = null

    // Checked boxes take the theme's primaryColor and unchecked ones gray; Color.parseColor throws
    // if primaryColor is not a color string it can parse.
    private fun createCheckTint() : ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            Color.parseColor(dataManager.primaryColor),
            ContextCompat.getColor(context, R.color.gray)
        )
        return ColorStateList(states, colors)
    }

    interface FilterListener {
        /**
         * Called with true for a new pick and false when the user unchecks a box; boxes unchecked
         * by code in the click handler produce no call.
         */
        fun onFilterOptionChanged(key: String?, value: Any, checked: Boolean)
    }

    fun bindCategories(list: ArrayList<SubCategory>?, filterData: HashMap<String, Any?>) {

        if (filterData["category"] != null) {
            // The cast expects the map to hold the pick as an Int.
            selectedId = filterData["category"] as Int
        }
        if (list.isNullOrEmpty()) {
            // Collapse the row when there is nothing to show; its height and margins are kept
            // for a later bind with categories.
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(params as ViewGroup.MarginLayoutParams)
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, itemView)
        } else {
            // Restores a row that an earlier empty bind collapsed, because a recycled holder can
            // arrive here in the collapsed state.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            itemView.labelCategory.text = dataManager.getDict("category")
            itemView.rvCategory.visibility = View.GONE
            itemView.llCategory.visibility = View.VISIBLE

            // The container is emptied first so that a rebind does not stack new rows onto old
            // ones.
            itemView.llCategory?.also {
                it.removeAllViews()
            }
            // Starts expanded without animation, with the arrow at 180 to match. The update
            // listener maps fraction 0..1 to 0..180 degrees, so halfway gives 90.
            itemView.expandableCategory.expand(false)
            itemView.ivArrowCategory.rotation = 180F

            itemView.clCategory.setOnClickListener {
                itemView.expandableCategory.toggle(true)
            }
            itemView.expandableCategory.setOnExpansionUpdateListener { expansionFraction, state ->
                itemView.ivArrowCategory.rotation = expansionFraction * 180
            }

            for (i in list) {
                itemView.llCategory.addView(createChildView(i, arrayListOf()))
            }
        }
    }

    fun createChildView(subCategory: SubCategory, parentIdList: ArrayList<Int>) : View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_child_list_select, null)
        view.labelName.text = subCategory.name
        val checkBox = view.checkBox
        checkBox.tag = subCategory.id
        checkBox.buttonTintList = createCheckTint()
        // With selectedId 3, item 3 starts checked, and so does its child 7 because 3 is in the
        // child's parentIdList.
        checkBox.isChecked = parentIdList.contains(selectedId) || subCategory.id == selectedId

        checkBox.setOnClickListener {
            // isChecked already holds the new state when the click listener runs.
            if (checkBox.isChecked) {
                selectedId = subCategory.id
                listener.onFilterOptionChanged("category", subCategory.id, true)
                val toRemove = arrayListOf<CheckBox>()

                // Only one category stays checked at a time
                checkBoxes.forEach {
                    if (it.isChecked) {
                        if (it.tag as Int != selectedId) {
                            toRemove.add(it)
                        }
                    }
                }
                toRemove.forEach {
                    it.isChecked = false
                }
            } else {
                listener.onFilterOptionChanged("category", subCategory.id, false)
            }
        }
        // Registering every box lets a later pick elsewhere in the tree uncheck this one.
        checkBoxes.add(view.checkBox)

        val childList = subCategory.child_list
        if (childList.isNullOrEmpty()) {
            view.ivExpandable.visibility = View.INVISIBLE
        } else {
            view.ivExpandable.visibility = View.VISIBLE
            view.llParentChild.setOnClickListener {
                view.expandableChild.toggle(true)
            }

            // Child arrows turn by fraction × 90, so a fully open child shows 90 degrees.
            view.expandableChild.setOnExpansionUpdateListener { expansionFraction, state ->
                view.ivExpandable.rotation = expansionFraction * 90
            }
            for (i in childList) {
                // Each child gets its own copy of the ancestry, so ids of earlier siblings
                // and their subtrees never reach later siblings.
                val childParentIds = ArrayList(parentIdList)
                if (!childParentIds.contains(subCategory.id)) {
                    childParentIds.add(subCategory.id)
                }
                view.llChildList.addView(createChildView(i, childParentIds))
            }
        }

        return view
    }
}
