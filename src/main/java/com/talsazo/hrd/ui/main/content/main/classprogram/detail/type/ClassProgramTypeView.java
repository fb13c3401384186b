package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

/**
 * The Interface ClassProgramTypeView.
 */
public interface ClassProgramTypeView extends MvpView {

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
