/*
 * Dagger factory for SplashScreenPresenter. It holds a DataManager provider, and each get() asks
 * that provider for a DataManager and builds a new presenter, so two calls never return the same
 * presenter instance.
 */
package com.talsazo.hrd.ui.landing.splashscreen;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SplashScreenPresenterFactory implements Factory<SplashScreenPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SplashScreenPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static SplashScreenPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new SplashScreenPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter directly from a DataManager without a provider; get() also goes through
   * this method.
   */
  public static SplashScreenPresenter newInstance(DataManager dataManager) {
    return new SplashScreenPresenter(dataManager);
  }

  @Override
  public SplashScreenPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
