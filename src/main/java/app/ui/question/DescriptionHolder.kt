/*
 * Binds a free-text question row: it renders the question material, fills the answer field and
 * reports edits through updateAnswerListener, keyed by the question id as a string. bindQuestion
 * must run before anything else, since both populateViews and the watcher read the lateinit
 * question.
 */
package app.ui.question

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

class DescriptionHolder(context: Context, itemView: View, private val dataManager: DataManager, private val formAnswer: HashMap<String, Any>, val updateAnswerListener: KeyValueListener, private val questionListener: MessageListener) : RecyclerView.ViewHolder(itemView) {

    fun bindQuestion(question: Section.Question) {
        this.question = question
        // Views are filled before a new watcher is attached, so the setText calls in populateViews
        // are not reported as user edits.
        populateViews()
        bindInputListeners()
    }

    /**
     * Moves focus to the answer field, then asks KeyboardUtil to hide the keyboard for the row's
     * context.
     */
    private fun focusAnswerOnClick(itemView: View, view: View) {
        val answer = itemView.findViewById<EditTextCustom>(ViewIds.etAnswer)
        answer.requestFocus()
        KeyboardUtil.hideKeyboard(itemView.context)
    }

    fun bindInputListeners() {
        val answerField = itemView.findViewById<EditTextCustom>(ViewIds.etAnswer)
        // Removing the previous watcher keeps a recycled holder from reporting each keystroke once
        // per earlier bind.
        answerWatcher?.let { answerField.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(editable: Editable) {
                // Setting is_change stops a later populateViews from refilling the field from
                // question.answer.
                question.is_change = true
                // A cleared field is reported as an empty string, so erasing the text still counts
                // as a change.
                if (editable.toString().isEmpty()) {
                    updateAnswerListener.onValueChanged(question.id.toString(), "")
                } else {
                    updateAnswerListener.onValueChanged(question.id.toString(), editable.toString())
                }
            }
        }
        answerWatcher = watcher
        answerField.addTextChangedListener(watcher)

        // A tap anywhere in the answer layout routes focus to the text field.
        itemView.findViewById<RelativeLayout>(ViewIds.layoutAnswer).setOnClickListener { view ->
            focusAnswerOnClick(itemView, view)
        }
    }

    fun populateViews() {
        // Detaching the watcher here keeps the setText calls below from reaching
        // updateAnswerListener.
        answerWatcher?.let { itemView.findViewById<EditTextCustom>(ViewIds.etAnswer).removeTextChangedListener(it) }
        val questionHintView: QuestionHintView = QuestionHintView(itemView.context, dataManager)
        questionHintView.bindQuestionMaterials(
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionMaterial),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionDetail),
            question,
            questionListener
        )

        // The hint is the dictionary text followed by "...", so an entry "X" becomes "X...".
        val answerHint = dataManager.getDict("your_answer")
        itemView.findViewById<EditTextCustom>(ViewIds.etAnswer).setHint(String.format("%s...", answerHint))
        itemView.findViewById<TextViewCustom>(ViewIds.tvAnswerTitle).setText(dataManager.getDict("answer"))
        // Clearing first keeps a recycled row from showing the previous question's text.
        itemView.findViewById<EditTextCustom>(ViewIds.etAnswer).setText("")

        // The stored answer is shown and reported only while the user has not edited this question
        // and the answer is non-empty.
        if (!question.is_change && question.answer != null && question.answer.toString().isNotEmpty()) {
            itemView.findViewById<EditTextCustom>(ViewIds.etAnswer).setText(question.answer!!.toString())
            updateAnswerListener.onValueChanged(question.id.toString(), question.answer.toString())
        }

        // An answer already stored in the form for this question takes precedence
        val form_answer = mutableMapOf<String, Any>()
        // Picks out the form entry whose key equals the question id; since map keys are unique, at
        // most one entry matches.
        for ((key, value) in formAnswer) {
            if (key == question.id.toString())
                form_answer[key] = value
        }

        // A matching form value replaces any text set from question.answer, and this replacement
        // is not reported to the listener.
        for ((key, value) in form_answer) {
            itemView.findViewById<EditTextCustom>(ViewIds.etAnswer).setText(value.toString())
        }
    }

    /**
     * Set by bindQuestion; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var question: Section.Question

    /**
     * The watcher currently attached to the answer field, kept so that it can be removed on
     * rebind.
     */
    private var answerWatcher: TextWatcher? = null
}
