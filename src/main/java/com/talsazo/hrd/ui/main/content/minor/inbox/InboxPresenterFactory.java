package com.talsazo.hrd.ui.main.content.minor.inbox;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Builds a new InboxPresenter per get call from the provider's current DataManager.
 */
public final class InboxPresenterFactory implements c_2<InboxPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public InboxPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static InboxPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new InboxPresenterFactory(dataManagerProvider);
  }

  public static InboxPresenter newInstance(DataManager dataManager) {
    return new InboxPresenter(dataManager);
  }

  @Override
  public InboxPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
