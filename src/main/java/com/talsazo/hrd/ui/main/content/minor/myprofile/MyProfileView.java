/*
 * Callbacks for showing the profile, saving progress, a completed save or an error message.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile;

import com.talsazo.hrd.base.mvp.MvpView;

public interface MyProfileView extends MvpView {

  void showProfile();

  void showSaving();

  void showSaved();

  void showError(String str);
}
