/*
 * Renders one single-choice question inside a RecyclerView row, building one RadioButton per
 * choice at bind time and passing taps to a listener. Either bindQuestion or bindSection sets the
 * question and its label. After that, the red required marker is appended, earlier buttons are
 * removed and bindChoices rebuilds them. Type 2 questions are keyed by the question key and each
 * choice's numeric value, while other types use the question id and the choice id. The shared
 * formAnswer map is only read here, to pre-check a saved answer.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.radio

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.FontUtils
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.setRadioButtonTintHex
import style.setTextColorHex

/**
 * One holder is reused across rows, so every bind has to reset the RadioGroup and selectedName
 * before adding buttons.
 */
class RadioQuestionViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, String>,
    private val radioClickListener: RadioQuestionViewHolder.OnChoiceSelectedListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both bind methods set this. showPlaceholder and showRequiredMarker read it, so calling them
     * before any bind throws UninitializedPropertyAccessException.
     */
    lateinit var mQuestionForm: BaseQuestion

    /**
     * True once bindChoices has filled the RadioGroup. clearChoices resets it, so right after
     * clearChoices it is always false and the bindChoices call that follows always runs.
     */
    private var choicesBound = false

    /**
     * Picks the label style and how choices are keyed: 1 is numbered, 2 is dictionary-translated
     * and keyed by value, and any other value is plain. bindSection does not change it, so it
     * keeps the last bindQuestion value, or 0 if there was none.
     */
    private var questionType: Int = 0

    private var itemViews: ArrayList<String> = ArrayList()

    /**
     * Name of the saved choice, shown by showSelectedName for read-only questions. Only
     * clearChoices empties it.
     */
    private var selectedName: String = ""

    private var editable: Boolean = true

    fun bindQuestion(
        mQuestionForm: BaseQuestion,
        questionType: Int,
        questionNumber: Int = 1,
        editable: Boolean = true,
        errorList: ArrayList<String> = ArrayList()
    ) {
        this.mQuestionForm = mQuestionForm
        this.questionType = questionType
        this.editable = editable
        // For type 1 with questionNumber 3, the number label becomes the "question" dictionary
        // text followed by " 3 : ".
        when (questionType) {
            1 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).text = mQuestionForm.name
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(mDataManager.primaryColor)
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text =
                    String.format("%s %d : ", mDataManager.getDict("question"), questionNumber)

                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
            }
            2 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).text = mDataManager.getDict(mQuestionForm.name)
            }
            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).text = mQuestionForm.name
            }
        }

        // Must come after the text assignment above, because it appends to tvQuestion. Setting
        // fresh text first keeps stars from piling up across rebinds.
        showRequiredMarker()

        clearChoices()
        if (!choicesBound) {
            bindChoices()
        }

        // firstOrNull returns null when the key is absent from errorList, which counts as no
        // error. A match shows the error line.
        if (questionType == 2 && errorList.firstOrNull { it == mQuestionForm.key }
                .isNullOrEmpty()) {
            // no error

        } else if (questionType == 2) {
            // show error

            showPlaceholder()

            return
        }
    }

    private fun showSelectedName() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSelectedAnswer).visibility = View.VISIBLE

        itemView.findViewById<RadioGroup>(ViewIds.radioGroup).visibility = View.GONE

        itemView.findViewById<TextViewCustom>(ViewIds.tvSelectedAnswer).text = selectedName
    }

    /**
     * The error line is the "input_xx" dictionary format filled with the translated placeholder,
     * and a null placeholder looks up an empty key. notifyKeySelected hides it again.
     */
    fun showPlaceholder() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.VISIBLE

        itemView.findViewById<TextViewCustom>(ViewIds.tvError).text =
            String.format(
                mDataManager.getDict("input_xx"),
                mDataManager.getDict(mQuestionForm.placeholder ?: "")
            )

        itemView.findViewById<TextViewCustom>(ViewIds.tvError)
            .setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
    }

    fun bindSection(mSurveySection: SurveySection, questionNumber: Int) {
        // questionNumber is a zero-based index, so index 1 in a five-question list gives the label
        // "… 2/5". A null list or an out-of-range index throws.
        this.mQuestionForm = mSurveySection.question_list!![questionNumber]
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).text =
            String.format(
                "%s %d/%d",
                mDataManager.getDict("question"),
                questionNumber + 1,
                mSurveySection.question_list!!.size
            )

        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text = this.mQuestionForm.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).visibility = View.VISIBLE

        showRequiredMarker()

        clearChoices()
        if (!choicesBound) {
            bindChoices()
        }
    }

    /**
     * Choices from an earlier bind are removed so the RadioGroup shows this question's buttons.
     */
    private fun clearChoices() {
        if (choicesBound) {
            itemView.findViewById<RadioGroup>(ViewIds.radioGroup).clearCheck()
            itemView.findViewById<RadioGroup>(ViewIds.radioGroup).removeAllViews()
            selectedName = ""
            choicesBound = false
        }
    }

    interface OnChoiceSelectedListener {

        fun onChoiceSelected(key: String, value: String)
    }

    fun showRequiredMarker() {
        // Only required questions get the marker, a single "*" whose span covers the whole string.
        if (!mQuestionForm.is_optional) {
            val spannableRequiredText = SpannableString("*")
            spannableRequiredText.setSpan(
                ForegroundColorSpan(Color.parseColor(mDataManager.redColor)), 0,
                spannableRequiredText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion)
                .append(spannableRequiredText)
        }
    }

    fun bindChoices() {
        if (questionType != 2) {
            mQuestionForm.choice_list?.forEach { choice ->
                val button = RadioButton(context)

                button.text = choice.name

                // choice.id!! throws for a choice without an id. The id also becomes the button
                // id, so each choice needs a distinct one for the RadioGroup to tell buttons
                // apart.
                button.id = choice.id!!

                button.setRadioButtonTintHex(mDataManager.primaryColor)

                button.typeface = FontUtils.getAppTypeface(context)

                button.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(R.dimen.text_14)
                )

                val layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )

                LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 8, button)

                // Clicks send the choice id rather than the RadioGroup's checked state to the
                // listener.
                button.setOnClickListener { notifyIdSelected(choice.id!!) }

                // check the previously saved answer
                formAnswer.asSequence().filter { entry ->
                    entry.key == mQuestionForm.id.toString() &&
                            entry.value != null
                }.forEach { entry ->
                    if (entry.value == choice.id.toString()) {
                        button.isChecked = true

                        selectedName = choice.name ?: ""
                    }
                }

                itemView.findViewById<RadioGroup>(ViewIds.radioGroup).addView(button)

                // read-only questions show the chosen answer instead of the radio buttons
                if (questionType == 1 && (!editable || mQuestionForm.is_editable == false)) {
                    // This runs inside the loop, so the label is refreshed after every button.
                    // With saved id 5 among choices 3 and 5, it first reads empty and then shows
                    // the name of choice 5 once that button is added.
                    showSelectedName()
                }
            }
        } else {
            mQuestionForm.choice_list?.forEach { choice ->
                val button = RadioButton(context)

                button.text = choice.name

                // value must be a Double or the cast throws. toInt truncates, so a value of 2.0
                // gives button id 2 and is compared with a saved answer of "2".
                val key = choice.value as Double

                button.id = key.toInt()

                button.setRadioButtonTintHex(mDataManager.primaryColor)

                button.typeface = FontUtils.getAppTypeface(context)

                val layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )

                LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 8, button)

                button.setOnClickListener { notifyKeySelected(key.toInt()) }

                itemView.findViewById<RadioGroup>(ViewIds.radioGroup).addView(button)

                // Inside this branch questionType is always 2, so entries are matched on the
                // question key, and a null key throws here.
                formAnswer.asSequence().filter { entry ->
                    entry.key ==
                            if (questionType == 2) mQuestionForm.key!!.toString()
                            else mQuestionForm.id.toString()
                }.forEach { entry ->

                    if (entry.value == key.toInt().toString()) {
                        button.isChecked = true

                        selectedName = choice.name ?: ""
                    }
                }
            }
        }

        // Set after both branches, so a question whose choice_list is null still counts as bound
        // until clearChoices runs on the next bind.
        choicesBound = true
    }

    /**
     * Sends the question id and the chosen id as strings. The holder itself never writes to
     * formAnswer.
     */
    private fun notifyIdSelected(public: Int) {
        radioClickListener.onChoiceSelected(mQuestionForm.id.toString(), public.toString())
    }

    /**
     * Sends the question key and the chosen value, then hides the error that showPlaceholder
     * showed, once the user answers.
     */
    private fun notifyKeySelected(public: Int) {
        radioClickListener.onChoiceSelected(mQuestionForm.key.toString(), public.toString())

        itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE
    }
}
