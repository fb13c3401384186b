package com.prolificinteractive.materialcalendarview;

/** Part of the stand-in for material-calendarview. */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
