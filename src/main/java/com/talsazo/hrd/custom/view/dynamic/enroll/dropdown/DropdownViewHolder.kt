/*
 * Binds one dropdown form question to a Spinner inside a recycled RecyclerView row. bindQuestion
 * or bindSection stores the question, writes the title and a red required asterisk, installs the
 * selection and focus listeners, rebuilds the shared choices list and its adapter, then reapplies
 * any answer already held in formAnswer. Picks go out through DropDownFieldChangeListener:
 * questionType 2 keys answers by question key and choice value, other types by question id and
 * choice id. Type 2 adds a hint item that HintArrayAdapter leaves out of its count and starts on
 * it, so no answer goes out until a real choice is picked.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.dropdown

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

import con.conicle.aia.betogether.R

import style.setStrokeHexAndColor
import style.setTextColorHex
import style.setTextColorRes

/**
 * formAnswer maps a question key (type 2) or question id (other types) to the stored choice value
 * or choice id; restoreSelections reads it, and this holder never writes it.
 */
class DropdownViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    val formAnswer: HashMap<String, String>,
    val dropDownFieldChangeListener: DropDownFieldChangeListener
) : RecyclerView.ViewHolder(itemView) {


    /**
     * Set by bindQuestion or bindSection; calling the other methods before either one throws
     * because the property is still uninitialized.
     */
    private lateinit var mQuestionForm: BaseQuestion
    /**
     * Replaced on every bind by buildChoices or buildTranslatedChoices; the selection listener
     * reads its count to spot the hint position.
     */
    private lateinit var adapter: ArrayAdapter<String>
    // 1: numbered question, 2: question with translated texts and a hint item, others: plain question
    private var questionType = 0

    private var focused = false
    /**
     * Index of the last real choice picked, or -1 for none; the focus listener uses it to decide
     * whether to show the required error.
     */
    private var selectedIndex = -1

    /**
     * One list reused across binds: it is cleared and refilled, and each new adapter wraps this
     * same instance.
     */
    private val choices = arrayListOf<String>()
    private var editable = true

    fun bindQuestion(
        mQuestionForm: BaseQuestion,
        questionType: Int,
        questionNumber: Int = 1,
        editable: Boolean = true,
        errorList: ArrayList<String> = arrayListOf()
    ) {
        this.mQuestionForm = mQuestionForm
        this.questionType = questionType
        this.editable = editable

        // The row is recycled, so the selection marker, error text and red error stroke left by an
        // earlier question are cleared first.
        selectedIndex = -1
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeHexAndColor(2, mDataManager.buttonDisableColor, R.color.white, null)
        itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(ViewIds.layoutSelectedValue).visibility = View.GONE

        when (questionType) {
            1 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mQuestionForm.name

                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(mDataManager.primaryColor)
                // With questionNumber 3 this gives the translated word for "question" followed by
                // " 3 : ".
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = String.format("%s %d : ", mDataManager.getDict("question"), questionNumber)
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
            }

            2 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict(mQuestionForm.name)
            }

            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mQuestionForm.name
            }
        }

        // Runs after the title is set, so the asterisk lands after this question's name and not
        // after an older title.
        showRequiredMark()

        // The listeners are installed before the adapter is attached, so they already exist when
        // setSelection runs below.
        setupSpinner()

        if (questionType == 2) {
            buildTranslatedChoices()

            // Type 2 starts on the hint item, so the placeholder shows until the user picks.
            selectLastItem()
        } else {
            buildChoices()

            resetSpinner()
        }

        // Runs after the adapter is attached, so a stored answer overrides the default selection
        // made just above.
        restoreSelections()

        var showErrorField = false
        if (questionType == 2) {
            // An error is shown only if errorList holds this question's key exactly; other
            // question types never show it here.
            val errorKey = errorList.firstOrNull { it == mQuestionForm.key }
            showErrorField = !errorKey.isNullOrEmpty()
        }

        if (showErrorField) showError()
        // The condition holds when the holder is not editable or the question has is_editable set
        // to false; the spinner is then hidden and only the selected text is shown.
        if (questionType == 1 && (!editable || (editable && mQuestionForm.is_editable == false))) {
            showSelectedText()
        }
    }

    fun bindSection(mSurveySection: SurveySection, questionIndex: Int) {
        // Section questions have no type argument and take the plain path: plain choices, first
        // item selected.
        mQuestionForm = mSurveySection.question_list!![questionIndex]

        // For questionIndex 0 in a list of 5 the title ends in "1/5".
        itemView.findViewById<TextView>(ViewIds.tvTitle).text = String.format("%s %d/%d", mDataManager.getDict("question"), questionIndex + 1, mSurveySection.question_list.size)
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text = mQuestionForm.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).visibility = View.VISIBLE

        showRequiredMark()

        setupSpinner()

        buildChoices()

        resetSpinner()

        restoreSelections()
    }

    fun buildChoices() {
        choices.clear()
        mQuestionForm.choice_list!!.forEach {
            choices.add(it.name!!)
        }

        // Plain types show every choice, with nothing kept back as a hint.
        adapter = ArrayAdapter(context, R.layout.view_text_spinner, choices)
    }

    fun buildTranslatedChoices() {
        choices.clear()
        // Translated choice names come first, so positions still line up with choice_list indexes
        // in the selection listener and restoreSelections.
        mQuestionForm.choice_list!!.map { choices.add(mDataManager.getDict(it.name!!)) }
        // The translated question name goes last as the hint item; HintArrayAdapter leaves it out
        // of the count, so it never appears in the open list.
        choices.add(mDataManager.getDict(mQuestionForm.name))

        adapter = HintArrayAdapter(context, choices)
    }

    private fun showSelectedText() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSelectedValue).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).visibility = View.GONE

        // Reads the spinner's current selection, so it must run after restoreSelections to show
        // the stored answer.
        itemView.findViewById<TextViewCustom>(ViewIds.tvSelectedValue).text = itemView.findViewById<Spinner>(ViewIds.spinnerDropdown).selectedItem.toString()
    }

    fun showError() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.VISIBLE
        // The translated "input_xx" entry serves as the format pattern, and the translated
        // placeholder (or an empty key) is put into it.
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).text = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(mQuestionForm.placeholder ?: ""))
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).setTextColor(Color.parseColor(mDataManager.progressCanceledColor))

        itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeHexAndColor(2, mDataManager.progressCanceledColor, R.color.white, null)
    }

    fun setupSpinner() {
        val rootView = itemView
        rootView.findViewById<Spinner>(ViewIds.spinnerDropdown).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (questionType == 2) {
                    if (position == adapter.count) {
                        // The position after the last counted item is the hint.
                        return
                    }
                }

                // Type 2 answers go out under the question key with the choice value; other types
                // use the question id with the choice id.
                val key = if (questionType == 2) mQuestionForm.key!! else mQuestionForm.id.toString()
                selectedIndex = position
                val value = if (questionType == 2) {
                    mQuestionForm.choice_list!![position].value.toString()
                } else {
                    mQuestionForm.choice_list!![position].id.toString()
                }
                dropDownFieldChangeListener.onAnswerSelected(key, value)

                rootView.findViewById<View>(ViewIds.spinnerDropdown).isFocusable = true
                rootView.findViewById<View>(ViewIds.spinnerDropdown).isFocusableInTouchMode = true
                rootView.findViewById<View>(ViewIds.spinnerDropdown).requestFocus()

                if (questionType == 1 && (!editable || (editable && mQuestionForm.is_editable == false))) {
                    // Child 0 of the spinner is the view showing the current selection; it is
                    // grayed for read-only type 1 questions.
                    val selectedTextView = parent?.getChildAt(0) as TextView
                    selectedTextView.setTextColorRes(R.color.gray)

                    rootView.findViewById<Spinner>(ViewIds.spinnerDropdown).isFocusable = true
                    rootView.findViewById<Spinner>(ViewIds.spinnerDropdown).isFocusableInTouchMode = true
                    rootView.findViewById<Spinner>(ViewIds.spinnerDropdown).requestFocus()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        rootView.findViewById<Spinner>(ViewIds.spinnerDropdown).setOnFocusChangeListener { v, hasFocus ->
            focused = true

            // Any focus change puts the border back to the disabled color, so an error stroke
            // drawn by showError is cleared.
            rootView.findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeHexAndColor(2, mDataManager.buttonDisableColor, R.color.white, null)

            if (hasFocus) {
                rootView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE
            }

            if (!hasFocus) {
                // selectedIndex starts at -1 and is set only on selection of a real choice, so a
                // required question shows the error when focus leaves with nothing chosen.
                if (selectedIndex < 0 && !mQuestionForm.is_optional) {
                    showError()
                }
            }
        }
    }

    fun showRequiredMark() {
        if (!mQuestionForm.is_optional) {
            // The asterisk gets its own red span so only the mark is colored and the question text
            // keeps its color.
            val astrix = SpannableString("*")
            astrix.setSpan(
                ForegroundColorSpan(Color.parseColor(mDataManager.redColor)),
                0,
                astrix.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(astrix)
        }
    }


    fun resetSpinner() {
        itemView.findViewById<Spinner>(ViewIds.spinnerDropdown).adapter = adapter
        // Position 0 selects the first choice, which stays shown unless restoreSelections finds a
        // stored answer.
        itemView.findViewById<Spinner>(ViewIds.spinnerDropdown).setSelection(0)
    }

    fun selectLastItem() {
        itemView.findViewById<Spinner>(ViewIds.spinnerDropdown).adapter = adapter
        // adapter.count is one past the last counted item: with 3 choices the list holds 4 items,
        // the count is 3, and position 3 is the hint.
        itemView.findViewById<Spinner>(ViewIds.spinnerDropdown).setSelection(adapter.count)
    }


    fun restoreSelections() {
        // formAnswer keys are unique, so at most one key matches this question.
        formAnswer.keys.asSequence().filter {
            val questionKey = if (questionType == 2) mQuestionForm.key!!.toString() else mQuestionForm.id.toString()
            it == questionKey
        }.forEach { key ->
            val choiceList = mQuestionForm.choice_list!!
            // Each choice whose value or id matches the stored answer is selected in turn, so when
            // several match, the last one is the one that shows.
            choiceList.indices.asSequence().filter {
                if (questionType == 2) {
                    formAnswer[key] == choiceList[it].value.toString()
                } else {
                    formAnswer[key] == choiceList[it].id.toString()
                }
            }.forEach {
                itemView.findViewById<Spinner>(ViewIds.spinnerDropdown).setSelection(it)
            }

        }
    }


    /**
     * Hides the final list item from the dropdown while still letting the spinner select it and
     * show it as placeholder text.
     */
    class HintArrayAdapter(context: Context, list: ArrayList<String>) : ArrayAdapter<String>(context, R.layout.view_text_spinner, list) {
        override fun getCount(): Int {
            // One less than the list size, so the trailing hint item is never listed as a choice.
            return super.getCount() - 1
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = super.getView(position, convertView, parent)
            // At the hint position the text is blanked and the item is set as the TextView hint,
            // so it shows in hint styling and not as a chosen value.
            if (position == count) {
                (v.findViewById<View>(R.id.tvText) as TextView).text = ""
                (v.findViewById<View>(R.id.tvText) as TextView).hint = getItem(count)
            }

            return v
        }
    }


    interface DropDownFieldChangeListener {
        /**
         * selectedId carries the choice value for type 2 questions and the choice id for others.
         */
        fun onAnswerSelected(key: String, selectedId: String)
    }
}
