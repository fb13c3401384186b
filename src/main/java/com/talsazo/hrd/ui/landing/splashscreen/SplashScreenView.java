package com.talsazo.hrd.ui.landing.splashscreen;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse;
import com.talsazo.hrd.data.model.response.success.version.Version;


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

  void openUrl(String url);

  /**
   * The config just fetched, handed over before the presenter saves it (called from its coroutine).
   */
  void handleConfig(ConfigResponse configResponse);
}
