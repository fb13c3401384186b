/*
 * Renders one multiple-choice question in a RecyclerView row as a column of checkboxes and reports
 * the ticked choice ids to its owner. A bind method sets the title (and, for surveys, the question
 * text), appends the required mark, then calls renderChoices. renderChoices rebuilds the
 * checkboxes from choice_list and restores any ticks saved in formAnswer under the question id.
 * Every later tick goes through one shared listener that keeps selectedCount and selectedValues in
 * step, enforces max_select and hands the list, or null when empty, to OnChoiceChangedListener.
 * mQuestionForm must be set before renderChoices or showRequiredMark runs.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.checkbox

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.FontUtils
import con.conicle.aia.betogether.R
import style.setCheckBoxTintHex
import style.setTextColorHex
import style.setTextColorRes

/**
 * In the shown methods formAnswer is only read; selection changes leave the holder only through
 * checkChangeListener.
 */
class QuestionCheckBoxHolder(
        private val context: Context,
        itemView: View,
        private val mDataManager: DataManager,
        val formAnswer: HashMap<String, String>,
        private val checkChangeListener: OnChoiceChangedListener
) : RecyclerView.ViewHolder(itemView) {

    private var choicesLoaded = false
    /**
     * Defaults to 0. In mode 1 the title is numbered, is_editable grays boxes, stored answers are
     * numeric and read-only answers become a summary. In mode 2 the title is looked up in the
     * dictionary. bindSurveyQuestion leaves this value unchanged.
     */
    private var displayMode = 0
    /**
     * Choice ids as strings, in the order they were ticked.
     */
    private var selectedValues = ArrayList<String>()
    private var answerText = ""
    private var allowEdit = true
    /**
     * Count of ticked boxes that is compared with max_select. It starts from the restored ticks
     * and moves by one on each change.
     */
    private var selectedCount = 0
    /**
     * One shared instance, so onCheckChanged can detach and reattach exactly this listener.
     */
    private val checkListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> onCheckChanged(buttonView, isChecked) }
    lateinit var mQuestionForm: BaseQuestion

    /**
     * QuestionNum is used only in mode 1, and allowEdit affects only mode 1 through renderChoices.
     */
    fun bindQuestion(mQuestionForm: BaseQuestion, displayMode: Int, QuestionNum: Int = 1, allowEdit: Boolean = true) {
        this.mQuestionForm = mQuestionForm
        this.displayMode = displayMode
        this.allowEdit = allowEdit
        when (displayMode) {
            1 -> {
                // Mode 1 also shows a numbered "question N :" label
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(mDataManager.primaryColor)
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = String.format("%s %d : ", mDataManager.getDict("question"), QuestionNum)
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
            }
            2 -> {
                // Mode 2 treats the question name as a dictionary key
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mDataManager.getDict(mQuestionForm.name)
            }
            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
            }
        }

        showRequiredMark()

        // renderChoices clears layoutChoices and the selection state before adding this
        // question's checkboxes.
        if (!choicesLoaded) {
            renderChoices()
        }
    }

    fun bindSurveyQuestion(mSurveySection: SurveySection, position: Int) {
        this.mQuestionForm = mSurveySection.question_list!![position]
        // Example: position 0 in a section of 5 questions gives the dictionary word followed by
        // "1/5". The !! throws if question_list is null.
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = String.format("%s %d/%d", mDataManager.getDict("question"), position + 1, mSurveySection.question_list!!.size)
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionText).text = mQuestionForm.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionText).visibility = View.VISIBLE
        showRequiredMark()

        if (!choicesLoaded) {
            renderChoices()
        }
    }

    private fun onCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // At the max_select limit a new tick is undone at once; the listener is detached while
        // isChecked is reset so the undo does not re-enter this listener.
        if (selectedCount == mQuestionForm.max_select && isChecked) {
            buttonView.setOnCheckedChangeListener(null)
            buttonView.isChecked = false
            buttonView.setOnCheckedChangeListener(checkListener)
        } else if (isChecked) {
            // Removing before adding keeps an id from appearing twice.
            selectedCount++
            selectedValues.remove(buttonView.tag.toString())
            selectedValues.add(buttonView.tag.toString())
        } else {
            selectedCount--
            for (k in (0 until selectedValues.size).filter { buttonView.tag.toString() == selectedValues[it] }) {
                selectedValues.removeAt(k)
            }
        }

        // Also reached after an undone tick. With max_select 2 and two boxes ticked, a third tick
        // is cleared, selectedCount stays 2 and the owner receives the same two ids again. An
        // empty selection is sent as null, not as an empty list.
        if (selectedValues.size == 0) {
            checkChangeListener.onChoicesChanged(mQuestionForm.id.toString(), null)
        } else {
            checkChangeListener.onChoicesChanged(mQuestionForm.id.toString(), selectedValues)
        }
    }

    /**
     * Hides the checkboxes without removing them from layoutChoices and shows answerText in their
     * place.
     */
    private fun showAnswerSummary() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutAnswerSummary).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(ViewIds.layoutChoices).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvAnswerSummary).text = answerText
    }

    fun renderChoices() {
        // Resets the selection, so the count and summary are rebuilt only from the boxes added
        // below.
        selectedValues = ArrayList()
        selectedCount = 0
        answerText = ""
        itemView.findViewById<LinearLayout>(ViewIds.layoutChoices).removeAllViews()
        if (mQuestionForm.choice_list != null) {
            for (choice in mQuestionForm.choice_list!!) {
                val checkBox = CheckBox(context)

                val text = choice.name
                val id = choice.id
                checkBox.setCheckBoxTintHex(mDataManager.primaryColor)
                checkBox.text = text
                // id and tag both hold the choice id, and the tag's string form is what gets
                // compared with stored and reported values. The !! throws if a choice has no id.
                checkBox.id = id!!
                checkBox.tag = id
                checkBox.typeface = FontUtils.getAppTypeface(context)
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_14))
                if (displayMode == 1) {
                    if (mQuestionForm.is_editable == false) {
                        checkBox.isEnabled = false
                        checkBox.setTextColorRes(R.color.gray)
                    }
                }
                // Only the entry keyed by this question's id with a non-null value matches, so at
                // most one stored answer is applied to each checkbox.
                for (answerPos in formAnswer.keys.asSequence().filter { it == mQuestionForm.id.toString() && formAnswer[it] != null }) {
                    if (displayMode == 1) {
                        // Stored answers in this mode are numeric ids
                        selectedValues = (formAnswer[answerPos] as ArrayList<Double>).map { it.toInt().toString() } as ArrayList<String>
                        // Example: a stored [3.0, 7.0] becomes ["3", "7"], so the box tagged 7 is
                        // ticked and its text is added to answerText.
                        for (i in selectedValues.indices) {
                            if (checkBox.tag.toString() == selectedValues[i]) {
                                // The listener is attached only after this loop, so restoring
                                // saved ticks does not raise onChoicesChanged.
                                checkBox.isChecked = true
                                // Each ticked choice adds one line, which showAnswerSummary
                                // displays.
                                answerText += String.format("%s \n", checkBox.text)
                            }
                        }
                    } else {
                        selectedValues = formAnswer[answerPos] as ArrayList<String>
                        for (i in selectedValues.indices) {
                            if (checkBox.tag.toString() == selectedValues[i]) {
                                checkBox.isChecked = true
                            }
                        }
                    }
                }

                // Counting restored ticks lets the max_select check in onCheckChanged include
                // them.
                if (checkBox.isChecked) selectedCount++
                itemView.findViewById<LinearLayout>(ViewIds.layoutChoices).addView(checkBox)
                checkBox.setOnCheckedChangeListener(checkListener)

                // The summary is refreshed after each choice is added, so after the last choice it
                // lists every restored tick.
                if (displayMode == 1) {
                    // Read-only answers are shown as a text summary instead of checkboxes
                    if (allowEdit && mQuestionForm.is_editable != false) continue else showAnswerSummary()
                }
            }
        }
    }

    fun showRequiredMark() {
        // Runs after the title text is set, so the red star lands at its end. Calling it again
        // without resetting the title adds a second star.
        if (!mQuestionForm.is_optional) {
            val mark = SpannableString("*")
            // redColor must be a color string that Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            mark.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.redColor)), 0, mark.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(mark)
        }
    }

    /**
     * values is null when nothing is ticked; otherwise it holds the ticked ids in tick order.
     */
    interface OnChoiceChangedListener {
        fun onChoicesChanged(questionId: String, values: ArrayList<String>?)
    }

}
