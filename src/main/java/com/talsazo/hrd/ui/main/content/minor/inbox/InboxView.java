/*
 * Declares an inbox screen's calls: show the list, take a DataManager, toggle loading and show an
 * empty state.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface InboxView extends MvpView {
  void showInboxList(BaseResponseList data);

  void injectDataManager(DataManager dataManager);

  void showLoading();

  void hideLoading();

  void showEmptyState();
}
