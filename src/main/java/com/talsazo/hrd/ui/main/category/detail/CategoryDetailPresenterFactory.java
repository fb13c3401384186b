package com.talsazo.hrd.ui.main.category.detail;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Creates a fresh category detail presenter on each get().
 */
public final class CategoryDetailPresenterFactory implements c_2<CategoryDetailPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public CategoryDetailPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CategoryDetailPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new CategoryDetailPresenterFactory(dataManagerProvider);
  }

  public static CategoryDetailPresenter newInstance(DataManager dataManager) {
    return new CategoryDetailPresenter(dataManager);
  }

  @Override
  public CategoryDetailPresenter get() {
    // The data manager is pulled from the provider on every call.
    return newInstance(dataManagerProvider.get());
  }
}
