/*
 * Dagger factory for CategoryListPresenter. It keeps only the DataManager provider; each get()
 * pulls a DataManager from it and returns a newly built presenter.
 */
package com.talsazo.hrd.ui.main.category.list;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CategoryListPresenterFactory implements Factory<CategoryListPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CategoryListPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CategoryListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new CategoryListPresenterFactory(dataManagerProvider);
  }

  /**
   * Bypasses the provider when the caller already has a DataManager.
   */
  public static CategoryListPresenter newInstance(DataManager dataManager) {
    return new CategoryListPresenter(dataManager);
  }

  @Override
  public CategoryListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
