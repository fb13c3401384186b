/*
 * Supplies DiscussionPresenter objects as a Dagger Factory. create wraps a DataManager Provider,
 * and each get call takes a DataManager from it and passes it to newInstance, which builds a new
 * presenter. Callers that already have a DataManager can use newInstance directly.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DiscussionPresenterFactory implements Factory<DiscussionPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public DiscussionPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static DiscussionPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new DiscussionPresenterFactory(dataManagerProvider);
  }

  public static DiscussionPresenter newInstance(DataManager dataManager) {
    return new DiscussionPresenter(dataManager);
  }

  @Override
  public DiscussionPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
