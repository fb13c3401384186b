/*
 * A single callback the view receives once a reset is reported done.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword;

import com.talsazo.hrd.base.mvp.MvpView;

public interface ResetPasswordView extends MvpView {

  void showResetDone();
}
