/*
 * Builds notification presenters for dagger. The constructor and create only keep the DataManager
 * provider. Nothing is fetched until get runs, which pulls a DataManager and passes it to
 * newInstance.
 */
package com.talsazo.hrd.ui.main.menu.notification;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class NotificationPresenterFactory implements Factory<NotificationPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public NotificationPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public NotificationPresenter get() {
    // Each call makes a fresh presenter because newInstance always constructs one, even when the
    // provider returns the same DataManager.
    return newInstance(dataManagerProvider.get());
  }

  public static NotificationPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new NotificationPresenterFactory(dataManagerProvider);
  }

  public static NotificationPresenter newInstance(DataManager dataManager) {
    return new NotificationPresenter(dataManager);
  }
}
