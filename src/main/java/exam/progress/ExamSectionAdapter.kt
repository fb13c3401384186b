/*
 * Lists an exam's sections for the progress card, one row per section, each showing a numbered
 * header, the question total and a pass score. setup must run before the RecyclerView asks for
 * items, because sections and dataManager are lateinit and getItemCount reads sections directly.
 * Each row holder is an inner class, so it reads the adapter's dataManager, passScore and
 * passConditionType at bind time.
 */
package exam.progress

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import con.conicle.aia.betogether.R
import style.ViewInflater

class ExamSectionAdapter : RecyclerView.Adapter<ExamSectionAdapter.SectionViewHolder>() {
    private lateinit var sections: List<Exam.Section>
    private lateinit var dataManager: DataManager
    private var passConditionType: Int = 0
    /**
     * Exam-wide pass score. It only decides whether rows show a dash; the number shown comes from
     * each section.
     */
    private var passScore: String = ""

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(sections.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        return SectionViewHolder(
            ViewInflater.inflate(
                parent,
                R.layout.vh_exam_post_condition_item
            )
        )
    }

    /**
     * The cast result is discarded, so its only effect is a ClassCastException when the context is
     * not an Activity. The list is stored as passed.
     */
    fun setup(
        activity: Context, dataManager: DataManager, data: List<Exam.Section>,
        passConditionType: Int, passScore: String
    ) {
        // the context is expected to be an Activity
        activity as Activity
        this.dataManager = dataManager
        this.sections = data
        this.passConditionType = passConditionType
        this.passScore = passScore
    }

    override fun getItemCount(): Int = sections.size

    inner class SectionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        lateinit private var section: Exam.Section


        fun bind(mySection: Exam.Section) {
            this.section = mySection
            renderTexts()
        }

        fun renderTexts() {
            val itemView = this.itemView
            itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_post_condition_item_tv_header).apply {
                // absoluteAdapterPosition is zero-based, so the first row reads "<section> 1 :
                // <name>".
                text = String.format(
                    "%s %d : %s",
                    dataManager.getDict("section"),
                    this@SectionViewHolder.absoluteAdapterPosition + 1,
                    section.name
                )
            }
            itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_post_condition_item_tv_question).text =
                String.format(
                    "%s %s",
                    dataManager.getDict("total"),
                    ChoiceFormatter.formatChoice(
                        dataManager.getDict("questions"),
                        section.count_question
                    )
                )
            // A dash replaces the score when the exam-wide pass score is empty or "0", or when the
            // pass condition type is 1. For example, passScore "50" with type 2 shows the
            // section's own pass_score.
            if (passScore == "" || passConditionType == 1 || passScore == "0") {
                itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_post_condition_item_tv_score).text =
                    String.format(
                        "%s %s %s",
                        dataManager.getDict("pass_score"),
                        "-",
                        dataManager.getDict("point")
                    )
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_post_condition_item_tv_score).text =
                    String.format(
                        "%s %s %s",
                        dataManager.getDict("pass_score"),
                        this.section.pass_score,
                        dataManager.getDict("point")
                    )
            }
        }
    }

}
