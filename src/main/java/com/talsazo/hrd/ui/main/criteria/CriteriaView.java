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
   * Gives the view the shared DataManager.
   */
  void injectDataManager(DataManager dataManager);

  void release();

  void setupViews();

  void showNotImplemented();

  void loadNextPage(int nextPage);

  // The criteria screen shows data handed to it and loads nothing, so the presenter never reports
  // progress, content or errors to it.
  @Override
  default void showError(Throwable throwable) {
  }

  @Override
  default void hideProgress() {
  }

  @Override
  default void showContent() {
  }

  @Override
  default void showProgress(int stringResource) {
  }
}
