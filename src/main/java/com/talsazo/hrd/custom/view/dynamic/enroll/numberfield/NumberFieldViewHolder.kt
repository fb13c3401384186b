/*
 * Renders one numeric-input question in a RecyclerView row, either as a form question
 * (bindQuestion) or as a survey question (bindSurveyQuestion). Each bind stores the question, sets
 * title and hint, then runs markRequired, attachListeners and restoreFormAnswers in that order.
 * Text the user types flows out through NumberFieldChangeListener under an answer key, which is
 * questionForm.key when questionType is 2 and the question id as a string otherwise. formAnswers
 * is read, not written, here, and is the source of restored values. Validation runs when focus
 * leaves the field and toggles the error text and the stroke colour of the field's layout.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.numberfield

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import con.conicle.aia.betogether.R
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import java.util.Locale

class NumberFieldViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val formAnswers: HashMap<String, String>,
    val numberFieldChangeListener: NumberFieldChangeListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Must be assigned by one of the bind methods before listeners, validation or restore run;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var questionForm: BaseQuestion
    /**
     * Selects the layout variant and the answer key. Only bindQuestion changes it, so a survey
     * bind keeps whatever value the holder last had, starting at 0.
     */
    private var questionType: Int = 0

    fun bindQuestion(
        questionForm: BaseQuestion,
        questionType: Int,
        questionNumber: Int = 1,
        isEditable: Boolean = true,
        errorList: ArrayList<String> = arrayListOf()
    ) {
        this.questionForm = questionForm
        this.questionType = questionType

        // Rows are recycled, so the error text and red stroke of a previously bound item are
        // cleared before the new question is drawn.
        itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField).setStrokeResAndColor(
            2,
            R.color.gray,
            R.color.white,
            null
        )

        when (questionType) {
            1 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
                    questionForm.name
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(
                    dataManager.primaryColor
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text =
                    String.format("%s %d : ", dataManager.getDict("question"), questionNumber)
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
                itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).hint =
                    dataManager.getDict("input_xx").format(
                        dataManager.getDict("question_number").lowercase(Locale.getDefault())
                    )
                // Only the LEARNING_HOUR question also accepts a decimal point; every other type 1
                // question accepts digits alone.
                if (questionForm.key == "LEARNING_HOUR") {
                    itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).keyListener =
                        DigitsKeyListener.getInstance(
                            "0123456789."
                        )
                } else {
                    itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).keyListener =
                        DigitsKeyListener.getInstance(
                            "0123456789"
                        )
                }
            }
            2 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
                    dataManager.getDict(questionForm.name)

                // A null placeholder is looked up as the empty dictionary key.
                itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).hint =
                    dataManager.getDict("input_xx").format(
                        dataManager.getDict(questionForm.placeholder ?: "")
                    )
                // Filters from an earlier binding are cleared first; the length filter is only set
                // when max_length is present.
                itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).filters =
                    emptyArray<InputFilter>()
                // For example, a max_length of 10 becomes LengthFilter(10), which stops typing
                // past ten characters. This replaces the empty array set just above.
                questionForm.max_length?.let {
                    itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).filters =
                        arrayOf(InputFilter.LengthFilter(it.toInt()))
                }
            }
            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
                    questionForm.name
            }
        }

        // markRequired appends to the title set above, so it must come after it. attachListeners
        // runs before restoreFormAnswers, so the setText in the restore fires the new watcher and
        // reports the restored value to the listener.
        markRequired()
        attachListeners()
        restoreFormAnswers()

        // For type 2, a key found in errorList shows its error right away instead of waiting for
        // focus to leave the field. find returns the key itself, so a match with a non-empty key
        // counts.
        if (questionType == 2) {
            val error = errorList.find { it == questionForm.key }
            if (!error.isNullOrEmpty()) {
                validateInput()
            }
        }

        // A type 1 question is read-only when the caller passes isEditable false or the question's
        // is_editable is false; a null is_editable counts as editable. Because restoreFormAnswers
        // has already run, the read-only view shows the restored answer.
        if (questionType == 1 && (!isEditable || questionForm.is_editable == false)) {
            showEnteredValue()
        } else {
            itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutNumberFieldValue).visibility = View.GONE
        }
    }

    fun bindSurveyQuestion(
        section: SurveySection,
        questionNumber: Int
    ) {
        // question_list must be non-null, or `!!` throws. questionNumber is a zero-based index
        // into it; the title shows it one-based, so index 0 of a five-item list reads "1/5".
        val questionFormList = section.question_list!!
        questionForm = questionFormList[questionNumber]

        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
            String.format(
                "%s %d/%d",
                dataManager.getDict("question"),
                questionNumber + 1,
                questionFormList.size
            )
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text =
            questionForm.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).visibility = View.VISIBLE

        markRequired()
        attachListeners()
        restoreFormAnswers()
    }

    /**
     * Copies whatever text the EditText holds at the moment, so it depends on the restore having
     * run first.
     */
    private fun showEnteredValue() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutNumberFieldValue).visibility = View.VISIBLE
        itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldValue).text =
            itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.toString()
    }

    /**
     * The empty and non-empty checks are mutually exclusive. An empty field shows an error only
     * when the question is required and questionType is non-zero, so survey binds that leave the
     * type at 0 never show it. That message reuses the placeholder hint text. An empty optional
     * field leaves the current error state as it is.
     */
    fun validateInput() {
        if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.isNullOrEmpty()) {
            if (!questionForm.is_optional && questionType != 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).text =
                    dataManager.getDict("input_xx").format(
                        dataManager.getDict(questionForm.placeholder ?: "")
                    )
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).setTextColor(
                    Color.parseColor(dataManager.progressCanceledColor)
                )
                itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField).setStrokeHexAndColor(
                    2,
                    dataManager.progressCanceledColor,
                    R.color.white,
                    null
                )
            }
        }

        // id_card must be exactly 13 characters. A correct one changes nothing here; the error was
        // already hidden on focus gain and the stroke greyed on blur. All other non-empty keys go
        // to validateLength.
        if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.isNotEmpty()) {
            if (questionForm.key == "id_card") {
                if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.length != 13) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).text =
                        dataManager.getDict("incorrect_id_card")
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).setTextColor(
                        Color.parseColor(dataManager.progressCanceledColor)
                    )
                    itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField).setStrokeHexAndColor(
                        2,
                        dataManager.progressCanceledColor,
                        R.color.white,
                        null
                    )
                }
            } else {
                validateLength()
            }
        }
    }

    /**
     * Every edit is reported. Text that trims to blank, such as "  ", is reported as null. The
     * typed text is otherwise passed untrimmed.
     */
    fun attachListeners() {
        itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // For type 2 the question key must be non-null, or `!!` throws on the first
                // keystroke.
                val key = if (questionType == 2) questionForm.key!! else questionForm.id.toString()
                if (s.toString().trim().isNotEmpty()) {
                    numberFieldChangeListener.onNumberFieldChanged(
                        key,
                        s.toString()
                    )
                } else {
                    numberFieldChangeListener.onNumberFieldChanged(
                        key,
                        null
                    )
                }
            }

        })
        // Focus gain shows a black stroke and hides the error. Focus loss greys the stroke first
        // and then validates, so a failed check can turn the stroke red again.
        itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField)?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField)?.setStrokeResAndColor(
                        2,
                        R.color.black,
                        R.color.white,
                        null
                    )
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError)?.visibility = View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField)?.setStrokeResAndColor(
                        2,
                        R.color.gray,
                        R.color.white,
                        null
                    )
                    validateInput()
                }
            }
    }

    /**
     * Returns true when an error path ran, or whenever the key is "phone" (whatever validatePhone
     * decided), and false when the error was cleared. There are three branches: max_length present
     * (checked as a range, with min defaulting to 0), only min_length present, and neither.
     * Example: min 9, max 10 and text "12345" (length 5) shows "length_between" formatted with 9
     * and 10 and returns true.
     */
    fun validateLength(): Boolean {
        return if (questionForm.max_length != null) {
            if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.length < (questionForm.min_length
                    ?: 0)
                ||
                itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.length > questionForm.max_length!!
            ) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.VISIBLE
                // For phone, validatePhone sets the message and visibility. The colour and red
                // stroke applied after it still take effect, even if validatePhone hid the error
                // because the number starts with 0.
                if (questionForm.key == "phone") {
                    validatePhone()
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).text =
                        dataManager.getDict("length_between").format(
                            questionForm.min_length,
                            questionForm.max_length
                        )
                }
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).setTextColor(
                    Color.parseColor(dataManager.progressCanceledColor)
                )
                itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField).setStrokeHexAndColor(
                    2,
                    dataManager.progressCanceledColor,
                    R.color.white,
                    null
                )
                true
            } else {
                if (questionForm.key == "phone") {
                    validatePhone()
                    true
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField).setStrokeResAndColor(
                        2,
                        R.color.gray,
                        R.color.white,
                        null
                    )
                    false
                }
            }
        } else if (questionForm.min_length != null) {
            if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.length < questionForm.min_length!!) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.VISIBLE
                if (questionForm.key == "phone") {
                    validatePhone()
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).text =
                        dataManager.getDict("length_at_least").format(
                            questionForm.min_length
                        )
                }
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).setTextColor(
                    Color.parseColor(dataManager.progressCanceledColor)
                )
                itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField).setStrokeHexAndColor(
                    2,
                    dataManager.progressCanceledColor,
                    R.color.white,
                    null
                )
                true
            } else {
                if (questionForm.key == "phone") {
                    validatePhone()
                    true
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField).setStrokeResAndColor(
                        2,
                        R.color.gray,
                        R.color.white,
                        null
                    )
                    false
                }
            }
        } else {
            if (questionForm.key == "phone") {
                validatePhone()
                true
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField).setStrokeResAndColor(
                    2,
                    R.color.gray,
                    R.color.white,
                    null
                )
                false
            }
        }
    }

    /**
     * Checks only the first character. "0812" passes and "812" fails. The text must be non-empty,
     * or indexing [0] throws; validateInput reaches this only from its non-empty branch.
     */
    fun validatePhone() {
        val isFormatCorrect =
            itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.toString()[0].toString() == "0"
        if (!isFormatCorrect) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).text =
                dataManager.getDict("incorrect_phone_format")
            itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).setTextColor(
                Color.parseColor(dataManager.progressCanceledColor)
            )
            itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField).setStrokeHexAndColor(
                2,
                dataManager.progressCanceledColor,
                R.color.white,
                null
            )
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField).setStrokeResAndColor(
                2,
                R.color.gray,
                R.color.white,
                null
            )
        }
    }

    /**
     * Appends a red "*" to whatever the title already holds. Each bind sets the title text before
     * calling this, so the asterisk is not added twice. For survey binds it follows the "question
     * n/m" text.
     */
    fun markRequired() {
        if (!questionForm.is_optional) {
            val requiredString = SpannableString("*")
            requiredString.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.redColor)),
                0,
                requiredString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(requiredString)
        }
    }

    fun restoreFormAnswers() {
        // At most one key matches, since map keys are unique; with no match the field is
        // cleared.
        if (formAnswers.keys.none {
                it == (if (questionType == 2) questionForm.key else questionForm.id.toString())
            } && itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.isNotEmpty()
        ) {
            itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).setText("")
        }
        // For a type 1 LEARNING_HOUR answer, the stored string is parsed as a double and shown
        // with two decimals in the default locale, so "1.5" becomes "1.50". A non-numeric value
        // throws NumberFormatException. Each setText here fires the watcher, which reports the
        // shown text back under the same key.
        formAnswers.keys.asSequence().filter {
            // For type 2 the key must be non-null here, or `!!` throws.
            it == (if (questionType == 2) questionForm.key!! else questionForm.id.toString())
        }.forEach {
            if (questionType == 1 && formAnswers[it] != null && questionForm.key == "LEARNING_HOUR") {
                itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).setText(
                    String.format("%.2f", (formAnswers[it].toString().toDouble()))
                )
            } else {
                itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).setText(formAnswers[it])
            }
        }

    }

    /**
     * Receives the answer key (question key for type 2, id string otherwise) and the raw text, or
     * null when the field is blank after trimming.
     */
    interface NumberFieldChangeListener {

        fun onNumberFieldChanged(
            formKey: String,
            userInput: String?
        )
    }

    companion object
}
