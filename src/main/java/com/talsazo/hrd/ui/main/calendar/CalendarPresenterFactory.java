package com.talsazo.hrd.ui.main.calendar;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Creates a fresh calendar presenter on each get().
 */
public final class CalendarPresenterFactory implements c_2<CalendarPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public CalendarPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CalendarPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new CalendarPresenterFactory(dataManagerProvider);
  }

  public static CalendarPresenter newInstance(DataManager dataManager) {
    return new CalendarPresenter(dataManager);
  }

  @Override
  public CalendarPresenter get() {
    // The data manager is pulled from the provider on every call.
    return newInstance(dataManagerProvider.get());
  }
}
