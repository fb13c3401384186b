package com.prolificinteractive.materialcalendarview;

/**
 * Part of the stand-in for material-calendarview: styles the days it selects.
 */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
