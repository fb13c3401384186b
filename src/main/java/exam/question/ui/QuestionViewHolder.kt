/*
 * Binds one exam question in a RecyclerView row to a free-text answer field, and reports every
 * answer change through updateAnswerListener, keyed by the question id as a string. bindQuestion
 * must run first, because the other methods read the lateinit mQuestion. It renders the question
 * material, attaches the text watcher and then restores the saved answer. formAnswer is shared
 * with the owner and is only read here, as the source of answers typed earlier.
 */
package exam.question.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.KeyValueListener
import com.talsazo.hrd.base.MessageListener
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.QuestionHintView

class QuestionViewHolder(
        private val context: Context, itemView: View,
        private val mDataManager: DataManager,
        private val formAnswer: HashMap<String, Any>,
        private val updateAnswerListener: KeyValueListener,
        private val questionListener: MessageListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bindQuestion; restoreAnswers and the watcher throw if they read it before the first
     * bind.
     */
    private lateinit var mQuestion: Section.Question

    // region SETUP
    fun bindQuestion(mQuestion: Section.Question) {
        this.mQuestion = mQuestion

        // Prepare question materials view
        val questionHintView = QuestionHintView(context, mDataManager)
        val tvQuestion = itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion)
        val llQuestionMaterials = itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionMaterial)
        val llQuestionImages = itemView.findViewById<LinearLayout>(ViewIds.ll_question_images)
        questionHintView.bindQuestionMaterials(tvQuestion, llQuestionMaterials, llQuestionImages, mQuestion, questionListener)

        setupInputListeners()
        restoreAnswers()
    }
    // endregion

    // region BUILDER
    fun getUpdateAnswerListener(): KeyValueListener { return updateAnswerListener }

    fun restoreAnswers() {
        // Show prefilled answers
        val etAnswer = itemView.findViewById<EditTextCustom>(ViewIds.et_input)
        val title = "%s...".format(mDataManager.getDict("your_answer"))
        etAnswer.hint = title

        val tvAnswer = itemView.findViewById<TextViewCustom>(ViewIds.tv_answer)
        tvAnswer.text = mDataManager.getDict("answer")

        // is_change false means no edit has been recorded for this question yet. In that case the
        // answer from the model is shown and also reported, so the owner's record starts with it.
        // An answer whose string is empty is skipped.
        if (!mQuestion.is_change) {
            mQuestion.answer?.also {
                if (it.toString().isNotEmpty()) {
                    etAnswer.setText(it.toString())
                    updateAnswerListener.onValueChanged(mQuestion.id.toString(), it.toString())
                }
            }
        }

        // A value in formAnswer under the same id then overrides the model answer. For example,
        // with model answer "A" and formAnswer["7"] = "B" for id 7, the field ends up showing "B".
        // Because the watcher is already attached, each setText here also runs afterTextChanged,
        // which sets is_change and reports the text.
        val answers = formAnswer.filterKeys { it == mQuestion.id.toString() }
        answers.forEach {
            etAnswer.setText(it.value.toString())
        }
    }

    fun setupInputListeners() {
        val watcher = object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {  }
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Any text change, including a setText from restoreAnswers, flags the question as
                // changed, so a later restore no longer applies the model answer.
                val question = mQuestion.apply { is_change = true }

                editable.toString().also {
                    // Cleared input is still reported, as an empty string, so the owner's earlier
                    // value for this id is overwritten rather than kept.
                    if (it.isEmpty()) {
                        updateAnswerListener.onValueChanged(question.id.toString(), "")
                    } else {
                        updateAnswerListener.onValueChanged(question.id.toString(), it)
                    }
                }
            }
        }

        itemView.findViewById<EditTextCustom>(ViewIds.et_input).addTextChangedListener(watcher)

        // Tapping anywhere in the input container moves focus to the answer field, then calls
        // KeyboardUtil.hideKeyboard with the context.
        itemView.findViewById<RelativeLayout>(ViewIds.rl_input).setOnClickListener {
            itemView.apply {
                this.findViewById<EditTextCustom>(ViewIds.et_input).requestFocus()
                KeyboardUtil.hideKeyboard(context)
            }
        }
    }
    // endregion

}
