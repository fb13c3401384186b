/*
 * Binds one option filter row: a spinner with a select-all entry followed by the filter's options,
 * where options with a zero count are grayed and cannot be picked. bind hides the row when the
 * filter has no options; otherwise it restores the row's first-seen height and calls
 * setupOptionSpinner. Each selection reports the option value, or "-1" for select-all, together
 * with the filter's param to the listener. A value stored in filterData under that param is used
 * to preselect the matching option.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Filter
import con.conicle.aia.betogether.R
import filter.FilterAdapter2
import style.setTextColorRes

class FilterViewHolder(itemView: View, private val dataManager: DataManager, val listener: FilterAdapter2.SelectListener?) : RecyclerView.ViewHolder(itemView) {

    private lateinit var mFilter: Filter

    private val optionNames = ArrayList<String>()

    private var filterData = HashMap<String, Any>()

    /**
     * Height captured on the first bind, so a recycled holder that was collapsed to 0 for a filter
     * without options can be shown again at its original size.
     */
    private var rowHeight: Int? = null

    /**
     * filterData is stored before setup because setupOptionSpinner reads it to preselect an
     * option.
     */
    fun bind(mFilter: Filter, filterData : HashMap<String, Any>) {
        this.mFilter = mFilter
        this.filterData = filterData
        if (rowHeight == null) rowHeight = itemView.rootView.layoutParams.height
        if(mFilter.option_filter == null ){
            itemView.rootView.layoutParams.height = 0
        }else{
            rowHeight?.let { itemView.rootView.layoutParams.height = it }
            setupOptionSpinner()
        }
    }

    fun setupOptionSpinner() {
        var selectedValue = ""
        var param = ""
        itemView.findViewById<TextViewCustom>(ViewIds.filterTitle).text = mFilter.name

        optionNames.clear()
        // Position 0 is select-all, so option i appears at position i + 1 and lookups use position
        // - 1.
        optionNames.add(dataManager.getDict("select_all"))
        mFilter.option_filter!!.forEach{
            optionNames.add(it.name)
        }

        val spinnerAdapter = object : ArrayAdapter<String>(itemView.context, R.layout.view_text_spinner, optionNames) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView

                if(position == 0){
                    view.setTextColorRes(R.color.black)
                }else{
                    // An option whose count is 0 is drawn gray, which matches isEnabled blocking
                    // it from being picked.
                    if(mFilter.option_filter!![position - 1].count == 0){
                        view.setTextColorRes(R.color.gray)
                    }else{
                        view.setTextColorRes(R.color.black)
                    }
                }
                return view
            }

            // Disable options that have no matching items
            override fun isEnabled(position: Int): Boolean {
                if(position == 0){
                    return true
                }else{
                    if(mFilter.option_filter!![position - 1].count == 0){
                        return false
                    }else{
                        return true
                    }
                }
            }

        }

        itemView.findViewById<Spinner>(ViewIds.filterSpinner).adapter = spinnerAdapter

        itemView.findViewById<Spinner>(ViewIds.filterSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if(position == 0){
                    // "-1" is what the listener receives for select-all.
                    selectedValue = "-1"
                    param = mFilter.param.orEmpty()
                }else{
                    selectedValue = mFilter.option_filter!![position - 1].value
                    param = mFilter.param.orEmpty()
                }
                listener?.onFilterSelected(selectedValue, param)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        // Starts on select-all so the row shows it when filterData holds no matching value.
        itemView.findViewById<Spinner>(ViewIds.filterSpinner).setSelection(0)

        // Keeps at most the one entry whose key equals this filter's param.
        val tempValueMap = filterData.filterKeys { it == mFilter.param }

        tempValueMap.forEach {
            selectedValue = it.value.toString()
            // Values are compared as strings. For option values ["a", "b"] and a stored "b", the
            // index list is [1] and the spinner moves to position 2. If several options share the
            // value, the last one wins.
            val filterIndexList = (0 until mFilter.option_filter!!.size).filter {
                mFilter.option_filter!![it].value == selectedValue
            }

            filterIndexList.forEach {
                itemView.findViewById<Spinner>(ViewIds.filterSpinner).setSelection(it + 1)
            }
        }

    }

}
