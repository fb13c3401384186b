/*
 * Dagger factory that builds a DataManager from a Services provider and a SharedPrefsHelper
 * provider. create stores the two providers, and each get() reads both and passes them to
 * newInstance. Because newInstance calls the constructor, each get() returns a new DataManager.
 */
package com.talsazo.hrd.data;

import com.talsazo.hrd.data.remote.Services;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<Services> mServicesProvider;

  private final Provider<SharedPrefsHelper> mSharedPrefsHelperProvider;

  public DataManager_Factory(
      Provider<Services> mServicesProvider,
      Provider<SharedPrefsHelper> mSharedPrefsHelperProvider) {
    this.mServicesProvider = mServicesProvider;
    this.mSharedPrefsHelperProvider = mSharedPrefsHelperProvider;
  }

  public static DataManager_Factory create(
          Provider<Services> mServicesProvider,
          Provider<SharedPrefsHelper> mSharedPrefsHelperProvider) {
    return new DataManager_Factory(mServicesProvider, mSharedPrefsHelperProvider);
  }

  /**
   * Direct constructor call, usable when both dependencies are already at hand and no provider is
   * involved.
   */
  public static DataManager newInstance(Services mServices, SharedPrefsHelper mSharedPrefsHelper) {
    return new DataManager(mServices, mSharedPrefsHelper);
  }

  @Override
  public DataManager get() {
    // Providers are read in constructor-argument order: services first, then the preferences
    // helper.
    return newInstance(mServicesProvider.get(), mSharedPrefsHelperProvider.get());
  }
}
