/*
 * Shows a collapsible department filter as a tree of checkboxes, with one inflated row per
 * department built recursively by createDepartmentView. Only one department is kept selected.
 * selectedId starts from the "department" entry of the filter map, and checking a box records its
 * id, reports it through FilterListener and unchecks every other box held in checkBoxes.
 * Unchecking reports false without changing selectedId. An empty or null list collapses the row to
 * zero height and margins.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import net.cachapa.expandablelayout.ExpandableLayout

class DepartmentViewHolder protected constructor(
    itemView: View,
    private val context: Context,
    private val dataManager: DataManager,
    private val listener: FilterListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Every checkbox created by createDepartmentView is kept here so that a new selection can
     * uncheck the rest.
     */
    private val checkBoxes = ArrayList<CheckBox>()
    /**
     * Stays 0 when the filter map has no department entry.
     */
    private var selectedId: Int = 0
    fun bind(
        list: ArrayList<Department>?,
        filterData: HashMap<String, Any>
    ) {
        // The stored value is cast to Int, so the filter map must hold an Int under "department".
        if (filterData["department"] != null) {
            selectedId = filterData["department"] as Int
        }
        if (list == null || list.isEmpty()) {
            itemView.rootView.layoutParams.height = 0
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, itemView)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.filterTitleText).text = dataManager.getDict("department")
            itemView.findViewById<RecyclerView>(ViewIds.filterRecyclerView).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.departmentListLayout).visibility = View.VISIBLE
            val layoutView = itemView.findViewById<LinearLayout>(ViewIds.departmentListLayout)
            // Existing rows are removed before the tree is rebuilt, so repeated binds do not stack
            // duplicate rows.
            layoutView?.removeAllViews()
            // Expanded
            itemView.findViewById<ExpandableLayout>(ViewIds.filterExpandableLayout).expand(false)
            itemView.findViewById<ImageView>(ViewIds.filterArrowImage).rotation = 180f
            itemView.findViewById<ConstraintLayout>(ViewIds.filterHeaderLayout).setOnClickListener {
                itemView.findViewById<ExpandableLayout>(ViewIds.filterExpandableLayout).toggle(
                    true
                )
            }
            itemView.findViewById<ExpandableLayout>(ViewIds.filterExpandableLayout).setOnExpansionUpdateListener { progress, _ ->
                itemView.findViewById<ImageView>(ViewIds.filterArrowImage).rotation = progress * 180
            }
            // Set Data
            for (department in list) {
                // Top-level departments start with an empty ancestor list.
                itemView.findViewById<LinearLayout>(ViewIds.departmentListLayout).addView(createDepartmentView(department, ArrayList()))
            }
        }
    }


    /**
     * parentIdList carries the ids of ancestors. One list instance is passed down and appended to,
     * so a department's id is visible to all of its descendants, and to any later rows built from
     * the same list.
     */
    fun createDepartmentView(department: Department, parentIdList: ArrayList<Int?>): View {
        val childView = LayoutInflater.from(context).inflate(R.layout.view_child_list_select, null)
        // set id
        childView.findViewById<TextViewCustom>(ViewIds.childTitleText).text = department.id.toString()
        // set check Department
        val checkBox = childView.findViewById<CheckBox>(ViewIds.childCheckBox)
        checkBox.tag = department.id
        checkBox.buttonTintList = buildCheckTint()
        // Boxes below the selected department also show as checked. For example, with selectedId
        // 5, when child 7 of department 5 is built, parentIdList already contains 5, so 7 is
        // checked.
        checkBox.isChecked = parentIdList.contains(selectedId) || (department.id == selectedId)
        checkBox.setOnClickListener {
            if (checkBox.isChecked) {
                selectedId = department.id
                listener.onFilterChanged("department", department.id, true)
                val removeCheckBox = ArrayList<CheckBox>()
                for (i in checkBoxes) {
                    // The tag holds the department id set above, so boxes are compared by id
                    // rather than by view.
                    if (i.isChecked && (i.tag as Int) != selectedId) {
                        removeCheckBox.add(i)
                    }
                }
                for (i in removeCheckBox) {
                    i.isChecked = false
                }
            } else {
                listener.onFilterChanged("department", department.id, false)
            }
        }
        checkBoxes.add(childView.findViewById(ViewIds.childCheckBox))
        // INVISIBLE rather than GONE keeps the arrow's space, so leaf rows line up with parent
        // rows.
        if (department.child_list == null || department.child_list.isEmpty()) {
            childView.findViewById<ImageView>(ViewIds.childArrowImage).visibility = View.INVISIBLE
        } else {
            childView.findViewById<ImageView>(ViewIds.childArrowImage).visibility = View.VISIBLE
            // Expanded
            childView.findViewById<LinearLayout>(ViewIds.childHeaderLayout).setOnClickListener {
                childView.findViewById<ExpandableLayout>(
                    ViewIds.childExpandableLayout
                ).toggle(true)
            }
            childView.findViewById<ExpandableLayout>(ViewIds.childExpandableLayout).setOnExpansionUpdateListener { progress, _ ->
                childView.findViewById<ImageView>(ViewIds.childArrowImage).rotation = progress * 90
            }
            //Add Department
            for (child in department.child_list) {
                // The current id is added once, before recursing, so that each child sees this
                // department as an ancestor.
                if (!parentIdList.contains(department.id)) {
                    parentIdList.add(department.id)
                }
                childView.findViewById<LinearLayout>(ViewIds.childListLayout).addView(createDepartmentView(child, parentIdList))
            }
        }
        return childView
    }

    interface FilterListener {
        fun onFilterChanged(type: String?, value: Any, isChecked: Boolean)
    }

    /**
     * Checked boxes use the primary color and unchecked boxes use gray. Color.parseColor throws
     * IllegalArgumentException if getPrimaryColor returns an unparseable string.
     */
    private fun buildCheckTint(): ColorStateList {
        val colorStates = arrayOf(
            intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            Color.parseColor(dataManager.getPrimaryColor()),
            ContextCompat.getColor(context, R.color.gray)
        )
        return ColorStateList(colorStates, colors)
    }
}
