/*
 * Renders a date question: its title, number, hint, tinted icon, a red asterisk when answers are
 * required, and a picker row that opens CalendarDialog with the current selectedDates. The dialog
 * returns through onDatesSelected, which replaces selectedDates. updateDateValue then shows the
 * dates as "dd/MM/yyyy" and hands a comma-joined save string to DateChangeListener. On bind,
 * loadSelectedDates parses the stored answer from formAnswer back into calendars and re-sends it.
 * In read-only mode it also shows a formatted date list in place of the picker.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.learningdate

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.CalendarDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.util.DateTimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import style.setImageTintHex
import style.setTextColorHex

class DateViewHolder(context: Context, private val item: View,
    private val dataManager: DataManager,
    private val formAnswer: HashMap<String, Any>,
    private val dateChangeListener: DateChangeListener): RecyclerView.ViewHolder(item), CalendarDialog.CalendarListener {

    /**
     * Owned by this holder; it is passed to the dialog as the current selection and replaced in
     * full on each callback.
     */
    private val selectedDates = ArrayList<Calendar>()
    lateinit var questionForm: BaseQuestion
    private var isEditable: Boolean = true

    fun bind(mQuestionForm: BaseQuestion, questionNumber: Int, isEditable: Boolean) {
        questionForm = mQuestionForm
        this.isEditable = isEditable

        item.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name

        // The "input_xx" dictionary string serves as the format pattern, with the lower-cased
        // "date" word filled in.
        item.findViewById<TextViewCustom>(ViewIds.tvDateValue).hint = String.format(
            dataManager.getDict("input_xx"),
            dataManager.getDict("date").toLowerCase()
        )

        item.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(dataManager.getPrimaryColor())
        item.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = String.format("%s %d : ", dataManager.getDict("question"), questionNumber)
        item.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
        item.findViewById<ImageView>(ViewIds.iconDate).setImageTintHex(dataManager.getPrimaryColor())

        showRequiredMark()
        setupDateClick()
        loadSelectedDates()

    }

    fun setupDateClick() {
        item.findViewById<LinearLayout>(ViewIds.layoutDatePicker).setOnClickListener {
            openDatePicker(item)
        }
    }

    fun showRequiredMark() {
        // The asterisk is appended after the title text that bind has just set.
        if (!(questionForm?.is_optional ?: false)) {
            val spannable = SpannableString("*")
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.getRedColor())),
                0,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            item.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(spannable)
        }
    }

    private fun openDatePicker(view: View) {
        val calendarDialog = CalendarDialog(view.context, dataManager)

        // The current selection is passed in, and this holder receives the result through
        // onDatesSelected.
        calendarDialog.show(0, selectedDates, this)
    }

    /**
     * calendarType is not used; the new dates always replace the old ones.
     */
    override fun onDatesSelected(calendarType: Int, dates: ArrayList<Calendar>) {
        selectedDates.clear()
        selectedDates.addAll(dates)
        updateDateValue()
    }

    private fun updateDateValue() {
        // One pattern is for display and the other for the saved answer; both use Locale.US, so
        // the digits do not depend on the device locale.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dateFormatSave = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

        var text = ""
        var textSave = ""
        selectedDates.forEachIndexed { index, calendar ->
            val mText = text + dateFormat.format(calendar.time)
            val mTextSave = textSave + dateFormatSave.format(calendar.time)

            // The last date gets no separator. For dates d1, d2 and d3, the display text is "d1,
            // d2, d3" and the save text is "d1,d2,d3".
            if ((index == 0 && selectedDates.size == 1) || index == selectedDates.size - 1) {
                text = String.format("%s", mText)
                textSave = String.format("%s", mTextSave)
            } else {
                text = String.format("%s, ", mText)
                textSave = String.format("%s,", mTextSave)
            }
        }

        item.findViewById<TextViewCustom>(ViewIds.tvDateValue).text = text
        val questionId = questionForm.id.toString()

        // An empty selection sends null, which clears the stored answer.
        if (text.isEmpty()) {
            dateChangeListener.onDateChanged(questionId, null)
        } else {
            dateChangeListener.onDateChanged(questionId, textSave)
        }
    }

    interface DateChangeListener {
        fun onDateChanged(id: String, dates: String?)
    }

    fun loadSelectedDates() {
        // Clearing first stops a recycled holder from keeping the dates and text of a previous
        // question.
        selectedDates.clear()
        item.findViewById<TextViewCustom>(ViewIds.tvDateValue).text = ""
        formAnswer.asSequence()
            .filter {
                it.key == (questionForm.id.toString()) && it.value != null
            }.forEach {
                selectedDates.clear()

                // Splitting on "," matches the separator written by updateDateValue. Each piece
                // goes through DateTimeUtil.normalizeDateTime and must then fit "yyyy-MM-dd
                // HH:mm:ss", or parse throws ParseException.
                val arraySelectedLearningDate = it.value.toString().split(",")

                for (itemDate in arraySelectedLearningDate) {

                    val formattedDateString = DateTimeUtil.normalizeDateTime(itemDate)

                    val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

                    val date: Date = inputFormat.parse(formattedDateString)

                    val calendar = Calendar.getInstance()
                    calendar.time = date

                    selectedDates.add(calendar)
                }

                // This refreshes the display text and also re-sends the loaded answer to the
                // listener.
                updateDateValue()
            }

        // Read-only questions swap the picker for a text list of the loaded dates.
        if (!isEditable || (isEditable && questionForm.is_editable == false)) {
            item.findViewById<LinearLayout>(ViewIds.layoutDateEmpty).visibility = View.GONE
            item.findViewById<LinearLayout>(ViewIds.layoutDateList).visibility = View.VISIBLE


            val listDate: ArrayList<String> = ArrayList()
            selectedDates.forEach {
                // The parts are not zero-padded, and the month is raised by one from Calendar's
                // 0-based index, so month index 0 and day 5 give a string ending in "-1-5".
                listDate.add(String.format("%s-%s-%s",it.get(Calendar.YEAR).toString(), (it.get(Calendar.MONTH) + 1).toString(), it.get(Calendar.DAY_OF_MONTH).toString() ) )
            }

            item.findViewById<TextViewCustom>(ViewIds.tvDateList).text = DateTimeUtil.formatDateList(listDate)

        }
    }
}
