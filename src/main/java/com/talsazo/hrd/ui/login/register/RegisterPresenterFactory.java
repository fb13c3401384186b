package com.talsazo.hrd.ui.login.register;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Creates a fresh register presenter on each get().
 */
public final class RegisterPresenterFactory implements c_2<RegisterPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public RegisterPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static RegisterPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new RegisterPresenterFactory(dataManagerProvider);
  }

  public static RegisterPresenter newInstance(DataManager dataManager) {
    return new RegisterPresenter(dataManager);
  }

  @Override
  public RegisterPresenter get() {
    // The data manager is pulled from the provider on every call.
    return newInstance(dataManagerProvider.get());
  }
}
