package com.talsazo.hrd.ui.main.menu.notification;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;
import vj.c_2;

/**
 * Produces a fresh notification presenter per get() call from the current data manager.
 */
public final class NotificationPresenterFactory implements c_2<NotificationPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public NotificationPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public NotificationPresenter get() {
    // The data manager is fetched from the provider at call time, not at construction.
    return newInstance(dataManagerProvider.get());
  }

  public static NotificationPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new NotificationPresenterFactory(dataManagerProvider);
  }

  public static NotificationPresenter newInstance(DataManager dataManager) {
    return new NotificationPresenter(dataManager);
  }
}
