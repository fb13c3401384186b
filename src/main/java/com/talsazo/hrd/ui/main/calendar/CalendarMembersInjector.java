/*
 * Fills CalendarActivity's injected fields: the day adapter goes into adapter and the presenter
 * into presenter.
 */
package com.talsazo.hrd.ui.main.calendar;

public final class CalendarMembersInjector {
  public static void injectNavigator(CalendarActivity instance, CalendarDayAdapter navigator) {
    instance.adapter = navigator;
  }

  public static void injectPresenter(CalendarActivity instance, CalendarPresenter presenter) {
    instance.presenter = presenter;
  }
}
