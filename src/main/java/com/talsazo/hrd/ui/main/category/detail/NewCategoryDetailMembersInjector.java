/*
 * Fills NewCategoryDetailActivity's injected fields: the CategoryDetailAdapter goes into adapter
 * through injectNavigator, and the presenter into presenter.
 */
package com.talsazo.hrd.ui.main.category.detail;

public final class NewCategoryDetailMembersInjector {
  public static void injectNavigator(NewCategoryDetailActivity instance,
      CategoryDetailAdapter navigator) {
    instance.adapter = navigator;
  }

  public static void injectPresenter(NewCategoryDetailActivity instance,
      CategoryDetailPresenter presenter) {
    instance.presenter = presenter;
  }
}
