package com.talsazo.hrd.ui.main.relatematerial;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;
import vj.c_2;

/**
 * Creates a new related-material presenter per get() call from the current data manager.
 */
public final class RelatedMaterialPresenterFactory implements c_2<RelateMaterialPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public RelatedMaterialPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public RelateMaterialPresenter get() {
    // The provider is consulted on every call rather than once.
    return newInstance(dataManagerProvider.get());
  }

  public static RelatedMaterialPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new RelatedMaterialPresenterFactory(dataManagerProvider);
  }

  public static RelateMaterialPresenter newInstance(DataManager dataManager) {
    return new RelateMaterialPresenter(dataManager);
  }
}
