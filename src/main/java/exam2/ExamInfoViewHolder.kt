/*
 * Fills an exam's summary card with its pass rules and nests a list of its sections inside. The
 * constructor binds the condition texts, then gives the section adapter the context, DataManager
 * and exam, then attaches that adapter to the rvSection list. All labels come from the DataManager
 * dictionary and take its primary colour, so they follow the current language and theme.
 */
package exam2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.DateTimeUtil
import style.setTextColorHex

class ExamInfoViewHolder(private val context: Context, itemView: View, mDataManager: DataManager, mExam: Exam) : RecyclerView.ViewHolder(itemView) {

    private val dataManager = mDataManager
    private val exam = mExam
    private var examSectionAdapter = ExamSectionAdapter()

    init {
        // The adapter must get its data before it is attached below, since its getItemCount reads
        // the exam and would throw if the exam were still unset.
        bindConditions()
        initAdapterData()
        setupRecyclerView()
    }

    fun initAdapterData() {
        examSectionAdapter.init(context, dataManager, exam)
    }
    fun setupRecyclerView() {
        val c = itemView
        c.findViewById<RecyclerView>(ViewIds.rvSection).layoutManager = LinearLayoutManager(c.context)
        c.findViewById<RecyclerView>(ViewIds.rvSection).adapter = examSectionAdapter
    }

    fun bindConditions() {
        val c = itemView
        c.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("condition")

        val condition = exam.condition

        c.findViewById<TextViewCustom>(ViewIds.tvFullScore).text = condition.full_score
        // The pass score is a string, so only the exact text "0" means no pass mark; "0.0" shows
        // as a number.
        if (condition.pass_score == "0") {
            c.findViewById<TextViewCustom>(ViewIds.tvPassScore).text = dataManager.getDict("always_pass")
        } else {
            c.findViewById<TextViewCustom>(ViewIds.tvPassScore).text = condition.pass_score
        }
        // Both a nonzero duration and a nonzero type are needed for a time limit; the float is cut
        // to whole units, so 90.7 becomes formatHms(90).
        if (condition.test_time.duration != 0f && condition.test_time.type != 0) {
            c.findViewById<TextViewCustom>(ViewIds.tvDuration).text = DateTimeUtil.formatHms(condition.test_time.duration.toInt())
        } else {
            c.findViewById<TextViewCustom>(ViewIds.tvDuration).text = dataManager.getDict("unlimited")
        }
        // A retest value of 0 means the number of rounds is unlimited; 3 shows as "3".
        if (condition.retest == 0) {
            c.findViewById<TextViewCustom>(ViewIds.tvTestRound).text = dataManager.getDict("unlimited")
        } else {
            c.findViewById<TextViewCustom>(ViewIds.tvTestRound).text = condition.retest.toString()
        }

        c.findViewById<TextViewCustom>(ViewIds.tvFullScoreLabel).setTextColorHex(dataManager.getPrimaryColor())
        c.findViewById<TextViewCustom>(ViewIds.tvFullScoreLabel).text = dataManager.getDict("full_score")
        c.findViewById<TextViewCustom>(ViewIds.tvPassScoreLabel).setTextColorHex(dataManager.getPrimaryColor())
        c.findViewById<TextViewCustom>(ViewIds.tvPassScoreLabel).text = dataManager.getDict("pass_score")
        c.findViewById<TextViewCustom>(ViewIds.tvDurationLabel).setTextColorHex(dataManager.getPrimaryColor())
        c.findViewById<TextViewCustom>(ViewIds.tvDurationLabel).text = dataManager.getDict("duration")
        c.findViewById<TextViewCustom>(ViewIds.tvTestRoundLabel).setTextColorHex(dataManager.getPrimaryColor())
        c.findViewById<TextViewCustom>(ViewIds.tvTestRoundLabel).text = dataManager.getDict("test_round")
        // Builds one line from four parts: the "total" word, the formatted section count, the
        // "and" word and the formatted question count.
        c.findViewById<TextViewCustom>(ViewIds.tvTotal).text = String.format(
                "%s %s %s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("sections"), exam.count_section),
                dataManager.getDict("and"),
                ChoiceFormatter.formatChoice(dataManager.getDict("questions"), exam.count_question)
        )
    }
}
