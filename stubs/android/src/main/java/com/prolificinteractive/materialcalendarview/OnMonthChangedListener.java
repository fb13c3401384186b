package com.prolificinteractive.materialcalendarview;

/** Part of the stand-in for material-calendarview. */
public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
