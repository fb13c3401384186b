/*
 * Binds one date question in a RecyclerView list and reports the chosen date, in yyyy-MM-dd form,
 * to a DateFieldChangeListener under the question's key. bindQuestion or bindSection fills the
 * title, then adds the required marker, attaches the text watcher, restores a saved answer from
 * the formAnswer map and sets the day, month and year fields to today before building the picker
 * dialog, so the dialog opens on today. Every change to the field's text, whether from the picker
 * or from restoring, passes through the watcher, which turns the shown dd-MM-yyyy text back into
 * yyyy-MM-dd and calls the listener.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.datefield

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DateFieldViewHolder(
	private val context: Context,
	itemView: View,
	private val mDataManager: DataManager,
	private val formAnswer: HashMap<String, String>,
	private val dateFieldChangeListener: DateFieldChangeListener
) : RecyclerView.ViewHolder(itemView) {
	
	/**
	 * Answer in yyyy-MM-dd form. restoreAnswer, updateDateText and the watcher set it, and
	 * showReadOnlyValue shows it as it is.
	 */
	private var selectedDate: String? = ""
	private var year = 0
	/**
	 * Zero-based Calendar month, so March is 2. Together with year and day it gives the dialog's
	 * starting date and holds the last picked date.
	 */
	private var month = 0
	private var day = 0
	private lateinit var datePickerDialog: DatePickerDialog
	/**
	 * 2 marks a form field keyed by mQuestionForm.key and 1 a numbered question keyed by its id.
	 * Other values only set the title. bindSection does not change it.
	 */
	private var questionType: Int = 0
	private var editable: Boolean = true
	
	lateinit var mQuestionForm: BaseQuestion
	
	/**
	 * number is the question number shown for type 1. errorList holds the keys that failed
	 * validation and is checked only for type 2.
	 */
	fun bindQuestion(
		mQuestionForm: BaseQuestion,
		type: Int,
		number: Int = 1,
		editable: Boolean = true,
		errorList: ArrayList<String> = arrayListOf()
	) {
		this.mQuestionForm = mQuestionForm
		questionType = type
		this.editable = editable
		when (type) {
			2 -> {
				itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mDataManager.getDict(mQuestionForm.name)
				// The hint is the select_xx dictionary template filled with the translated
				// placeholder. A null placeholder is looked up as an empty key.
				itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).hint = String.format(mDataManager.getDict("select_xx"), mDataManager.getDict(mQuestionForm.placeholder ?: ""))
				itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).setStrokeResAndColor(
					2,
					R.color.gray,
					R.color.white,
					null
				)
			}
			1 -> {
				itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
				itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(mDataManager.getPrimaryColor())
				itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = String.format("%s %d : ", mDataManager.getDict("question"), number)
				itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
				itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).hint = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict("date").lowercase(Locale.getDefault()))
			}
			else -> {
				itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
			}
		}
		
		showRequiredMarker()
		// The watcher is attached before restoreAnswer, so a restored text is reported to the
		// listener. resetDateToToday runs before setupDatePicker because the dialog takes its
		// start date from these fields.
		setupListeners()
		restoreAnswer()
		resetDateToToday()
		setupDatePicker()
		
		if(type == 2) {
			// find returns the key itself when it is listed, so only a listed, non-empty key shows
			// the error.
			val validationfind = errorList.find { it == mQuestionForm.key }
			if(!validationfind.isNullOrEmpty()) {
				showError()
			}
		}
		// not editable: show the answer as read-only text
		if(type == 1 && (!editable || (editable && mQuestionForm.is_editable == false))) {
			showReadOnlyValue()
		}
	}
	
	fun bindSection(mSurveySection: SurveySection, number: Int) {
		// number is a zero-based index into question_list, and the title shows it plus one, so
		// index 0 of three questions reads 1/3. A null list or an out-of-range index throws.
		mQuestionForm = mSurveySection.question_list!![number]
		itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = String.format("%s %d/%d", mDataManager.getDict("question"),
			number+1, mSurveySection.question_list.size)
		itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text = mQuestionForm.name
		itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).visibility = View.VISIBLE

		showRequiredMarker()
		setupListeners()
		restoreAnswer()
		resetDateToToday()
		setupDatePicker()
	}
	
	/**
	 * Exposes the constructor's listener. The watcher calls it through this property.
	 */
	val listener: DateFieldChangeListener
		get() = dateFieldChangeListener
	
	fun setupDatePicker() {

		datePickerDialog = DatePickerDialog(
			context,
			android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
			{ picker, year, month, day ->
				onDatePicked(picker, year, month, day)
			},
			year, month, day
		)

		datePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

		// For a birth date field the picker cannot go past the current moment.
		if (questionType == 2 && (mQuestionForm.key == "date_birth")) {
			datePickerDialog.datePicker.maxDate = Calendar.getInstance().timeInMillis
		}
	}

	private fun onDatePicked(picker: DatePicker, year: Int, month: Int, day: Int) {
		// Stored for updateDateText, which builds the field text from these fields.
		this.day = day
		this.month = month
		this.year = year

		updateDateText()
	}

	fun resetDateToToday() {
		val calendar = Calendar.getInstance()
		day = calendar[Calendar.DAY_OF_MONTH]
		month = calendar[Calendar.MONTH]
		year = calendar[Calendar.YEAR]
	}

	fun updateDateText() {
		DateTimeUtil.formatDate(day, month, year)
		// Calendar takes the zero-based month as it is. Picking 5 March 2024 gives month 2, the
		// field shows 05-03-2024 and selectedDate becomes 2024-03-05. Setting the text also fires
		// the watcher, which derives the same value and reports it.
		val calendar = Calendar.getInstance()
		calendar[year, month] = day
		
		// Locale.US makes both formats use ASCII digits whatever the device locale is.
		val formatOutput = SimpleDateFormat("yyyy-MM-dd", Locale.US)
		val formatView = SimpleDateFormat("dd-MM-yyyy", Locale.US)
		selectedDate = formatOutput.format(calendar.time)
		itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).setText(formatView.format(calendar.time))
	}
	
	fun showError() {
		itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility = View.VISIBLE
		// The message reuses the input_xx template with the translated placeholder. Its color
		// comes from the progress-canceled color, which is also used for the field's stroke.
		itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).text = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(mQuestionForm.placeholder ?: ""))
		itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
		itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).setStrokeHexAndColor(2,mDataManager.getProgressCanceledColor(),R.color.white, null)
	}


	fun setupListeners() {
		itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
			override fun afterTextChanged(editable: Editable) {
				// Type 2 answers are keyed by the question key and all others by the id, matching
				// the lookup in restoreAnswer.
				val key = if(questionType == 2) mQuestionForm.key!! else mQuestionForm.id.toString()
				if(editable.toString().isEmpty()) {
					// A cleared field reports null rather than an empty string.
					listener.onDateFieldChanged(key, null)
				} else {
					// the field shows dd-MM-yyyy, the answer is kept as yyyy-MM-dd
					val tmpDate = editable.toString().split("-")
					// Example: 05-03-2024 splits into 05, 03 and 2024 and is reported as
					// 2024-03-05. Text with fewer than two dashes throws here.
					selectedDate = String.format("%s-%s-%s", tmpDate[2], tmpDate[1], tmpDate[0])
					listener.onDateFieldChanged(key, selectedDate)
				}
			}
		})

		itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).setOnClickListener { v -> onDateClicked(itemView, v) }
		itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).setOnFocusChangeListener { v: View, hasFocus: Boolean ->
			onDateFocusChanged(itemView, v, hasFocus)
		}
	}

	private fun onDateClicked(applyView: View, view: View) {
		// Outside type 1 the picker always opens. A type 1 question opens it only when both the
		// holder and the question allow editing, so a null is_editable also keeps it closed.
		if(
			questionType != 1
			|| (questionType == 1 && editable && mQuestionForm.is_editable == true)
		) {
			// Taking focus first triggers onDateFocusChanged, which for type 2 highlights the
			// stroke and hides any error.
			applyView.findViewById<EditTextCustom>(ViewIds.edtDateField).requestFocusFromTouch()
			datePickerDialog.show()
		}
	}

	private fun onDateFocusChanged(applyView: View, view: View, hasFocus: Boolean) {
		if(this.questionType == 2) {
			if(hasFocus) {
				applyView.findViewById<EditTextCustom>(ViewIds.edtDateField).setStrokeResAndColor(2,R.color.black, R.color.white, null)
				applyView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility = View.GONE
			} else {
				applyView.findViewById<EditTextCustom>(ViewIds.edtDateField).setStrokeResAndColor(1, R.color.gray, R.color.white, null)
			}

			// Leaving a required field empty shows the error at once instead of waiting for
			// validation.
			if (!hasFocus && applyView.findViewById<EditTextCustom>(ViewIds.edtDateField).text.isNullOrEmpty()
				&& !mQuestionForm.is_optional) {
				showError()
			}
		}
	}

	fun showRequiredMarker() {
		// The star is appended to the title set just before in the bind, so it appears once per
		// bind.
		if (!mQuestionForm.is_optional) {
			val requiredDecor = SpannableString("*")
			requiredDecor.setSpan(
				ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor())), 0,
				requiredDecor.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			)
			itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(requiredDecor)
		}
	}

	fun restoreAnswer() {
		// At most one stored key can match. Empty or missing answers leave the field empty.
		selectedDate = null
		var shownDate = ""
		formAnswer.keys.asSequence().filter { key: String ->
			key == if(questionType == 2) mQuestionForm.key!! else mQuestionForm.id.toString()
		}.forEach { key: String ->
			selectedDate = formAnswer[key]
			if(selectedDate.isNullOrEmpty()) {
				return@forEach
			}
			// The stored answer is yyyy-MM-dd and the field shows dd-MM-yyyy, so the parts are
			// swapped; the watcher swaps them back to the stored answer.
			val tmpDate = selectedDate!!.split("-")
			shownDate = String.format("%s-%s-%s", tmpDate[2], tmpDate[1], tmpDate[0])
		}
		// A stale text is cleared only when there is one, since clearing reports null.
		if(shownDate.isNotEmpty() || !itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).text.isNullOrEmpty()) {
			itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).setText(shownDate)
		}
	}
	
	/**
	 * Shows selectedDate as restoreAnswer left it, so the read-only text keeps the stored
	 * yyyy-MM-dd form, or stays blank when no answer was found.
	 */
	private fun showReadOnlyValue() {
		itemView.findViewById<EditTextCustom>(ViewIds.edtDateField).visibility = View.GONE
		itemView.findViewById<LinearLayout>(ViewIds.layoutReadOnlyValue).visibility = View.VISIBLE
		itemView.findViewById<TextViewCustom>(ViewIds.tvReadOnlyValue).text = selectedDate
	}
	
	/**
	 * Receives each change of the field: the key and the yyyy-MM-dd date, or null once the field
	 * is emptied.
	 */
	interface DateFieldChangeListener {
		fun onDateFieldChanged(key : String, value: String?)
	}
	
	companion object
}
