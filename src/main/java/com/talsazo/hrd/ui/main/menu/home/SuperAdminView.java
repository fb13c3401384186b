package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * <p>
 * SUPER ADMIN VIEW CONTRACT INTERFACE.
 * </p>
 */
public interface SuperAdminView extends MvpView {

  /**
   * Loading is shown and hidden through two separate calls, which are expected to come in pairs.
   */
  void showLoading();

  void injectDataManager(DataManager dataManager);

  void hideLoading();

  /**
   * Declares no release(), unlike the other views here.
   */
  void showMenu();
}
