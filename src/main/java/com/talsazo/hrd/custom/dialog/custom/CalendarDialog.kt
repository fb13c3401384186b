/*
 * Shows a date-picking dialog holding two calendar views, one for picking several days and one for
 * picking a single day, and reports the chosen days back through CalendarListener. The constructor
 * builds the dialog and inflates its layout, and init attaches that layout once through
 * setupWindow. Each show call first sets up the calendar for the requested mode and preselects the
 * given days. It then wires the cancel and confirm buttons for that mode, stores the listener and
 * only then displays the dialog, so the listener is set before any confirm click can read it.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import con.conicle.aia.betogether.R
import java.util.Calendar
import java.util.Date

/**
 * dataManager supplies the localized button labels and the primary color used to highlight
 * selected days.
 */
class CalendarDialog(
    private val context: Context,
    private val dataManager: DataManager) {

    private val dialog = Dialog(context, R.style.DialogDatePickerTheme)
    /**
     * Inflated without a parent; setupWindow attaches it by passing it to setContentView.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_custom, null, false)

    /**
     * Set by show before the dialog appears; reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: CalendarListener


    init {
        setupWindow()
    }

    companion object {
        /**
         * Mode codes are passed to show and echoed back to the listener. Any other value leaves
         * both calendars unconfigured, and confirm then does nothing and keeps the dialog open.
         */
        const val MULTIPLE = 0
        const val SINGLE_RANGE = 1
    }

    private fun onCloseClicked(view: View) {
        dialog.dismiss()
    }

    // view is the dialog's root view, which holds both calendars
    private fun onConfirmClicked(calendarMode: Int, view: View) {
        val dateList = ArrayList<Calendar>()
        when (calendarMode) {
            MULTIPLE -> {
                val selectedList = ArrayList<Date>()
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).selectedDates.forEach {
                    selectedList.add(it.date)
                }
                // Sorting gives ascending order whatever the tap order, so taps on the 12th and
                // then the 10th yield [10th, 12th].
                selectedList.sort()
                selectedList.forEach { date ->
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    dateList.add(calendar)
                }
                clickListener.onDatesSelected(calendarMode, dateList)
                dialog.dismiss()
            }
            SINGLE_RANGE -> {
                // bindSelectedDates puts this calendar in SINGLE mode, so it yields at most one
                // entry; with nothing picked, the listener gets an empty list.
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).selectedDates.forEach {
                    val calendar = Calendar.getInstance()
                    calendar.time = it.date
                    dateList.add(calendar)
                }
                clickListener.onDatesSelected(calendarMode, dateList)
                dialog.dismiss()
            }
        }
    }

    fun setClickListener(clickListener: CalendarListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        // requestFeature must run before setContentView below, or Android throws an
        // AndroidRuntimeException.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(view)

        // The back button dismisses the dialog but a tap outside it does not; neither path calls
        // the listener.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
    }

    fun bindClickListeners(option: Int) {
        // setOnClickListener replaces any earlier listener, so calling show again rebinds both
        // buttons for the new mode.
        view.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener {
            onCloseClicked(it)
        }
        view.findViewById<RelativeLayout>(ViewIds.btnConfirm).setOnClickListener {
            // Passes the dialog root rather than the clicked button, because the calendars are
            // looked up from it.
            onConfirmClicked(option, view)
        }
    }

    fun bindSelectedDates(calendarMode: Int, dateList: ArrayList<Calendar>) {
        when (calendarMode) {
            MULTIPLE -> {
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).selectionMode = MaterialCalendarView.SELECTION_MODE_MULTIPLE
                // Color.parseColor throws IllegalArgumentException if the stored primary color
                // string cannot be parsed.
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).selectionColor = Color.parseColor(dataManager.getPrimaryColor())
                // The minimum date is one day after now, so today and earlier days cannot be
                // picked; opened on a Monday, the first selectable day is Tuesday.
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).state().edit()
                    .setMinimumDate(calendar.time)
                    .commit()
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).visibility = View.GONE
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).visibility = View.VISIBLE
                // Every given day is preselected, so passing back a previous result shows those
                // picks again.
                if (dateList.isNotEmpty()) {
                    dateList.forEach {
                        view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).setDateSelected(it.time, true)
                    }
                }
            }
            SINGLE_RANGE -> {
                // No minimum date is set in this mode, so the single-day calendar also accepts
                // today and past days.
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).selectionMode = MaterialCalendarView.SELECTION_MODE_SINGLE
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).selectionColor = Color.parseColor(dataManager.getPrimaryColor())
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).visibility = View.VISIBLE
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).visibility = View.GONE
                if (dateList.isNotEmpty()) {
                    // Only the first entry is used; any further entries are ignored in this mode.
                    view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).setDateSelected(dateList.first().time, true)
                }
            }
        }


        // Button labels are set on every call, whatever the mode.
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")
        view.findViewById<TextViewCustom>(ViewIds.tvConfirm).text = dataManager.getDict("confirm")
    }

    fun show(calendarMode: Int, dateList: ArrayList<Calendar>, clickListener: CalendarListener) {
        bindSelectedDates(calendarMode, dateList)
        bindClickListeners(calendarMode)
        setClickListener(clickListener)
        dialog.show()
    }

    interface CalendarListener {
        fun onDatesSelected(mode: Int, dates: ArrayList<Calendar>)
    }

}
