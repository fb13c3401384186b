/*
 * Callbacks through which a login presenter drives the login screen. They cover progress
 * indicators, message and error display, keyboard and field clearing, and navigation to the OTP,
 * register, forgot-password, terms and home screens. The login result and the profile are also
 * handed back through these callbacks.
 */
package com.talsazo.hrd.ui.login;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.request.ResetPasswordRequest;
import com.talsazo.hrd.data.model.response.success.account.Profile;

import app.model.consent.PdpaResponse;

public interface LoginView extends MvpView {

  void showWelcome();

  void showSplash();

  void showMessage(String message);

  void showError(String error);

  /**
   * A login refused by the server: the detail is a dictionary key.
   */
  void showEmailError(String detail);

  void showOtpScreen();

  void showNetworkError();

  void showTimeout();

  void showRetry();

  void showProgress();

  void showCaptcha();

  void showSocialLogin();

  /**
   * Delivers the consent response together with the token string that belongs to this login.
   */
  void onLoginResult(PdpaResponse response, String token);

  void onProfileLoaded(Profile profile);

  void showPasswordError();

  void showForgotPassword();

  void clearFields();

  void hideKeyboard();

  /**
   * Passes the reset request back to the view along with a device string.
   */
  void resetPassword(ResetPasswordRequest resetPasswordRequest, String device);

  void showSuccess();

  void hideProgress2();

  void showProgress2();

  void dismissDialog();

  void showRegister();

  void navigateToHome();

  void openTerms();

  /**
   * Gives the view the same DataManager that the presenter uses.
   */
  void attachDataManager(DataManager dataManager);
}
