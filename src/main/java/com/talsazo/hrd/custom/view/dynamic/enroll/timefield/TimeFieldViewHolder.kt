/*
 * Binds one time question of a dynamic form to a recycled RecyclerView row, with the answer picked
 * in a TimePickerDialog instead of typed. bind or bindSection fills the header and hint, then runs
 * applyRequiredMark, setupTextWatcher, restoreAnswer, resetTime and createTimePicker in that
 * order. updateTimeText writes a picked time into the field, and the watcher reports the field's
 * text to TimeFieldChangeListener. Restoring, clearing and picking therefore all reach the
 * listener the same way. hourOfDay and minuteOfHour hold the time the dialog is built with and are
 * reset to the current clock time on each bind.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.timefield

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
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.DateTimeUtil
import style.setTextColorHex
import java.util.Calendar
import java.util.Locale

class TimeFieldViewHolder(
        private val context: Context,
        itemView: View,
        private val mDataManager: DataManager,
        val formAnswer:HashMap<String, String>,
        val timeFieldChangeListener: TimeFieldChangeListener): RecyclerView.ViewHolder(itemView) {

        companion object {}

        lateinit var mQuestionForm: BaseQuestion
        // Mode 2 keys answers by the question's key, any other mode by its id
        private var mode = 0
        /**
         * Read by the click listener at tap time, so it reflects the last bind; bindSection leaves
         * it unchanged.
         */
        private var editable = true
        private var textWatcher: TextWatcher? = null

        /**
         * Start values for the next dialog; the picker callback overwrites them with the chosen
         * time.
         */
        private var hourOfDay = 0
        private var minuteOfHour = 0

        /**
         * Rebuilt on every bind by createTimePicker; a tap before the first bind would find it
         * uninitialised.
         */
        private lateinit var timePickerDialog: TimePickerDialog

        interface TimeFieldChangeListener{
            fun onAnswerChanged(key:String, answer:String?)
        }

        /**
         * Mode 2 fills the hint from the select_xx template and the placeholder, and mode 1 from
         * input_xx and the lowercased word for time; other modes set no hint.
         */
        fun bind(question: BaseQuestion, mode: Int, position:Int = 1, editable:Boolean = true) {
            mQuestionForm = question
            this.mode = mode
            this.editable = editable

            when (this.mode) {
                2 -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.HEADER).text = mDataManager.getDict(question.name)
                    itemView.findViewById<EditTextCustom>(ViewIds.TIME_FIELD).hint =
                            String.format(mDataManager.getDict("select_xx"), mDataManager.getDict(question.placeholder ?:""))
                }
                1 -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.HEADER).text = question.name
                    itemView.findViewById<TextViewCustom>(ViewIds.QUESTION_NUMBER).setTextColorHex(mDataManager.getPrimaryColor())
                    itemView.findViewById<TextViewCustom>(ViewIds.QUESTION_NUMBER).text =
                            String.format("%s %d : ", mDataManager.getDict("question"), position)
                    itemView.findViewById<TextViewCustom>(ViewIds.QUESTION_NUMBER).visibility = View.VISIBLE

                    itemView.findViewById<EditTextCustom>(ViewIds.TIME_FIELD).hint =
                            String.format(mDataManager.getDict("input_xx"), mDataManager.getDict("time").lowercase(Locale.getDefault()))
                }
                else->{
                    itemView.findViewById<TextViewCustom>(ViewIds.HEADER).text = question.name
                }
            }

            applyRequiredMark()
            setupTextWatcher()
            restoreAnswer()
            // resetTime runs before createTimePicker, so the dialog opens at the current time, not
            // at the stored answer shown in the field.
            resetTime()
            createTimePicker()

            // Amounts to !editable or is_editable == false; restoreAnswer has already filled the
            // field, so the read-only text shows the stored time.
            if (mode == 1){
                if (!editable || (editable && question.is_editable == false)) {
                    showReadOnlyAnswer()
                }
            }
        }

        /**
         * A null question_list throws NullPointerException; position 0 of 4 shows 1/4. mode and
         * editable keep their values from the last bind.
         */
        fun bindSection(mSurveySection: SurveySection, position:Int) {
            mQuestionForm = mSurveySection.question_list!![position]

            itemView.findViewById<TextViewCustom>(ViewIds.HEADER).text = String.format("%s %d/%d", mDataManager.getDict("question"), position+1, mSurveySection.question_list.size)

            itemView.findViewById<TextViewCustom>(ViewIds.QUESTION).text = mQuestionForm.name
            itemView.findViewById<TextViewCustom>(ViewIds.QUESTION).visibility = View.VISIBLE

            applyRequiredMark()
            setupTextWatcher()
            restoreAnswer()
            resetTime()
            createTimePicker()
        }

        private fun showReadOnlyAnswer() {
            itemView.findViewById<LinearLayout>(ViewIds.READ_ONLY).visibility = View.VISIBLE
            itemView.findViewById<EditTextCustom>(ViewIds.TIME_FIELD).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.TIME_READ_ONLY_ANSWER).text = itemView.findViewById<EditTextCustom>(ViewIds.TIME_FIELD).text.toString()
        }

        /**
         * Reads the default Calendar, e.g. at 14:05 hourOfDay becomes 14 and minuteOfHour 5.
         */
        fun resetTime()  {
            val todayCalendar = Calendar.getInstance()
            hourOfDay = todayCalendar[Calendar.HOUR_OF_DAY]
            minuteOfHour = todayCalendar[Calendar.MINUTE]
        }

        fun updateTimeText() {
            val timeString = DateTimeUtil.formatHourMinute(hourOfDay, minuteOfHour)

            // setText fires the watcher, which passes the new time to the listener.
            itemView.findViewById<EditTextCustom>(ViewIds.TIME_FIELD).setText(timeString)
        }

        fun setupTextWatcher() {
            textWatcher?.let { itemView.findViewById<EditTextCustom>(ViewIds.TIME_FIELD).removeTextChangedListener(it) }
            itemView.findViewById<EditTextCustom>(ViewIds.TIME_FIELD).addTextChangedListener((object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                    // In mode 2 a question without a key throws NullPointerException here once the
                    // text changes.
                    val key:String = if (mode == 2) mQuestionForm.key!! else mQuestionForm.id.toString()

                    val result = editable.toString()
                    if (result.isEmpty()){
                        timeFieldChangeListener.onAnswerChanged(key,null)
                    }else{
                        timeFieldChangeListener.onAnswerChanged(key, result)
                    }
                }
            }).also { textWatcher = it })
            // Opens the picker in any mode but 1, and in mode 1 only when editable and is_editable
            // is exactly true. A null is_editable therefore keeps the field visible, since bind
            // hides it only for false, but the picker does not open.
            itemView.findViewById<EditTextCustom>(ViewIds.TIME_FIELD).setOnClickListener {
                if (mode != 1 || (mode == 1 && editable && mQuestionForm.is_editable == true)) {
                    timePickerDialog.show()
                }
            }
        }

        fun applyRequiredMark() {
            // Header text is set before each call, so every bind appends the star to fresh text.
            if (!mQuestionForm.is_optional) {
                val builder = SpannableString("*")
                builder.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor(
                            mDataManager.getRedColor())), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                itemView.findViewById<TextViewCustom>(ViewIds.HEADER).append(builder)
            }
        }

        fun createTimePicker() {
            // true selects 24-hour display; the dialog starts from hourOfDay and minuteOfHour as
            // they are when it is built.
            timePickerDialog = TimePickerDialog(
                context,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                { _, hour, minute ->
                    hourOfDay = hour
                    minuteOfHour = minute
                    updateTimeText()
                },
                hourOfDay, minuteOfHour, true
            )
            // The transparent background is applied only when the dialog has a window.
            val window = timePickerDialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        fun restoreAnswer() {
            // Answers are matched by the key the watcher reports under: the question's key in mode
            // 2, its id otherwise. With no stored answer a reused field is cleared.
            val answerKey = if (mode == 2) mQuestionForm.key else mQuestionForm.id.toString()
            val timeField = itemView.findViewById<EditTextCustom>(ViewIds.TIME_FIELD)
            // The emptiness check skips a clear, and its null report through the watcher, when the
            // field is already empty.
            if (formAnswer[answerKey] == null && !timeField.text.isNullOrEmpty()) timeField.text?.clear()
            formAnswer.keys.asSequence().filter {
                // Entries with a null value are skipped.
                it == answerKey && formAnswer[it] != null }.forEach {
                // Keys are unique, so this sets the text at most once, and the watcher reports the
                // restored time.
                itemView.findViewById<EditTextCustom>(ViewIds.TIME_FIELD).setText(formAnswer[it])
            }
        }
}
