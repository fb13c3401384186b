/*
 * Dagger factory for CategoryDetailPresenter. Each get() draws a DataManager from the stored
 * provider and routes it through newInstance, so no presenter instance is reused across calls.
 */
package com.talsazo.hrd.ui.main.category.detail;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CategoryDetailPresenterFactory implements Factory<CategoryDetailPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CategoryDetailPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CategoryDetailPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new CategoryDetailPresenterFactory(dataManagerProvider);
  }

  /**
   * Constructs the presenter directly from a DataManager.
   */
  public static CategoryDetailPresenter newInstance(DataManager dataManager) {
    return new CategoryDetailPresenter(dataManager);
  }

  @Override
  public CategoryDetailPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
