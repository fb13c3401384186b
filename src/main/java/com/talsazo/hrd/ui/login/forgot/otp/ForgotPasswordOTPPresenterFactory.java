/*
 * Dagger factory for ForgotPasswordOTPPresenter. Both activities in this package take presenters
 * of this type. Each get() fetches a DataManager from the stored provider and returns a newly
 * constructed presenter.
 */
package com.talsazo.hrd.ui.login.forgot.otp;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ForgotPasswordOTPPresenterFactory implements Factory<ForgotPasswordOTPPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ForgotPasswordOTPPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ForgotPasswordOTPPresenterFactory create(
      Provider<DataManager> dataManagerProvider) {
    return new ForgotPasswordOTPPresenterFactory(dataManagerProvider);
  }

  /**
   * Used by get(), and callable directly with a DataManager the caller already holds.
   */
  public static ForgotPasswordOTPPresenter newInstance(DataManager dataManager) {
    return new ForgotPasswordOTPPresenter(dataManager);
  }

  @Override
  public ForgotPasswordOTPPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
