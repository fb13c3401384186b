package com.talsazo.hrd.ui.login.forgot.otp;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * One factory serves both OTP activities, since both take ForgotPasswordOTPPresenter.
 */
public final class ForgotPasswordOTPPresenterFactory implements c_2<ForgotPasswordOTPPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ForgotPasswordOTPPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ForgotPasswordOTPPresenterFactory create(
      a_2<DataManager> dataManagerProvider) {
    return new ForgotPasswordOTPPresenterFactory(dataManagerProvider);
  }

  public static ForgotPasswordOTPPresenter newInstance(DataManager dataManager) {
    return new ForgotPasswordOTPPresenter(dataManager);
  }

  @Override
  public ForgotPasswordOTPPresenter get() {
    // Creates a fresh presenter per call, pulling the data manager from the provider each time.
    return newInstance(dataManagerProvider.get());
  }
}
