/*
 * Builds a department filter row: a top spinner lists a select-all entry followed by the given
 * departments, and below it sits a chain of nested spinners, one for each level of child
 * departments. bindDepartments fills the top spinner and restores an earlier choice from
 * filterData. Each top-level selection clears the child container and calls buildChildLayer, which
 * recursively adds one spinner for each deeper level. A real selection reports the chosen id, and
 * the id path from the top level down to it, through OnDepartmentSelectedListener.
 * selectedDepartmentIds is read by both methods to decide which entry each spinner starts on.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R

class DepartmentFilterViewHolder(itemView: View, private val context: Context, private val dataManager: DataManager, val listener: OnDepartmentSelectedListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * Ids used to preselect entries at every level. After bindDepartments, when filterData has the
     * "department-selected-list" key, this is the very list stored there and not a copy.
     */
    var selectedDepartmentIds = ArrayList<Int>()
        private set

    /**
     * Backing list for the top spinner. Index 0 is the select-all entry, so position p maps to
     * departments[p - 1].
     */
    private val departmentList = ArrayList<Department>()

    /**
     * Receives the picked department id and the id path from the top level down to that
     * department.
     */
    interface OnDepartmentSelectedListener {
        fun onDepartmentSelected(departmentId: Int, departmentIds: ArrayList<Int>)
    }

    /**
     * When departments is null or empty, the row is collapsed to zero height and zero margins, and
     * no spinner is set up.
     */
    fun bindDepartments(departments: ArrayList<Department>?, filterData: HashMap<String, Any>) {
        selectedDepartmentIds.clear()
        val selectedIdsValue = filterData["department-selected-list"]

        if (selectedIdsValue != null) {
            selectedDepartmentIds = selectedIdsValue as ArrayList<Int>
        }

        if (departments.isNullOrEmpty()) {
            itemView.rootView.layoutParams.height = 0
            LayoutUtils.setMargins2(context, itemView.layoutParams as RecyclerView.LayoutParams, 0, 0, 0, 0, itemView)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.filterTitle).text = dataManager.getDict("department")
            departmentList.apply {
                clear()
                // The select-all entry, with id 0, is placed first, which shifts every real
                // department one position down.
                add(Department(0, dataManager.getDict("select_all")))
                addAll(departments)
            }

            val spinnerAdapter = object : ArrayAdapter<Department>(itemView.context, R.layout.view_text_spinner, departmentList) {
                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getDropDownView(position, convertView, parent) as TextView
                    view.text = departmentList[position].name
                    return view
                }

                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getDropDownView(position, convertView, parent) as TextView
                    view.text = departmentList[position].name
                    return view
                }

            }

            itemView.findViewById<Spinner>(ViewIds.filterSpinner).adapter = spinnerAdapter

            itemView.findViewById<Spinner>(ViewIds.filterSpinner ).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Clears child layers left from the previous top-level choice before building
                    // the one for the new choice.
                    itemView.findViewById<LinearLayout>(ViewIds.childLayerContainer).removeAllViews()
                    if (!departmentList[position].child_list.isNullOrEmpty()) {
                        itemView.findViewById<LinearLayout>(ViewIds.childLayerContainer).visibility = View.VISIBLE
                        // The path for the child layer starts with only the chosen top-level id,
                        // for example [5] when department 5 is picked.
                        itemView.findViewById<LinearLayout>(ViewIds.childLayerContainer).addView(buildChildLayer(departmentList[position], arrayListOf(departmentList[position].id)))
                    }

                    if (!selectedDepartmentIds.contains(departmentList[position].id)) {
                        listener.onDepartmentSelected(departmentList[position].id, arrayListOf(departmentList[position].id))
                    }

                    listener.onDepartmentSelected(departmentList[position].id, arrayListOf(departmentList[position].id))

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }

            if(selectedDepartmentIds.isNotEmpty()){
                // Restores the first department, in list order, whose id is in
                // selectedDepartmentIds. For departments [A(5), B(9)] and selected [9], indexOf
                // gives 1 and the spinner moves to position 2, which fires onItemSelected and
                // builds B's child layer.
                val firstSelectedDepartment = departments.firstOrNull{selectedDepartmentIds.contains(it.id)}
                if(firstSelectedDepartment != null){
                    itemView.findViewById<Spinner>(ViewIds.filterSpinner ).setSelection(departments.indexOf(firstSelectedDepartment) + 1)
                }

            }
        }
    }

    /**
     * Inflates one nested spinner for parentDepartment's children. Its first entry reuses the
     * parent's id under an "all" label, and parentDepartmentIdList is the id path leading to this
     * level.
     */
    fun buildChildLayer(parentDepartment: Department, parentDepartmentIdList: ArrayList<Int>): View {
        val inflater = LayoutInflater.from(context)
        val viewChild = inflater.inflate(R.layout.vh_filter_option_inner_layer, null)
        val newChildList = ArrayList<Department>()

        newChildList.add(Department(parentDepartment.id, dataManager.getDict("all_xx").format(parentDepartment.name)))
        parentDepartment.child_list?.let { newChildList.addAll(it) }


        // Each row carries the id path of its parent departments in its tag
        val spinnerAdapter = object : ArrayAdapter<Department>(viewChild.context, R.layout.view_text_spinner, newChildList) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                view.text = newChildList[position].name
                view.tag = parentDepartmentIdList
                return view
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                view.text = newChildList[position].name
                view.tag = parentDepartmentIdList
                return view
            }

        }

        viewChild.findViewById<Spinner>(ViewIds.innerLayerSpinner ).adapter = spinnerAdapter

        viewChild.findViewById<Spinner>(ViewIds.innerLayerSpinner ).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Drops any deeper layers left from the previous choice at this level.
                viewChild.findViewById<LinearLayout>(ViewIds.innerLayerContainer).removeAllViews()
                val departmentIdList = ArrayList<Int>()
                // Copies the path from the row's tag, so appending an id does not change the list
                // shared by the other rows and by the caller.
                departmentIdList.addAll(view?.tag as ArrayList<Int>)

                // Position 0 is the parent's "all" entry, so no event is sent and the path stays
                // the parent's.
                if (position != 0) {
                    // For path [5] and child 12 at position 2, departmentIdList becomes [5, 12]
                    // and the listener gets (12, [5, 12]).
                    departmentIdList.add(newChildList[position].id)
                    if(!selectedDepartmentIds.contains(newChildList[position].id)){
                        listener.onDepartmentSelected(newChildList[position].id, departmentIdList)
                    }
                    listener.onDepartmentSelected(newChildList[position].id, departmentIdList)
                }
                if (!newChildList[position].child_list.isNullOrEmpty()) {
                    // Recursion: the chosen child's own children get a new spinner that carries
                    // the extended path.
                    viewChild.findViewById<LinearLayout>(ViewIds.innerLayerContainer).addView(buildChildLayer(newChildList[position], departmentIdList))
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        // When ids are preselected, only direct children are checked: the first one whose id is
        // listed is chosen (its index + 1, because of the "all" entry), or else the "all" entry at
        // position 0. With no preselected ids, the spinner keeps its default position.
        if(selectedDepartmentIds.isNotEmpty()){
            val firstSelectedDepartment = parentDepartment.child_list?.firstOrNull{selectedDepartmentIds.contains(it.id)}
            if(firstSelectedDepartment != null){
                viewChild.findViewById<Spinner>(ViewIds.innerLayerSpinner ).setSelection(parentDepartment.child_list!!.indexOf(firstSelectedDepartment) + 1)
            }else{
                viewChild.findViewById<Spinner>(ViewIds.innerLayerSpinner ).setSelection(0)
            }

        }

        return viewChild
    }

}
