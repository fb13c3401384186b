/*
 * Declares what an inquiry list screen must offer its presenter: showing and hiding loading and
 * error states, empty states, the inquiry list and its status, content types, and paging through
 * loadPage and finishLoadingMore.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseContentType;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.publicrequest.Location;
import com.talsazo.hrd.data.model.response.success.publicrequest.Status;

import java.util.ArrayList;

public interface InquiryView extends MvpView {
  /**
   * Receives the paging figures total, skip and limit together with two separate Location lists,
   * the second one for forms.
   */
  void showLocations(int total, int skip, int limit, ArrayList<Location> locationList,
      ArrayList<Location> formsList);

  void showEmptyState();

  void showInquiryList(BaseResponseList response);

  void showInquiryStatus(BaseResponseList response, Status statusType);

  void showLoading();

  void hideLoading();

  void showError();

  void hideError();

  void showContentTypes(ArrayList<BaseContentType> data);

  void showEmptyList();

  void setupViews();

  void fetchList();

  void loadPage(int pageNumber);

  void finishLoadingMore();
}
