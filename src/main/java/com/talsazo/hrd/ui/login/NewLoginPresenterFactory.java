package com.talsazo.hrd.ui.login;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Produces LoginPresenter, the type NewLoginActivity takes, despite the factory's name.
 */
public final class NewLoginPresenterFactory implements c_2<LoginPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public NewLoginPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static NewLoginPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new NewLoginPresenterFactory(dataManagerProvider);
  }

  public static LoginPresenter newInstance(DataManager dataManager) {
    return new LoginPresenter(dataManager);
  }

  @Override
  public LoginPresenter get() {
    // Creates a fresh presenter per call, pulling the data manager from the provider each time.
    return newInstance(dataManagerProvider.get());
  }
}
