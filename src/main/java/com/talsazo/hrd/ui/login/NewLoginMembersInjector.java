/*
 * Injects a LoginPresenter, not LoginPresenter2, into NewLoginActivity's presenter field.
 */
package com.talsazo.hrd.ui.login;

public final class NewLoginMembersInjector {
  public static void injectPresenter(NewLoginActivity instance, LoginPresenter presenter) {
    instance.presenter = presenter;
  }
}
