/*
 * Dagger factory for LoginPresenter, which NewLoginActivity uses. Each get() resolves a
 * DataManager from the provider and constructs a fresh presenter through newInstance.
 */
package com.talsazo.hrd.ui.login;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NewLoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public NewLoginPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static NewLoginPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new NewLoginPresenterFactory(dataManagerProvider);
  }

  /**
   * A direct construction path that also works outside Dagger.
   */
  public static LoginPresenter newInstance(DataManager dataManager) {
    return new LoginPresenter(dataManager);
  }

  @Override
  public LoginPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
