package com.talsazo.hrd.ui.landing.splashscreen;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse;
import com.talsazo.hrd.data.model.response.success.version.Version;

import kotlin.coroutines.Continuation;

import nk.v_2;

/**
 * Callbacks the splash presenter drives on its attached view.
 */
public interface SplashScreenView extends MvpView {

  void onDataLoaded(DataManager dataManager);

  void showLoading();

  void navigateToLogin();

  void showError(String message);

  void showVersionUpdate(Version versionUpdate);
  void navigateToMain();

  /**
   * Suspending callback seen from Java: it may return a suspension marker instead of a result and
   * resumes through the continuation.
   */
  Object handleConfig(ConfigResponse configResponse, Continuation<? super v_2> p1);
}
