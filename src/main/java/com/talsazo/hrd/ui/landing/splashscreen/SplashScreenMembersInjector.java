/*
 * Sets the presenter field of a SplashScreenActivity during member injection.
 */
package com.talsazo.hrd.ui.landing.splashscreen;

public final class SplashScreenMembersInjector {
  public static void injectPresenter(SplashScreenActivity instance,
      SplashScreenPresenter presenter) {
    instance.presenter = presenter;
  }
}
