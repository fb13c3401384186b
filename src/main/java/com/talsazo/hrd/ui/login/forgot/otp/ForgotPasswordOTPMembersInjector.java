/*
 * Sets the presenter field of a ForgotPasswordOTPActivity during member injection.
 */
package com.talsazo.hrd.ui.login.forgot.otp;

public final class ForgotPasswordOTPMembersInjector {
  public static void injectPresenter(ForgotPasswordOTPActivity instance,
      ForgotPasswordOTPPresenter presenter) {
    instance.presenter = presenter;
  }
}
