package com.talsazo.hrd.ui.main.criteria;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * <p>
 * CRITERIA VIEW CONTRACT INTERFACE.
 * </p>
 */
public interface CriteriaView extends MvpView {

  /**
   * Gives the view the shared DataManager; it declares no display methods of its own.
   */
  void injectDataManager(DataManager dataManager);

  void release();
}
