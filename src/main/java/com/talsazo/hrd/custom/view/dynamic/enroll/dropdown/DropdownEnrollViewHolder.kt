/*
 * Shows one experience question as two spinners, years 0 to 99 and months 0 to 11, inside a
 * RecyclerView row, and reports each pick as a combined CountExperience. bind drives the whole
 * cycle in a fixed order: reset state, set the title, append the required marker, wire listeners,
 * build and attach adapters, restore any saved answer, then show a register-mode error. The
 * REGISTER type puts a dictionary label at position 0 of each list and ignores that row. The other
 * types read the answer from the question's choice_list. The year and month halves are held in
 * fields so that either spinner's callback can send both values.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.dropdown

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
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
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import style.setStrokeHex
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

/**
 * One holder is reused across questions. Every field below is reset or rebuilt in bind, so nothing
 * carries over from a previous row. formAnswer is read by the question key in REGISTER mode and by
 * the question id in the other modes.
 */
class DropdownEnrollViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val formAnswer: HashMap<String, String>, val dropDownFieldChangeListener: OnExperienceChangeListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * Any type other than these two falls into the plain branches: title only, and adapters with
     * no placeholder.
     */
    companion object {
        private const val REGISTER  = 2
        private const val QUESTION_DROPDOWN = 1
    }

    private lateinit var question: BaseQuestion

    private var questionType: Int = 0
    private var isEditable = true

    /**
     * These lists back the current adapters by reference, so they are cleared and refilled before
     * new adapters are built.
     */
    val yearList = arrayListOf<String>()
    val monthList = arrayListOf<String>()
    private val yearNumbers = arrayListOf<String>()
    /**
     * Month choices are fixed and never cleared. They are copied into monthList on each bind.
     */
    private val monthNumbers = arrayListOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11")

    private lateinit var yearAdapter:ArrayAdapter<String>
    private lateinit var monthAdapter:ArrayAdapter<String>

    /**
     * The last picked year and month. Each spinner updates its own half and sends both. They are
     * zeroed in bind so a recycled holder doesn't leak the previous row's values.
     */
    private var experienceYear = 0
    private var experienceMonth = 0

    /**
     * The title text is assigned before appendRequiredMarker, so a recycled view gets exactly one
     * asterisk. Listeners are installed before applyAdapters, so the selection made there already
     * reaches them.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun bind(mQuestionForm: BaseQuestion, type: Int, number: Int = 1, isEditable: Boolean = true, errorList: ArrayList<String> = arrayListOf()) {
        this.question = mQuestionForm
        this.questionType = type
        this.isEditable = isEditable
        experienceYear = 0
        experienceMonth = 0

        // REGISTER titles go through the dictionary. QUESTION_DROPDOWN titles show the raw name
        // plus a numbered prefix such as "Question 3 : ", built from the "question" dictionary
        // entry.
        if(type == REGISTER) {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_question_title).text = mDataManager.getDict(mQuestionForm.name)

            itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeResAndColor(2, R.color.gray)
            itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown2).setStrokeResAndColor(2, R.color.gray)
        } else if (type == QUESTION_DROPDOWN) {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_question_title).text = mQuestionForm.name
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(mDataManager.primaryColor)
            itemView.findViewById<TextView>(ViewIds.tvQuestionNumber).text = String.format("%s %d : ", mDataManager.getDict("question"), number)
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_question_title).text = mQuestionForm.name
        }

        appendRequiredMarker()
        setupSpinnerListeners()

        if (type == REGISTER) {
            initHeaderAdapters()
            applyAdapters()
        } else {
            initPlainAdapters()
            applyAdapters()
        }

        // This runs after applyAdapters has set position 0. A stored answer then overrides that
        // default selection.
        restoreAnswers()

        // The error is shown only when errorList contains this question's key exactly.
        if(type == REGISTER) {
            val inputError = errorList.find { it == mQuestionForm.key}
            if(!inputError.isNullOrEmpty()) {
                showInputError()
            }
        }
    }

    /**
     * Uses the "input_xx" dictionary format, filled with the dictionary text for the question's
     * placeholder. It colours the message and both spinner borders with progressCanceledColor at
     * stroke width 2.
     */
    fun showInputError() {
        itemView.findViewById<TextView>(ViewIds.tv_error).visibility = View.VISIBLE
        itemView.findViewById<TextView>(ViewIds.tv_error).text = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(question.placeholder ?: ""))
        itemView.findViewById<TextViewCustom>(ViewIds.tv_error).setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
        itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeHex(2, mDataManager.progressCanceledColor)
        itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown2).setStrokeHex(2, mDataManager.progressCanceledColor)
    }

    /**
     * Both borders go back to width 1 in the disabled colour on any focus change. Gaining focus
     * also hides the error message, so a shown error clears once the user touches the year
     * spinner.
     */
    private fun onYearFocusChanged(root: View, holder: DropdownEnrollViewHolder, v: View, hasFocus: Boolean) {
        root.findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeHex(1, holder.mDataManager.buttonDisableColor)
        root.findViewById<LinearLayout>(ViewIds.layoutDropdown2).setStrokeHex(1, holder.mDataManager.buttonDisableColor)

        if(hasFocus) {
            root.findViewById<TextViewCustom>(ViewIds.tv_error).visibility = View.GONE
        }
    }

    /**
     * Does the same as the year handler, so either spinner clears the error state for both.
     */
    private fun onMonthFocusChanged(root: View, holder: DropdownEnrollViewHolder, v: View, hasFocus: Boolean) {
        root.findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeHex(1, holder.mDataManager.buttonDisableColor)
        root.findViewById<LinearLayout>(ViewIds.layoutDropdown2).setStrokeHex(1, holder.mDataManager.buttonDisableColor)

        if(hasFocus) {
            root.findViewById<TextViewCustom>(ViewIds.tv_error).visibility = View.GONE
        }
    }

    fun initPlainAdapters() {
        yearList.clear()
        monthList.clear()
        yearNumbers.clear()

        // Year values run from "0" to "99", 100 entries, with the position equal to the number of
        // years.
        for (year in 0..99) {
            yearNumbers.add("$year")
        }
        yearList.addAll(yearNumbers)
        monthList.addAll(this.monthNumbers)

        yearAdapter = ArrayAdapter<String>(context, R.layout.view_text_spinner, yearList)
        monthAdapter = ArrayAdapter<String>(context, R.layout.view_text_spinner, monthList)
    }

    /**
     * Same numbers as initPlainAdapters, shifted by one. For example, "5" years sits at position 6
     * because the label occupies position 0.
     */
    fun initHeaderAdapters() {
        yearList.clear()
        monthList.clear()
        yearNumbers.clear()

        for (year in 0..99) {
            yearNumbers.add("$year")
        }

        // The first entry of each list is the placeholder label
        yearList.add(mDataManager.getDict("year"))
        monthList.add(mDataManager.getDict("month"))

        yearList.addAll(yearNumbers)
        monthList.addAll(monthNumbers)

        // These adapters show the label as a hint and disable its row, so it can't be picked from
        // the dropdown.
        yearAdapter = YearSpinnerAdapter(context, yearList)
        monthAdapter = MonthSpinnerAdapter(context, monthList)
    }

    fun setupSpinnerListeners() {
        itemView.findViewById<Spinner>(ViewIds.spinner_year).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Position 0 in REGISTER mode is the label, including the initial setSelection(0).
                // It is ignored, so no zero answer is sent before the user picks. In other modes
                // every position, 0 included, is reported.
                if (questionType == REGISTER && i == 0) {
                    return
                }

                val questionId = if (questionType == REGISTER) question.key!! else question.id.toString()
                // In REGISTER mode the shown text is the value. Otherwise the position indexes
                // choice_list, and that choice's id must parse as an Int, or toInt throws.
                val questionAnswer = if (questionType == REGISTER) yearList[i] else question.choice_list!![i].id.toString()
                experienceYear = questionAnswer.toInt()
                dropDownFieldChangeListener.onExperienceChanged(questionId, CountExperience(experienceMonth, experienceYear))

                // Requesting focus here fires the focus listener, which resets the borders and
                // hides any error after a real year pick.
                itemView.findViewById<Spinner>(ViewIds.spinner_year).isFocusable = true
                itemView.findViewById<Spinner>(ViewIds.spinner_year).isFocusableInTouchMode = true
                itemView.findViewById<Spinner>(ViewIds.spinner_year).requestFocus()

                // When the holder or the question is not editable, the collapsed spinner's
                // displayed text, child 0, is greyed after each selection.
                if (questionType == QUESTION_DROPDOWN && (!isEditable || isEditable && question.is_editable == false)) {
                    (adapterView?.getChildAt(0) as TextView).setTextColorRes(R.color.gray)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // Mirrors the year listener, except that it does not request focus.
        itemView.findViewById<Spinner>(ViewIds.spinner_month).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                if (questionType == REGISTER && i == 0) {
                    return
                }

                val questionId = if (questionType == REGISTER) question.key!! else question.id.toString()
                val questionAnswer = if (questionType == REGISTER) monthList[i] else question.choice_list!![i].id.toString()
                experienceMonth = questionAnswer.toInt()
                dropDownFieldChangeListener.onExperienceChanged(questionId, CountExperience(experienceMonth, experienceYear))

                if (questionType == QUESTION_DROPDOWN && (!isEditable || isEditable && question.is_editable == false)) {
                    (adapterView?.getChildAt(0) as TextView).setTextColorRes(R.color.gray)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        itemView.findViewById<Spinner>(ViewIds.spinner_year).setOnFocusChangeListener { view, hasFocus ->
            onYearFocusChanged(itemView,this, view,hasFocus)
        }

        itemView.findViewById<Spinner>(ViewIds.spinner_month).setOnFocusChangeListener { view, hasFocus ->
            onMonthFocusChanged(itemView,this, view,hasFocus)
        }
    }

    /**
     * The asterisk is coloured with redColor through a span, so only the marker changes colour and
     * not the whole title.
     */
    fun appendRequiredMarker() {
        if (!question.is_optional) {
            val required = SpannableString("*")
            required.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(
                        mDataManager.redColor
                    )
                ), 0, required.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tv_question_title).append(required)
        }
    }

    fun applyAdapters() {
        itemView.findViewById<Spinner>(ViewIds.spinner_year).adapter = yearAdapter
        itemView.findViewById<Spinner>(ViewIds.spinner_month).adapter = monthAdapter

        // Resetting to 0 gives each bind a known starting point, which is the label in REGISTER
        // mode.
        itemView.findViewById<Spinner>(ViewIds.spinner_year).setSelection(0)
        itemView.findViewById<Spinner>(ViewIds.spinner_month).setSelection(0)
    }

    /**
     * Only keys equal to this question's key or id are used, so at most one stored answer is
     * applied.
     */
    fun restoreAnswers() {
        // Only the stored answer that belongs to this question
        formAnswer.keys.filter {
            it == if (questionType == REGISTER) question.key!! else question.id.toString()
        }.forEach {
            // The stored value is serialised again with Gson and read back as CountExperience to
            // get the month and year counts.
            val answerToken = Gson().toJson(formAnswer[it])
            val answer = Gson().fromJson(answerToken, CountExperience::class.java)

            experienceMonth = answer.count_experience_month
            experienceYear = answer.count_experience_year

            // The +1 matches the header layout, where position 0 is the label. For example, 2
            // years and 7 months select positions 3 and 8.
            itemView.findViewById<Spinner>(ViewIds.spinner_year).setSelection(answer.count_experience_year + 1)
            itemView.findViewById<Spinner>(ViewIds.spinner_month).setSelection(answer.count_experience_month + 1)
        }
    }

    /**
     * Position 0 holds the placeholder label. In the collapsed view it is shown as a hint with
     * empty text, and isEnabled makes it unselectable in the dropdown list.
     */
    class YearSpinnerAdapter(context: Context, items: ArrayList<String>):ArrayAdapter<String>(context, R.layout.view_text_spinner, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvText).text = ""
                view.findViewById<TextView>(R.id.tvText).hint = getItem(0)
            }
            return view
        }

        override fun isEnabled(position: Int): Boolean {
            return position != 0
        }
    }

    /**
     * Same behaviour as YearSpinnerAdapter, applied to the month list.
     */
    class MonthSpinnerAdapter(context: Context, items: ArrayList<String>):ArrayAdapter<String>(context, R.layout.view_text_spinner, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvText).text = ""
                view.findViewById<TextView>(R.id.tvText).hint = getItem(0)
            }
            return view
        }

        override fun isEnabled(position: Int): Boolean {
            return position != 0
        }
    }

    /**
     * Receives the question key in REGISTER mode, otherwise the question id as a string, along
     * with both current halves of the experience.
     */
    interface OnExperienceChangeListener {
        fun onExperienceChanged(questionKey: String, experience: CountExperience)
    }
}
