/*
 * Callbacks a presenter uses to drive an OTP entry screen.
 */
package com.talsazo.hrd.ui.login.forgot.otp;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface ForgotPasswordOTPView extends MvpView {

  void showOtpInput();

  /**
   * The error comes as a type string plus a message string.
   */
  void showOtpError(String errorType, String error);

  void showResendSuccess();

  void dismissDialog();

  void hideProgress3();

  void clearOtp();

  void showMessage(String message);

  void showTimer();

  void attachDataManager(DataManager dataManager);
}
