/*
 * Shows one date-time question as a row of a RecyclerView form and reports the chosen value to a
 * listener. bind or bindSection sets the question text and required mark, restores any saved
 * answer from formAnswer, attaches a TextWatcher, seeds the date and time fields from the current
 * clock, and builds both dialogs. Tapping the answer field opens the date picker. Its callback
 * stores the date and opens the time picker, which stores the time and rewrites the field. That
 * text change fires the watcher, which sends dateTimeValue, or null when it is empty, under the
 * question's key.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.DateTimeUtil

import style.setTextColorHex

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class DateTimeFieldViewHolder(private val context: Context,
                              itemView: View,
                              private val mDataManager: DataManager,
                              private val formAnswer: HashMap<String, String>,
                              val dateTimeFieldChangeListener: DateTimeFieldChangeListener) : RecyclerView.ViewHolder(itemView){

    lateinit var mQuestionForm: BaseQuestion
    /**
     * day, month, year, hour and minute are shared by both pickers and updateDateTimeText; month
     * is zero-based because it comes from Calendar.MONTH or the DatePickerDialog callback.
     */
    private var day = 0
    private var month = 0
    private var year = 0
    private var hour = 0
    private var minute = 0

    private lateinit var datePickerDialog: DatePickerDialog
    private lateinit var timePickerDialog: TimePickerDialog

    /**
     * Selects the layout: 1 shows a numbered question that may be read-only, 2 looks texts up in
     * the dictionary and keys answers by key, and any other value only shows the name.
     */
    private var mode = 0

    /**
     * The ISO value reported to the listener; it is empty until a time is picked in the current
     * binding.
     */
    private var dateTimeValue: String = ""

    /**
     * Kept so the previous watcher can be removed when this recycled holder is bound again;
     * otherwise watchers would pile up and one edit would be reported several times.
     */
    private var textWatcher: TextWatcher? = null

    private var required = true

    fun bind(mQuestionForm: BaseQuestion, mode: Int, number: Int = 1, required: Boolean = true) {
        this.mQuestionForm = mQuestionForm
        this.mode = mode

        this.required = required

        when (mode) {
            !in 1..2 -> {
                itemView.findViewById<TextViewCustom>(R.id.botNormalLayout_tvQuestion).text = mQuestionForm.name
            }
            1 -> {
                itemView.findViewById<TextViewCustom>(R.id.botNormalLayout_tvQuestion).text = mQuestionForm.name

                itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).apply {
                    setTextColorHex(mDataManager.getPrimaryColor())
                    // For number 3 this yields the dictionary's "question" word followed by " 3 :
                    // ".
                    text = String.format("%s %d : ", mDataManager.getDict("question"), number)
                }
                itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).visibility = View.VISIBLE

                itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).apply {
                    hint = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict("date").lowercase(Locale.getDefault()))
                }
            }
            2 -> {
                itemView.findViewById<TextViewCustom>(R.id.botNormalLayout_tvQuestion).text = mDataManager.getDict(mQuestionForm.name)

                itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).apply {
                    hint = String.format(mDataManager.getDict("select_xx"),mDataManager.getDict(mQuestionForm.placeholder ?: ""))
                }
            }
        }
        showRequiredMark()

        // In bind the saved answer is filled before the TextWatcher is attached, so restoring it
        // does not report a change. bindSection follows the same order.
        fillFormAnswer()

        bindEditTextListeners()

        initCalendar()

        createDatePicker()
        createTimePicker()

        // This reduces to not required or not editable: the edit field is hidden and the restored
        // answer is shown as plain text instead. It must run after fillFormAnswer so there is text
        // to copy.
        if (mode == 1 && (!required || (required && mQuestionForm.is_editable == false))) {
            showAnswerText()
        }
    }

    fun bindSection(mSurveySection: SurveySection, index: Int) {
        // question_list must be non-null and index within its bounds, or this throws.
        mQuestionForm = mSurveySection.question_list!![index]

        // For index 0 in a list of 5 questions the counter reads "… 1/5".
        itemView.findViewById<TextViewCustom>(R.id.botNormalLayout_tvQuestion).text = String.format("%s %d/%d", mDataManager.getDict("question"), index + 1, mSurveySection.question_list.size)

        itemView.findViewById<TextViewCustom>(R.id.questionContainer_tvQuestion).text = mQuestionForm.name
        itemView.findViewById<TextViewCustom>(R.id.questionContainer_tvQuestion).visibility = View.VISIBLE

        showRequiredMark()
        fillFormAnswer()
        bindEditTextListeners()

        initCalendar()
        createDatePicker()
        createTimePicker()
    }

    private fun showAnswerText() {
        itemView.findViewById<LinearLayout>(R.id.botLayout_llAnswer).visibility = View.VISIBLE
        itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(R.id.botLayout_tvAnswer).text = itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).text.toString()
    }

    /**
     * Resets the fields to the current moment on every bind, so the pickers open at now rather
     * than at a restored answer; it must run before both pickers are created because they read
     * these fields.
     */
    fun initCalendar() {
        val calendar = Calendar.getInstance()

        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)

        day = calendar.get(Calendar.DAY_OF_MONTH)
        month = calendar.get(Calendar.MONTH)
        year = calendar.get(Calendar.YEAR)
    }

    fun createDatePicker() {

        // after a date is picked the time picker follows
        datePickerDialog = DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, DatePickerDialog.OnDateSetListener { view, year, month, day ->
            this.day = day
            this.month = month
            this.year = year
            // timePickerDialog is lateinit, so createTimePicker must already have run; bind and
            // bindSection create it right after this dialog.
            timePickerDialog.show()
        }, year, month, day)
        datePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun updateDateTimeText() {
        val dateText = DateTimeUtil.formatDate(day, month, year)
        val timeText = DateTimeUtil.formatHourMinute(hour, minute)
        // Assigned before setText because setText fires the watcher synchronously and the watcher
        // reads dateTimeValue.
        dateTimeValue = DateTimeUtil.formatIsoDateTime(day, month, year, hour, minute)

        itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).setText(String.format("%s %s", dateText, timeText))
    }

    fun bindEditTextListeners() {
        val textWatch : TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Mode 2 identifies the answer by key, which must be non-null; other modes use the
                // question id. This matches the lookup in fillFormAnswer.
                val questionKey = if (mode == 2) mQuestionForm.key!! else mQuestionForm.id.toString()
                // Text restored by fillFormAnswer leaves dateTimeValue empty, so an edit before
                // any pick reports null.
                if (dateTimeValue.isEmpty()) {
                    dateTimeFieldChangeListener.onDateTimeChanged(questionKey, null)
                } else {
                    dateTimeFieldChangeListener.onDateTimeChanged(questionKey, dateTimeValue)
                }
            }
        }

        textWatcher?.let { itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).removeTextChangedListener(it) }
        itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).addTextChangedListener(textWatch)
        textWatcher = textWatch

        itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).setOnClickListener {
            // In mode 1 the picker opens only when the question is required and editable,
            // mirroring the read-only rule in bind; other modes always open it.
            if (mode == 1) {
                if (required && mQuestionForm.is_editable == true) {
                    datePickerDialog.show()
                }
            } else {
                datePickerDialog.show()
            }
        }
    }

    fun showRequiredMark() {
        // Appends a red asterisk, so it must run after the question text is set, otherwise the
        // mark is lost or duplicated.
        if (!mQuestionForm.is_optional) {
            val builder = SpannableString("*")
            builder.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor())), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(R.id.botNormalLayout_tvQuestion).append(builder)
        }
    }

    /**
     * The final true selects the 24-hour clock; the initial hour and minute come from
     * initCalendar.
     */
    fun createTimePicker() {
        timePickerDialog = TimePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, TimePickerDialog.OnTimeSetListener { view, hour, minute ->
            this.hour = hour
            this.minute = minute
            updateDateTimeText()
        }, hour, minute, true)
        timePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun fillFormAnswer() {
        // Detaching the watcher keeps the clear and the restore from reaching the listener;
        // bindEditTextListeners attaches it again afterwards.
        textWatcher?.let { itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).removeTextChangedListener(it) }
        dateTimeValue = ""
        itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).setText("")
        // At most one key can match, so after the field is cleared this only copies that stored
        // answer into the field verbatim, without reformatting it.
        for (answerKey in formAnswer.keys.asSequence().filter {
            // Matches on the same key rule as the watcher: key in mode 2, id otherwise.
            if (mode == 2) {
                it == mQuestionForm.key!!.toString()
            } else {
                it == mQuestionForm.id.toString()
            }
        }) {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
            val inputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            itemView.findViewById<EditTextCustom>(R.id.botNormalLayout_etAnswer).setText(formAnswer[answerKey])
        }
    }

    /**
     * datetime is null when nothing has been picked, otherwise the ISO string built by
     * DateTimeUtil.formatIsoDateTime.
     */
    interface DateTimeFieldChangeListener {
        fun onDateTimeChanged(key: String, datetime: String?)
    }
}
