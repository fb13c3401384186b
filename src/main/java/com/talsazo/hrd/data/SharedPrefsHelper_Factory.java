/*
 * Dagger factory that builds a SharedPrefsHelper around a SharedPreferences supplied by a
 * provider. create wraps the provider, and each get() reads it and calls newInstance, which
 * constructs a new helper every time.
 */
package com.talsazo.hrd.data;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SharedPrefsHelper_Factory implements Factory<SharedPrefsHelper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedPrefsHelper_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static SharedPrefsHelper_Factory create(
          Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPrefsHelper_Factory(sharedPreferencesProvider);
  }

  /**
   * Bypasses the provider for callers that already hold the SharedPreferences instance.
   */
  public static SharedPrefsHelper newInstance(SharedPreferences sharedPreferences) {
    return new SharedPrefsHelper(sharedPreferences);
  }

  @Override
  public SharedPrefsHelper get() {
    return newInstance(sharedPreferencesProvider.get());
  }
}
