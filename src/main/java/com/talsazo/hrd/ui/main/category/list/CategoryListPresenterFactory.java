package com.talsazo.hrd.ui.main.category.list;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Creates a fresh category list presenter on each get().
 */
public final class CategoryListPresenterFactory implements c_2<CategoryListPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public CategoryListPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CategoryListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new CategoryListPresenterFactory(dataManagerProvider);
  }

  public static CategoryListPresenter newInstance(DataManager dataManager) {
    return new CategoryListPresenter(dataManager);
  }

  @Override
  public CategoryListPresenter get() {
    // The data manager is pulled from the provider on every call.
    return newInstance(dataManagerProvider.get());
  }
}
