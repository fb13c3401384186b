/*
 * Fills RegisterActivity's injected fields: injectNavigator stores the question adapter in the
 * adapter field, and injectPresenter stores the presenter.
 */
package com.talsazo.hrd.ui.login.register;

public final class RegisterMembersInjector {
  public static void injectNavigator(RegisterActivity instance, RegisterQuestionAdapter navigator) {
    instance.adapter = navigator;
  }

  public static void injectPresenter(RegisterActivity instance, RegisterPresenter presenter) {
    instance.presenter = presenter;
  }
}
