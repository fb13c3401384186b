package com.talsazo.hrd.ui.main.content.main.course.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

/**
 * The Interface CourseListView.
 */
public interface CourseListView extends MvpView {

  /**
   * Sets the data manager.
   *
   * @param dataManager the new data manager
   */
  void setDataManager(DataManager dataManager);

  /**
   * Refresh.
   */
  void refresh();

  /**
   * Show list.
   *
   * @param response the response
   */
  void showList(BaseResponseList response);
}
