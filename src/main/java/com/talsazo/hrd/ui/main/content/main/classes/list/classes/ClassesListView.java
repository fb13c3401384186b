package com.talsazo.hrd.ui.main.content.main.classes.list.classes;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

/**
 * The Interface ClassesListView.
 */
public interface ClassesListView extends MvpView {

  /**
   * Refresh.
   */
  void refresh();

  /**
   * Sets the data manager.
   *
   * @param dataManager the new data manager
   */
  void setDataManager(DataManager dataManager);

  /**
   * Show list.
   *
   * @param response the response
   */
  void showList(BaseResponseList response);
}
