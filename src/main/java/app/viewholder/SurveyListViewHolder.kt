/*
 * Shows a list of survey slots inside one outer list item. Construction makes a SurveyAdapter,
 * gives it the context, dataManager, the slot list and 990, then sets the click listener and mode
 * 999. It then attaches the adapter to the inner RecyclerView with a vertical LinearLayoutManager.
 * The adapter must exist before setupRecyclerView reads it.
 */
package app.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import survey2.SurveyAdapter
import ui.survey2.SurveySlotViewHolder

class SurveyListViewHolder(private val context: Context, itemView: View, private val dataManager: DataManager, private val surveyList: ArrayList<SurveySlot>, private val surveyClickListener: SurveySlotViewHolder.OnSurveyClickListener) : RecyclerView.ViewHolder(itemView) {

    private var adapter: SurveyAdapter? = null

    init {
        val activity = context as Activity
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = SurveyAdapter()
        adapter?.run {
            // The qualified context makes sure the holder's context is passed rather than a
            // context member of the adapter receiver.
            setData(this@SurveyListViewHolder.context, dataManager, surveyList, 990)
            setClickListener(surveyClickListener)
            setMode(999)
        }
    }

    fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).run {
            layoutManager = linearLayoutManager
            // The qualified reference chooses the holder's field over the RecyclerView's own
            // adapter property.
            adapter = this@SurveyListViewHolder.adapter
        }
    }
}
