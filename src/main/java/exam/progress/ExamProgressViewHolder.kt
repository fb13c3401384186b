/*
 * Shows an exam's progress card: condition label, full and pass scores, submission count, status
 * and result. Label text comes from DataManager.getDict, and the field labels are tinted with its
 * primary color. The holder does all binding once, in its constructor, from the Exam it was given,
 * so a different Exam needs a new holder. A nested RecyclerView lists the exam's sections through
 * an ExamSectionAdapter, which gets the section list, pass condition type and pass score before it
 * is attached. Tapping the summary icon hands control back to the supplied SummaryClickListener.
 */
package exam.progress

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import exam.summary.ExamPostSummaryAdapter
import style.setTextColorHex

class ExamProgressViewHolder(
    private val context: Context,
    itemView: View, private val dataManager: DataManager, private val exam: Exam,
    private val summaryListener: ExamPostSummaryAdapter.SummaryClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Created along with the holder and filled by bindAdapterData. Its section list is lateinit,
     * so setup has to reach it before the list asks for its item count.
     */
    private var adapter = ExamSectionAdapter()

    /**
     * Order matters here: bindAdapterData runs before setupRecyclerView, so the adapter already
     * holds its lateinit data when the RecyclerView receives it.
     */
    init {
        bindProgress()
        bindAdapterData()
        setupRecyclerView()
    }


    fun bindAdapterData() {
        adapter.setup(
            context,
            dataManager,
            exam.progress.section_list,
            exam.pass_condition_type,
            exam.condition.pass_score
        )
    }

    /**
     * Each call adds one more divider decoration, so running it only from init keeps a single
     * divider between sections.
     */
    fun setupRecyclerView() {
        val itemView = this.itemView
        itemView.findViewById<RecyclerView>(ViewIds.vh_exam_post_condition_rv)
            .apply {
                layoutManager = LinearLayoutManager(itemView.context)
                addItemDecoration(
                    DividerItemDecoration(
                        itemView.context, DividerItemDecoration.VERTICAL
                    )
                )
                this.adapter = this@ExamProgressViewHolder.adapter
            }
    }

    fun bindProgress() {
        val itemView = this.itemView
        val info = exam.progress
        itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_label_condition)
            .setText(dataManager.getDict("condition"))
        itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_full_score)
            .setText(info.full_score)
        // This is an exact string comparison: only "0" shows the always-pass text, and any other
        // value, such as "50", is shown as given.
        if (info.pass_score == "0")
            itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_pass_score)
                .setText(dataManager.getDict("always_pass"))
        else
            itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_pass_score)
                .setText(info.pass_score)
        // When max_submit is 0, the denominator is the unlimited dictionary text. Otherwise, for
        // example, count_submit 2 and max_submit 3 give "2/3".
        if (info.max_submit == 0)
            itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_round)
                .setText(
                    String.format(
                        "%d/%s",
                        info.count_submit, dataManager.getDict("unlimited")
                    )
                )
        else
            itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_round)
                .setText(
                    String.format(
                        "%d/%d",
                        info.count_submit, info.max_submit
                    )
                )
        itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_status)
            .setText(dataManager.getDict(exam.progress.condition_status_label))
        // For example, user_score 7 and full_score "10" give "<result text> : 7/10". user_score
        // goes through toString, while full_score is used as is.
        itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_result).apply {
            text = String.format(
                "%s : %s/%s",
                dataManager.getDict("result"), info.user_score.toString(), info.full_score
            )
        }
        itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_label_full_score).apply {
            this.setTextColorHex(dataManager.getPrimaryColor()
            )
            text = dataManager.getDict("full_score")
        }
        itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_label_pass_score).apply {
            this.setTextColorHex(dataManager.getPrimaryColor()
            )
            text = dataManager.getDict("pass_score")
        }
        itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_label_round).apply {
            this.setTextColorHex(dataManager.getPrimaryColor()
            )
            text = dataManager.getDict("test_round")
        }
        itemView.findViewById<TextViewCustom>(ViewIds.vh_exam_progress_tv_label_status).apply {
            this.setTextColorHex(dataManager.getPrimaryColor()
            )
            text = dataManager.getDict("status")
        }
        itemView.findViewById<ImageView>(ViewIds.vh_exam_progress_iv_summary).apply {
            setOnClickListener(this@ExamProgressViewHolder::onSummaryClick)
        }
    }

    /**
     * The clicked view is ignored; the click only asks the listener to refresh.
     */
    private fun onSummaryClick(view: View) {
        summaryListener.onRefresh()
    }

}
