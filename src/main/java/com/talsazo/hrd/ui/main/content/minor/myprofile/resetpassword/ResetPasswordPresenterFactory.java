/*
 * Implements the javax.inject Provider for ResetPasswordForcePresenter, so each presenter is built
 * from the DataManager that the wrapped provider returns.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword;

import com.talsazo.hrd.data.DataManager;


import javax.inject.Provider;

public final class ResetPasswordPresenterFactory implements Provider<ResetPasswordForcePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ResetPasswordPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ResetPasswordForcePresenter get() {
    // A new presenter is constructed on every call, so callers never get a cached instance back
    // from this class.
    return newInstance(dataManagerProvider.get());
  }

  public static ResetPasswordPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new ResetPasswordPresenterFactory(dataManagerProvider);
  }

  public static ResetPasswordForcePresenter newInstance(DataManager dataManager) {
    return new ResetPasswordForcePresenter(dataManager);
  }
}
