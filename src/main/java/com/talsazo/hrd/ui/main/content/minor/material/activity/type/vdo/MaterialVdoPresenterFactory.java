/*
 * Supplies MaterialSlotDispatcher instances through the javax.inject Provider interface and pulls
 * a DataManager from the wrapped provider on each request.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

/**
 * Builds a new MaterialSlotDispatcher on every get(); no instance is cached here.
 */
public final class MaterialVdoPresenterFactory implements Provider<MaterialSlotDispatcher> {
  private final Provider<DataManager> dataManagerProvider;

  public MaterialVdoPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MaterialSlotDispatcher get() {
    // The DataManager is fetched on every call, so whether dispatchers share one instance depends
    // on how the wrapped provider is scoped.
    return newInstance(dataManagerProvider.get());
  }

  public static MaterialVdoPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new MaterialVdoPresenterFactory(dataManagerProvider);
  }

  /**
   * get() also uses this static path, which builds a dispatcher without any Provider.
   */
  public static MaterialSlotDispatcher newInstance(DataManager dataManager) {
    return new MaterialSlotDispatcher(dataManager);
  }
}
