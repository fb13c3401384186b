/*
 * Stores a ResetPasswordForcePresenter into a ResetPasswordActivity's presenter field without any
 * checks.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword;

public final class ResetPasswordActivityInjector {
  public static void injectPresenter(ResetPasswordActivity instance,
      ResetPasswordForcePresenter presenter) {
    instance.presenter = presenter;
  }
}
