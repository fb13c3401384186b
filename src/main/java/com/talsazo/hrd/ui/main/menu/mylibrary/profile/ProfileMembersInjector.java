/*
 * Sets the profile fragment's presenter field directly to the supplied presenter, without any
 * checks.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.profile;

public final class ProfileMembersInjector {
  public static void injectPresenter(ProfileMyLibraryFragment instance,
      MyLibraryProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}
