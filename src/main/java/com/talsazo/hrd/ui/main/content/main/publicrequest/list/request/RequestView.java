/*
 * Declares what a public request list screen must offer its presenter: loading and error toggles,
 * an empty state, the request list, location and form data, swipe refresh and list setup.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.publicrequest.Location;
import com.talsazo.hrd.data.model.response.success.publicrequest.RequestForm;

import java.util.ArrayList;

public interface RequestView extends MvpView {
  void showEmptyState();

  void showRequestList(BaseResponseList data);

  void showRequestData(ArrayList<Location> locations,
      ArrayList<Location> formLocations,
      ArrayList<RequestForm> requestForms);

  /**
   * Lets the view take a DataManager of its own, apart from the one the presenter is built with.
   */
  void injectDataManager(DataManager dataManager);

  void showLoading();

  void hideLoading();

  void showError();

  void hideError();

  void setupSwipeRefresh();

  void prepareLists();
}
