package com.talsazo.hrd.ui.main.menu.notificationmessage.message;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;
import vj.c_2;

/**
 * Each get() returns a new message presenter; nothing is cached.
 */
public final class MessagePresenterFactory implements c_2<MessagePresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public MessagePresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MessagePresenter get() {
    // Resolves the data manager lazily through the provider on every call.
    return newInstance(dataManagerProvider.get());
  }

  public static MessagePresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new MessagePresenterFactory(dataManagerProvider);
  }

  public static MessagePresenter newInstance(DataManager dataManager) {
    return new MessagePresenter(dataManager);
  }
}
