package com.talsazo.hrd.ui.login;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Produces LoginPresenter2, the type LoginActivity takes, despite the factory's name.
 */
public final class LoginPresenterFactory implements c_2<LoginPresenter2> {
  private final a_2<DataManager> dataManagerProvider;

  public LoginPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static LoginPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new LoginPresenterFactory(dataManagerProvider);
  }

  public static LoginPresenter2 newInstance(DataManager dataManager) {
    return new LoginPresenter2(dataManager);
  }

  @Override
  public LoginPresenter2 get() {
    // Creates a fresh presenter per call, pulling the data manager from the provider each time.
    return newInstance(dataManagerProvider.get());
  }
}
