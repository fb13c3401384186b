/*
 * Supplies MaterialDocPresenter objects as a Dagger Factory. create wraps a DataManager Provider,
 * and each get call takes a DataManager from it and passes it to newInstance, which builds a new
 * presenter. Callers that already have a DataManager can use newInstance directly.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MaterialDocPresenterFactory implements Factory<MaterialDocPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MaterialDocPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MaterialDocPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new MaterialDocPresenterFactory(dataManagerProvider);
  }

  public static MaterialDocPresenter newInstance(DataManager dataManager) {
    return new MaterialDocPresenter(dataManager);
  }

  @Override
  public MaterialDocPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
