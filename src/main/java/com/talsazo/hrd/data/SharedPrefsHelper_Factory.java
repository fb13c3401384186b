package com.talsazo.hrd.data;

import android.content.SharedPreferences;

import lk.a_2;

import vj.c_2;

/**
 * Factory that builds a new SharedPrefsHelper on every get() from the provided SharedPreferences.
 */
public final class SharedPrefsHelper_Factory implements c_2<SharedPrefsHelper> {
  private final a_2<SharedPreferences> sharedPreferencesProvider;

  public SharedPrefsHelper_Factory(a_2<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static SharedPrefsHelper_Factory create(
          a_2<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPrefsHelper_Factory(sharedPreferencesProvider);
  }

  public static SharedPrefsHelper newInstance(SharedPreferences sharedPreferences) {
    return new SharedPrefsHelper(sharedPreferences);
  }

  @Override
  public SharedPrefsHelper get() {
    // A new helper is created per call; only the SharedPreferences provider decides sharing.
    return newInstance(sharedPreferencesProvider.get());
  }
}
