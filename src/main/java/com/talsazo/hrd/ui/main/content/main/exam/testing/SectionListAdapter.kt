/*
 * Shows an exam's sections as rows in a RecyclerView, each labelled with a dictionary word from
 * DataManager and its 1-based number, and marks the selected row with a bar tinted in the primary
 * color. setup must be called before the adapter is attached, since getItemCount and bind read the
 * lateinit list and DataManager. The click listener must also be set before any row is tapped.
 * Selection is held only as an index: setSelectedPosition changes it and redraws every row, while
 * a tap reports the section id and position to the listener.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import con.conicle.aia.betogether.R
import style.inflate
import style.setBackgroundColorHex

class SectionListAdapter: RecyclerView.Adapter<SectionListAdapter.SectionViewHolder>() {

    private lateinit var mSectionList: ArrayList<Exam.Section>
    private lateinit var mDataManager: DataManager
    private lateinit var clickListener: SectionListListener
    /**
     * Index of the highlighted row; it starts at 0, so the first section is marked until
     * setSelectedPosition is called.
     */
    private var selectedPosition = 0

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        // The position is passed plus one, so the first row reads as number 1.
        holder.bind(mSectionList[position], position.plus(1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view = parent.inflate(R.layout.vh_testing_section_item)
        return SectionViewHolder(view)
    }

    inner class SectionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(mSection: Exam.Section, number: Int) {
            // Example: with getDict("section") returning a word W and number 3, the label becomes
            // "W 3 : ".
            itemView.findViewById<TextViewCustom>(ViewIds.section_txt).text = String.format("%s %d : ", mDataManager.getDict("section"), number)
            itemView.findViewById<TextViewCustom>(ViewIds.section_title_txt).text = mSection.name

            val viewSectionSelected = itemView.findViewById<View>(ViewIds.viewSectionSelected)
            viewSectionSelected.setBackgroundColorHex(mDataManager.primaryColor)
            // Visibility toggles between VISIBLE and INVISIBLE, so the bar keeps its space and the
            // row layout does not shift when the selection moves.
            if (absoluteAdapterPosition == selectedPosition) {
                viewSectionSelected.visibility = View.VISIBLE
            } else {
                viewSectionSelected.visibility = View.INVISIBLE
            }

            itemView.setOnClickListener {
                // absoluteAdapterPosition is read when the click happens, not when the row is bound, so the position
                // sent matches the row's current place.
                clickListener.onSectionSelected(mSection.id, absoluteAdapterPosition)
            }
        }
    }

    /**
     * The list is stored as given, without copying, so later changes to it show up on the next
     * bind or count; the cast throws ClassCastException if context is not an Activity.
     */
    fun setup(context: Context, mDataManager: DataManager, mSectionList: ArrayList<Exam.Section>) {
        // The context is expected to be an Activity
        val activity = context as Activity
        this.mDataManager = mDataManager
        this.mSectionList = mSectionList
    }

    fun setClickListener(clickListener: SectionListListener) {
        this.clickListener = clickListener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // notifyDataSetChanged rebinds all rows, so both the old and the new selected rows update.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mSectionList.size
    }

    /**
     * Receives the tapped section's id and adapter position; the adapter does not change its own
     * selection on a tap, so the listener must call setSelectedPosition to move the bar.
     */
    interface SectionListListener {
        fun onSectionSelected(sectionId: Int, position: Int)
    }
}
