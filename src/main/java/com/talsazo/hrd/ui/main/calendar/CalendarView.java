/*
 * Callbacks a calendar presenter uses to show progress, month data, event lists or an empty state.
 */
package com.talsazo.hrd.ui.main.calendar;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent;
import com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth;

import java.text.ParseException;
import java.util.List;

public interface CalendarView extends MvpView {

  void showProgress();

  /**
   * Declared to throw ParseException, so a caller must handle date-parsing failures from an
   * implementation.
   */
  void showCalendarMonths(List<CalendarMonth> calendarMonths) throws ParseException;

  void showEmptyState();

  void hideProgress5();

  void attachDataManager(DataManager dataManager);

  void showEvents(List<CalendarEvent> eventsList);
}
