/*
 * Declares the discussion screen's calls: show the discussion, toggle loading, show an error and
 * dismiss a dialog.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion;

import com.talsazo.hrd.base.mvp.MvpView;

public interface DiscussionView extends MvpView {
  void showDiscussion();

  void showLoading();

  void hideLoading();

  void showError();

  void dismissDialog();
}
