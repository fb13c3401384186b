/*
 * Dagger factory producing RelateMaterialPresenter instances. The constructor and create only
 * store the DataManager provider. Each get call asks that provider for a DataManager and hands it
 * to newInstance, which constructs the presenter.
 */
package com.talsazo.hrd.ui.main.relatematerial;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class RelatedMaterialPresenterFactory implements Factory<RelateMaterialPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public RelatedMaterialPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public RelateMaterialPresenter get() {
    // A new presenter is built on every call, so callers that need one shared instance must keep
    // it themselves.
    return newInstance(dataManagerProvider.get());
  }

  public static RelatedMaterialPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new RelatedMaterialPresenterFactory(dataManagerProvider);
  }

  public static RelateMaterialPresenter newInstance(DataManager dataManager) {
    return new RelateMaterialPresenter(dataManager);
  }
}
