/*
 * Supplies InboxPresenter objects as a Dagger Factory. create wraps a DataManager Provider, and
 * each get call takes a DataManager from it and passes it to newInstance, which builds a new
 * presenter. newInstance also works on its own.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class InboxPresenterFactory implements Factory<InboxPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public InboxPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static InboxPresenterFactory create(Provider<DataManager> dataManagerProvider) {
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
