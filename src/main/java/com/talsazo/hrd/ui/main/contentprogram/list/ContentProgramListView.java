/*
 * Callbacks the content program list presenter drives. On top of the base MvpView callbacks, the
 * view receives a page of results, the presenter's DataManager and a release request.
 */
package com.talsazo.hrd.ui.main.contentprogram.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

/**
 * Contract through which learning program results reach the screen.
 */
public interface ContentProgramListView extends MvpView {

  /**
   * Receives the whole response wrapper, not just its list, so the view can read paging fields
   * from it too.
   */
  void showLearningPrograms(BaseResponseList learningPrograms);

  void injectDataManager(DataManager dataManager);

  /**
   * Called on teardown so the view can drop the objects it holds.
   */
  void release();
}
