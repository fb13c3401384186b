/*
 * Binds one text-area question row in a RecyclerView, either as a form question through
 * bindQuestion or as one item of a survey section through bindSurveySection. Both paths set
 * mQuestionForm first, then add the required mark, attach the text watcher and refill the field
 * from the shared formAnswer map, in that order. The map and the listener share one answer id: the
 * question key for type 2 and the question id as a string otherwise. Each edit is pushed to
 * TextAreaChangeListener, and the owner is expected to write it back into formAnswer.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.textarea

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import con.conicle.aia.betogether.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

import kotlinx.android.synthetic.main.item_dynamic_text_area.view.*

import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

class TextAreaViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, String>,
    val textAreaChangeListener: TextAreaChangeListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Selects the answer id and the type-specific layout; bindSurveySection never sets it, so
     * there it keeps its last value, 0 for a fresh holder, and the id is used.
     */
    private var questionType: Int = 0
    private var question3: ArrayList<String> = arrayListOf()
    fun bindQuestion(
        question: BaseQuestion,
        questionType: Int,
        questionNumber: Int = 1,
        isEditable: Boolean = true,
        errorList: ArrayList<String> = arrayListOf()
    ) {
        mQuestionForm = question
        this.questionType = questionType

        //Set Default Stroke
        itemView.edtTextArea.setStrokeResAndColor(2, R.color.gray, R.color.white, null)

        when (questionType) {
            1 -> {
                itemView.tvQuestion.text = question.name
                itemView.tvQuestionNumber.setTextColorHex(mDataManager.getPrimaryColor())
                // Produces the localized "question" word, the number and a colon; for
                // questionNumber 3 the text ends with "3 : ".
                itemView.tvQuestionNumber.text = String.format(
                    "%s %d : ",
                    mDataManager.getDict("question"),
                    questionNumber
                )
                itemView.tvQuestionNumber.visibility = View.VISIBLE
            }
            2 -> {
                itemView.tvQuestion.text = mDataManager.getDict(question.name)
                // The input_xx dictionary entry is used as a format template, so it needs one %s
                // slot for the localized placeholder.
                itemView.edtTextArea.hint = String.format(
                    mDataManager.getDict("input_xx"),
                    mDataManager.getDict(question.placeholder ?: "")
                )
                // A max_length of 300 installs a 300-character LengthFilter; when it is null the
                // filters are left as they are.
                question.max_length?.run {
                    itemView.edtTextArea.filters = arrayOf(InputFilter.LengthFilter(this.toInt()))
                }
            }
            else -> {
                itemView.tvQuestion.text = question.name
            }
        }
        // The watcher is attached before restoreAnswer, so the setText there fires it and reports
        // the restored text to the listener again.
        appendRequiredMark()
        setupTextWatcher()
        restoreAnswer()
        // errorList holds question keys; the error shows only when this question's key is found in
        // it and that key is non-empty.
        if(questionType == 2 && !errorList.find { it == question.key }.isNullOrEmpty()) {
            showValidationError()
        }

        // Reduces to: not editable, or the question itself marked not editable; only type 1
        // switches to the read-only text view.
        if(questionType == 1 && (!isEditable || (isEditable && question.is_editable == false))) {
            showAnswerAsText()
        } else {
            itemView.edtTextArea.isEnabled = true
            itemView.edtTextArea.visibility = View.VISIBLE
            itemView.layoutAnswer.visibility = View.GONE
        }
    }

    private fun showAnswerAsText() {
        itemView.edtTextArea.isEnabled = false
        itemView.edtTextArea.setTextColorRes(R.color.gray)
        itemView.edtTextArea.visibility = View.GONE
        itemView.layoutAnswer.visibility = View.VISIBLE
        // Copies the field's current text, so it relies on restoreAnswer having run first in
        // bindQuestion.
        itemView.tvAnswer.text = itemView.edtTextArea.text.toString()
    }

    private fun onEditFocusChanged(
        itemView: View,
        viewHolder: TextAreaViewHolder,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            itemView.edtTextArea.setStrokeResAndColor(2, R.color.black, R.color.white, null)
            itemView.tvError.visibility = View.GONE
        } else {
            itemView.edtTextArea.setStrokeResAndColor(2, R.color.gray, R.color.white, null)
        }

        // A required type 2 question whose field loses focus while empty shows the error right
        // away.
        if (viewHolder.questionType == 2
            && !hasFocus
            && (itemView.edtTextArea.text == null || (itemView.edtTextArea.text != null && itemView.edtTextArea.text.length == 0))
            && !viewHolder.mQuestionForm.is_optional
        ) {
            viewHolder.showValidationError()
        }
    }

    fun bindSurveySection(surveySection: SurveySection, index: Int) {
        // index is zero-based and the header is one-based: index 0 in a section of 5 questions
        // shows "1/5". A null question_list throws here.
        mQuestionForm = surveySection.question_list!![index]
        itemView.tvQuestion.text = String.format(
            "%s %d/%d",
            mDataManager.getDict("question"),
            index + 1,
            surveySection.question_list.size
        )

        itemView.tvQuestionName.text = mQuestionForm.name
        itemView.tvQuestionName.visibility = View.VISIBLE
        appendRequiredMark()
        setupTextWatcher()
        restoreAnswer()
    }

    /**
     * Read by every helper and by the listeners, so calling any of them before a bind sets it
     * throws.
     */
    lateinit var mQuestionForm: BaseQuestion

    /**
     * The error text uses the same template and placeholder as the type 2 hint, and one colour
     * serves both the text and the stroke.
     */
    fun showValidationError() {
        itemView.tvError.visibility = View.VISIBLE
        itemView.tvError.text = String.format(
            mDataManager.getDict("input_xx"),
            mDataManager.getDict(mQuestionForm.placeholder ?: "")
        )
        itemView.tvError.setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
        //set stroke
        itemView.edtTextArea.setStrokeHexAndColor(
            2,
            mDataManager.getProgressCanceledColor(),
            R.color.white,
            null
        )
    }

    fun setupTextWatcher() {
        // Reports every edit to the listener; an empty text is reported as null
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // For type 2 the key must be non-null or this throws on the first edit.
                val answerId = if (questionType == 2) mQuestionForm.key!! else mQuestionForm.id.toString()
                // Clearing the field sends null, so the listener can treat an empty answer as
                // missing.
                if (s.toString().length == 0) {
                    textAreaChangeListener.onAnswerChanged3(answerId, null)
                } else {
                    textAreaChangeListener.onAnswerChanged3(answerId, s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        }

        itemView.edtTextArea.setStrokeResAndColor(2, R.color.gray, R.color.white, null)
        itemView.edtTextArea.addTextChangedListener(textWatcher)
        // Passes this holder so the focus handler reads the current questionType and mQuestionForm
        // when focus changes.
        itemView.edtTextArea.setOnFocusChangeListener { view, hasFocus ->
                onEditFocusChanged(itemView, this, view, hasFocus)
            }
    }

    fun appendRequiredMark() {
        // Appended after the question text has been set, so it must follow the text assignment in
        // each bind method.
        if (mQuestionForm.is_optional == false) {
            val spannable = SpannableString("*")
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor())),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.tvQuestion.append(spannable)
        }
    }

    fun restoreAnswer() {
        // The field text is set only when a stored answer matches this question. When none
        // matches, the field is cleared.
        if (formAnswer.keys.none {
                it == (if (questionType == 2) mQuestionForm.key!! else mQuestionForm.id.toString())
            } && !itemView.edtTextArea.text.isNullOrEmpty()) {
            itemView.edtTextArea.setText("")
        }
        // Map keys are unique, so at most one key matches and setText runs at most once.
        formAnswer.keys
            .asSequence()
            .filter {
                val answerId = if (questionType == 2) mQuestionForm.key!! else mQuestionForm.id.toString()
                it == answerId
            }
            .forEach { key ->
                itemView.edtTextArea.setText(formAnswer[key])
            }
    }

    companion object

    /**
     * Receives the answer id and the new text, or null for an empty field.
     */
    interface TextAreaChangeListener {

        fun onAnswerChanged3(questionKey: String?, answer: String?)
    }
}
