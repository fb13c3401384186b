/*
 * Supplies RequestListPresenter objects as a Dagger Factory. create wraps a DataManager Provider,
 * and each get call takes a DataManager from it and passes it to newInstance, which builds a fresh
 * presenter. newInstance also serves callers that already hold a DataManager.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RequestPresenterFactory implements Factory<RequestListPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public RequestPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static RequestPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new RequestPresenterFactory(dataManagerProvider);
  }

  public static RequestListPresenter newInstance(DataManager dataManager) {
    return new RequestListPresenter(dataManager);
  }

  @Override
  public RequestListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
