/*
 * Dagger factory for CalendarPresenter. get() resolves a DataManager from the provider on each
 * call and constructs a separate presenter with it.
 */
package com.talsazo.hrd.ui.main.calendar;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CalendarPresenterFactory implements Factory<CalendarPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CalendarPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CalendarPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new CalendarPresenterFactory(dataManagerProvider);
  }

  public static CalendarPresenter newInstance(DataManager dataManager) {
    return new CalendarPresenter(dataManager);
  }

  @Override
  public CalendarPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
