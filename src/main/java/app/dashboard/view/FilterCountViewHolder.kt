/*
 * Binds a list header row that shows a formatted item count and, when showFilter is true, a filter
 * button. The count label comes from ChoiceFormatter.pickChoice, which picks the unit form for the
 * given count. Taps on the filter area go to the FilterClickListener supplied by the owner.
 */
package app.dashboard.view

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.setStrokeResAndColor

class FilterCountViewHolder(context: Context, itemView: View, private val dataManager: DataManager, private val clickListener: FilterClickListener, private val showFilter: Boolean = true) : RecyclerView.ViewHolder(itemView) {

    interface FilterClickListener {
        fun onFilterClick()
    }

    private fun onFilterClick(v: View) {
        clickListener.onFilterClick()
    }

    fun bindCount(count: Int, unit: String) {
        // For count 1234 the number is printed as 1,234 in a locale that groups with commas,
        // followed by a space and the unit form chosen for 1234.
        itemView.findViewById<TextViewCustom>(ViewIds.textCount).text = String.format("%,d %s", count, ChoiceFormatter.pickChoice(unit, count))
        if (showFilter) {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutFilter).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutFilter).setStrokeResAndColor(2, R.color.gray)
            itemView.findViewById<TextViewCustom>(ViewIds.textFilter).text = dataManager.getDict("filter")
            // The listener is set again on every bind and replaces the previous one.
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutFilter).setOnClickListener { v -> onFilterClick(v) }
        } else {
            // INVISIBLE keeps the filter area's space in the layout, so the count text does not
            // shift when the filter is hidden.
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutFilter).visibility = View.INVISIBLE
        }

    }
}
