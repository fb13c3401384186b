/*
 * Fills CategoryListFragment's injected fields: injectNavigator stores the CategoryListAdapter in
 * adapter, and injectPresenter stores the presenter.
 */
package com.talsazo.hrd.ui.main.category.list;

public final class CategoryListMembersInjector {
  public static void injectNavigator(CategoryListFragment instance,
      CategoryListAdapter navigator) {
    instance.adapter = navigator;
  }

  public static void injectPresenter(CategoryListFragment instance,
      CategoryListPresenter presenter) {
    instance.presenter = presenter;
  }
}
