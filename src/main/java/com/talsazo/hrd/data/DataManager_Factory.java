package com.talsazo.hrd.data;

import com.talsazo.hrd.data.remote.Services;

import lk.a_2;

import vj.c_2;

/**
 * Factory that builds a new DataManager on every get(), pulling both dependencies from their
 * providers.
 */
public final class DataManager_Factory implements c_2<DataManager> {
  private final a_2<Services> mServicesProvider;

  private final a_2<SharedPrefsHelper> mSharedPrefsHelperProvider;

  public DataManager_Factory(
      a_2<Services> mServicesProvider,
      a_2<SharedPrefsHelper> mSharedPrefsHelperProvider) {
    this.mServicesProvider = mServicesProvider;
    this.mSharedPrefsHelperProvider = mSharedPrefsHelperProvider;
  }

  public static DataManager_Factory create(
          a_2<Services> mServicesProvider,
          a_2<SharedPrefsHelper> mSharedPrefsHelperProvider) {
    return new DataManager_Factory(mServicesProvider, mSharedPrefsHelperProvider);
  }

  /**
   * Direct construction path, usable without providers.
   */
  public static DataManager newInstance(Services mServices, SharedPrefsHelper mSharedPrefsHelper) {
    return new DataManager(mServices, mSharedPrefsHelper);
  }

  @Override
  public DataManager get() {
    // Both providers are resolved on each call, so caching depends on how they are scoped.
    return newInstance(mServicesProvider.get(), mSharedPrefsHelperProvider.get());
  }
}
