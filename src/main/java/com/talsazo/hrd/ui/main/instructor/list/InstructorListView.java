/*
 * Contract for the instructor list screen: the presenter hands it a list response, a DataManager,
 * and a call to release its resources.
 */
package com.talsazo.hrd.ui.main.instructor.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface InstructorListView extends MvpView {

  void showInstructors(BaseResponseList instructors);

  void injectDataManager(DataManager dataManager);

  void release();
}
