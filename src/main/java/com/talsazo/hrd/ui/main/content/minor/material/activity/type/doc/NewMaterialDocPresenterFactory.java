package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Despite its name, this factory produces SlotDetailPresenter instances, one per get call.
 */
public final class NewMaterialDocPresenterFactory implements c_2<SlotDetailPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public NewMaterialDocPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static NewMaterialDocPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new NewMaterialDocPresenterFactory(dataManagerProvider);
  }

  public static SlotDetailPresenter newInstance(DataManager dataManager) {
    return new SlotDetailPresenter(dataManager);
  }

  @Override
  public SlotDetailPresenter get() {
    // DataManager is obtained from the provider at each get call.
    return newInstance(dataManagerProvider.get());
  }
}
