/*
 * Holds a survey card: on construction it sets the title from the dictionary and fills a nested
 * vertical list with the survey's sections. The init order matters, because setupRecyclerView
 * reads the lateinit adapter that setupAdapter creates.
 */
package survey.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey

class SurveyViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val survey: Survey
) : RecyclerView.ViewHolder(itemView) {

    private lateinit var adapter: SurveySectionAdapter

    init {
        setupTitle()
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = SurveySectionAdapter()
        // With a null section_list the adapter never gets data, so its count stays 0 and the
        // nested list is empty.
        if (survey.section_list != null) {
            adapter.setData(context, dataManager, survey.section_list)
        }

    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(
                itemView.context
            )
            // The qualified this is needed because inside apply a plain adapter would mean the
            // RecyclerView's own property.
            adapter = this@SurveyViewHolder.adapter
        }
    }

    fun setupTitle() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
            text = dataManager.getDict("survey_sections")
        }
    }
}
