/*
 * Binds one VAT question inside a RecyclerView list: a pair of radio buttons and a rate field,
 * whose answer is reported through Listener.onVatChanged under the question id. bindQuestion fills
 * the labels and the required marker and removes the previous text watcher. It then either checks
 * radioYes when formAnswers holds no value for the question, or replays the stored value before
 * attaching new listeners. The answer "0" stands for radioYes, and any other string is the rate
 * typed into edtVat. In some lock states the options are then hidden and a read-only summary line
 * is shown.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.vat

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.util.FontUtils
import con.conicle.aia.betogether.R
import style.setTextColorHex

class VatField(
    context: Context,
    private val view: View,
    val dataManager: DataManager,
    private val formAnswers: HashMap<String, Any?>,
    val delegate: Listener
) : RecyclerView.ViewHolder(view) {
    /**
     * Receives each answer change as a string: "0" when radioYes is checked, otherwise the rate
     * text, which the watcher turns into "0" when empty.
     */
    interface Listener {
        fun onVatChanged(questionId: String, answer: String)
    }

    /**
     * Set at the start of bindQuestion; isAnswerEmpty, the watcher and saveAnswer all read it, so
     * none of them may run before the first bind.
     */
    lateinit var question: BaseQuestion

    /**
     * Kept so the next bind can detach it; without that, a recycled holder would stack one more
     * watcher on the same field at each bind.
     */
    private var vatWatcher: TextWatcher? = null

    fun bindQuestion(question: BaseQuestion, index: Int, isAnswerLocked: Boolean) {
        this.question = question
        view.findViewById<TextViewCustom>(ViewIds.textQuestion).text = question.name
        view.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(dataManager.primaryColor)

        // With getDict("question") returning "Question" and index 3, this reads "Question 3 : ".
        view.findViewById<TextView>(ViewIds.tvQuestionNumber).text = String.format(
            "%s %d : ",
            dataManager.getDict("question"),
            index
        )
        view.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
        view.findViewById<TextViewCustom>(ViewIds.textVatLabel).text = dataManager.getDict("no_vat")
        view.findViewById<TextView>(ViewIds.textVatIncluded).text =
            String.format("%s", dataManager.getDict("vat_included"))
        // The dictionary entry serves as a format pattern filled with the current field text, and
        // a "%" and a space are placed in front of it.
        view.findViewById<TextView>(ViewIds.textIncludingVat).text = String.format(
            "%s %s",
            "%",
            String.format(
                dataManager.getDict("including_vat_xx_%%"),
                view.findViewById<EditTextCustom>(ViewIds.edtVat).text.toString()
            )
        )

        // Runs after the question text is set at the top, since setting that text again would drop
        // the appended marker; resetting the text on each bind also keeps the star from doubling.
        showRequiredMarker()

        // Detaching the old watcher first means the setText inside restoreAnswers does not fire it
        // and report a value while the stored answer is being replayed.
        vatWatcher?.let { view.findViewById<EditTextCustom>(ViewIds.edtVat).removeTextChangedListener(it) }
        // The empty path attaches listeners first, so checking radioYes fires onYesRadioChecked
        // and "0" is reported as the default; the other path restores before attaching, so
        // replaying the value does not go through this bind's watcher.
        if (isAnswerEmpty()) {
            setupRadioButtonsAndInput()
            selectYesOption()
        } else {
            restoreAnswers()
            setupRadioButtonsAndInput()
        }

        // Unlocked, or locked with is_editable false, shows the summary; locked with is_editable
        // true or null keeps the radios and field on screen.
        if (!isAnswerLocked || (isAnswerLocked && question.is_editable == false)) {
            refreshAnswerText()
        }
    }

    /**
     * Swaps the options layout for the summary layout and builds the line from the current radio
     * state, so it must run after the answer is restored or defaulted.
     */
    private fun refreshAnswerText() {
        view.findViewById<LinearLayout>(ViewIds.layoutVatOptions).visibility = View.GONE
        view.findViewById<LinearLayout>(ViewIds.layoutVatSummary).visibility = View.VISIBLE

        // radioYes shows the no_vat label text; otherwise a field holding 7 gives "<yes>
        // (<vat_included> 7 %)".
        val answerText = if (view.findViewById<RadioButton>(ViewIds.radioYes).isChecked) {
            view.findViewById<TextViewCustom>(ViewIds.textVatLabel).text.toString()
        } else {
            String.format(
                "%s (%s %s %s",
                dataManager.getDict("yes"),
                dataManager.getDict("vat_included"),
                view.findViewById<EditTextCustom>(ViewIds.edtVat).text.toString(),
                "%)"
            )
        }

        view.findViewById<TextViewCustom>(ViewIds.textAnswerSummary).text = answerText
    }

    /**
     * Keeps the pair exclusive by setting radioNo to the opposite state; if that changes radioNo,
     * its listener sets this button to the value it already holds, so the chain stops there, and
     * each step saves the answer.
     */
    private fun onYesRadioChecked(compoundButton: CompoundButton, isChecked: Boolean) {
        view.findViewById<RadioButton>(ViewIds.radioNo).isChecked = !isChecked
        saveAnswer()
    }

    private fun onNoRadioChecked(compoundButton: CompoundButton, isChecked: Boolean) {
        view.findViewById<RadioButton>(ViewIds.radioYes).isChecked = !isChecked
        saveAnswer()
    }

    /**
     * True when no key equals the question id or that key maps to null; an empty map also gives
     * true, since all holds over no entries. Example: {"5": null} with id 5 counts as empty.
     */
    fun isAnswerEmpty(): Boolean {
        return formAnswers.all { entry -> entry.key != question.id.toString() || entry.value == null }
    }

    /**
     * Creates a fresh watcher on every call and stores it in vatWatcher so the next bind can
     * remove it.
     */
    fun setupRadioButtonsAndInput() {
        view.findViewById<RadioButton>(ViewIds.radioYes).typeface = FontUtils.getAppTypeface(view.context)
        view.findViewById<RadioButton>(ViewIds.radioYes).setTextSize(TypedValue.COMPLEX_UNIT_PX, view.context.resources.getDimension(R.dimen.text_14))
        view.findViewById<RadioButton>(ViewIds.radioNo).typeface = FontUtils.getAppTypeface(view.context)
        view.findViewById<RadioButton>(ViewIds.radioNo).setTextSize(TypedValue.COMPLEX_UNIT_PX, view.context.resources.getDimension(R.dimen.text_14))

        vatWatcher = object : TextWatcher {
            // An empty field is reported as "0", the same value saveAnswer sends for radioYes, so
            // a cleared rate is stored like that option.
            override fun afterTextChanged(editable: Editable?) {
                val questionId = question.id.toString()
                val value = editable.toString()

                if (value.isEmpty()) {
                    delegate.onVatChanged(questionId, "0")
                } else {
                    delegate.onVatChanged(questionId, value)
                }

                // The label is rebuilt on each edit, with the new text as the format argument.
                view.findViewById<TextView>(ViewIds.textIncludingVat).text = String.format(
                    "%s %s",
                    "%)",
                    String.format(
                        dataManager.getDict("including_vat_xx_%%"),
                        value
                    )
                )
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Any text starting with the digit 0 is cleared, so "07" becomes empty. The nested
            // setText runs the watcher again with empty text, which stops the loop and reports
            // "0".
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (view.findViewById<EditTextCustom>(ViewIds.edtVat).text.startsWith("0")) {
                    view.findViewById<EditTextCustom>(ViewIds.edtVat).setText("")
                }
            }
        }.also { view.findViewById<EditTextCustom>(ViewIds.edtVat).addTextChangedListener(it) }

        // In a first bind, radio changes made before this point, as in restoreAnswers, therefore
        // do not report through these listeners.
        view.findViewById<RadioButton>(ViewIds.radioYes).setOnCheckedChangeListener(::onYesRadioChecked)
        view.findViewById<RadioButton>(ViewIds.radioNo).setOnCheckedChangeListener(::onNoRadioChecked)
    }

    /**
     * Appends a "*" colored with dataManager.redColor, only for questions whose is_optional is
     * false.
     */
    fun showRequiredMarker() {
        if (question.is_optional.not()) {
            val spannableBuilder = SpannableString("*")
            spannableBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.redColor)),
                0,
                spannableBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            view.findViewById<TextViewCustom>(ViewIds.textQuestion).append(spannableBuilder)
        }
    }

    /**
     * Unchecks radioNo before checking radioYes; when the listeners are attached, the check fires
     * onYesRadioChecked, which also saves, so "0" may be reported more than once.
     */
    fun selectYesOption() {
        view.findViewById<RadioButton>(ViewIds.radioNo).isChecked = false
        view.findViewById<RadioButton>(ViewIds.radioYes).isChecked = true
        saveAnswer()
    }

    /**
     * Clears focus from the rate field, then sends "0" for radioYes or the raw field text
     * otherwise; unlike the watcher, this sends an empty field as an empty string.
     */
    fun saveAnswer() {
        val editVat = view.findViewById<EditTextCustom>(ViewIds.edtVat)
        editVat.clearFocus()

        if (view.findViewById<RadioButton>(ViewIds.radioYes).isChecked) {
            delegate.onVatChanged(question.id.toString(), "0")
        } else {
            delegate.onVatChanged(question.id.toString(), editVat.text.toString())
        }
    }

    fun restoreAnswers() {
        // A HashMap holds one entry per key, so at most one entry matches; "0" clicks radioYes,
        // and any other value is written into the field before radioNo is clicked, so the field
        // already holds the rate when radioNo changes.
        formAnswers.asSequence().filter { entry -> entry.key == question.id.toString() && entry.value != null }
            .forEach { entry ->
                if (entry.value.toString() == "0") {
                    view.findViewById<RadioButton>(ViewIds.radioYes).performClick()
                } else {
                    view.findViewById<EditTextCustom>(ViewIds.edtVat).setText(entry.value.toString())
                    view.findViewById<RadioButton>(ViewIds.radioNo).performClick()
                }
            }
    }
}
