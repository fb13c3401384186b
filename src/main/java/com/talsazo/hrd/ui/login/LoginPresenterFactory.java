/*
 * Dagger factory for LoginPresenter2. get() pulls a DataManager from the stored provider and
 * passes it to newInstance, so every call builds a separate presenter.
 */
package com.talsazo.hrd.ui.login;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LoginPresenterFactory implements Factory<LoginPresenter2> {
  private final Provider<DataManager> dataManagerProvider;

  public LoginPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static LoginPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new LoginPresenterFactory(dataManagerProvider);
  }

  public static LoginPresenter2 newInstance(DataManager dataManager) {
    return new LoginPresenter2(dataManager);
  }

  @Override
  public LoginPresenter2 get() {
    // The DataManager is requested on each call rather than cached in this factory.
    return newInstance(dataManagerProvider.get());
  }
}
