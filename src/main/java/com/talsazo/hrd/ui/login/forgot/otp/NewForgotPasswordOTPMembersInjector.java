/*
 * Injects a ForgotPasswordOTPPresenter, the same type the older OTP activity uses, into
 * NewForgotPasswordOTPActivity.
 */
package com.talsazo.hrd.ui.login.forgot.otp;

public final class NewForgotPasswordOTPMembersInjector {
  public static void injectPresenter(NewForgotPasswordOTPActivity instance,
      ForgotPasswordOTPPresenter presenter) {
    instance.presenter = presenter;
  }
}
