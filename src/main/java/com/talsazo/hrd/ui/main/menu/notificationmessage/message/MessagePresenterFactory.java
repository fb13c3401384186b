/*
 * Dagger factory for message presenters. The provider is stored at construction by the constructor
 * or create. Every get call draws a DataManager from the provider and wraps it in a new presenter
 * through newInstance.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class MessagePresenterFactory implements Factory<MessagePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MessagePresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MessagePresenter get() {
    // newInstance can also be called directly with a DataManager, bypassing the provider.
    return newInstance(dataManagerProvider.get());
  }

  public static MessagePresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new MessagePresenterFactory(dataManagerProvider);
  }

  public static MessagePresenter newInstance(DataManager dataManager) {
    return new MessagePresenter(dataManager);
  }
}
