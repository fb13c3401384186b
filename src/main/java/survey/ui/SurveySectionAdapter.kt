/*
 * Lists survey sections, each row showing the section name and either a question count or an
 * information label. setData keeps the section list and caches its size, and getItemCount returns
 * that cached size. Because of this, the adapter reports zero rows before setData and never reads
 * the uninitialized list.
 */
package survey.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import con.conicle.aia.betogether.R
import app.ui.ChoiceFormatter
import style.inflate

class SurveySectionAdapter() : RecyclerView.Adapter<SurveySectionAdapter.SurveySectionViewHolder>() {

    private lateinit var sections: List<SurveySection>

    private lateinit var dataManager: DataManager
    lateinit var context: Context
    lateinit var activity: Activity

    /**
     * Starts at 0 so that getItemCount is safe to call before setData. It is not updated if the
     * list behind sections changes later.
     */
    private var sectionCount: Int = 0

    fun setData(context: Context, mDataManager: DataManager, mSurvey: List<SurveySection>) {
        this.context = context
        // Throws ClassCastException if the context is not an Activity.
        this.activity = context as Activity
        dataManager = mDataManager
        sections = mSurvey
        sectionCount = mSurvey.size
    }

    inner class SurveySectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSection(section: SurveySection) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
                text =
                    section.name
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionCount).apply {
                // A section with zero questions shows the "information" dictionary text. Any other
                // count goes to ChoiceFormatter together with the "questions" text.
                if (section.question_count == 0) {
                    text = dataManager.getDict("information")
                } else {
                    text = ChoiceFormatter.formatChoice(
                        dataManager.getDict("questions"),
                        section.question_count
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(holder: SurveySectionViewHolder, position: Int) {
        holder.bindSection(sections[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SurveySectionViewHolder {
        val itemView = parent.inflate(R.layout.vh_survey_sections_item)
        return SurveySectionViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return sectionCount
    }
}
