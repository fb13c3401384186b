/*
 * Dagger factory for RegisterPresenter. The DataManager provider is kept and queried on each
 * get(), and the result is handed to newInstance, which builds a new presenter per call.
 */
package com.talsazo.hrd.ui.login.register;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RegisterPresenterFactory implements Factory<RegisterPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public RegisterPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static RegisterPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new RegisterPresenterFactory(dataManagerProvider);
  }

  public static RegisterPresenter newInstance(DataManager dataManager) {
    return new RegisterPresenter(dataManager);
  }

  @Override
  public RegisterPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
