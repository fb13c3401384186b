package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Produces a new MaterialDocPresenter for each get call, with no caching.
 */
public final class MaterialDocPresenterFactory implements c_2<MaterialDocPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public MaterialDocPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MaterialDocPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new MaterialDocPresenterFactory(dataManagerProvider);
  }

  public static MaterialDocPresenter newInstance(DataManager dataManager) {
    return new MaterialDocPresenter(dataManager);
  }

  @Override
  public MaterialDocPresenter get() {
    // DataManager is fetched from the provider each time, not at construction.
    return newInstance(dataManagerProvider.get());
  }
}
