/*
 * Supplies SlotDetailPresenter objects as a Dagger Factory. create wraps a DataManager Provider,
 * and each get call takes a DataManager from it and passes it to newInstance, which builds a new
 * presenter. newInstance also serves callers that already hold a DataManager.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NewMaterialDocPresenterFactory implements Factory<SlotDetailPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public NewMaterialDocPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static NewMaterialDocPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new NewMaterialDocPresenterFactory(dataManagerProvider);
  }

  public static SlotDetailPresenter newInstance(DataManager dataManager) {
    return new SlotDetailPresenter(dataManager);
  }

  @Override
  public SlotDetailPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
