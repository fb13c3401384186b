package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Every get call returns a fresh RequestListPresenter built around the current DataManager.
 */
public final class RequestPresenterFactory implements c_2<RequestListPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public RequestPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static RequestPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new RequestPresenterFactory(dataManagerProvider);
  }

  public static RequestListPresenter newInstance(DataManager dataManager) {
    return new RequestListPresenter(dataManager);
  }

  @Override
  public RequestListPresenter get() {
    // The DataManager is fetched from the provider at each call, not at construction.
    return newInstance(dataManagerProvider.get());
  }
}
