/*
 * Injects a LoginPresenter2 into a LoginActivity's presenter field.
 */
package com.talsazo.hrd.ui.login;

public final class LoginMembersInjector {
  public static void injectPresenter(LoginActivity instance, LoginPresenter2 presenter) {
    instance.presenter = presenter;
  }
}
