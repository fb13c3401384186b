/*
 * Callbacks the learning history screen implements: loading, empty and error states, showing a
 * history list response, and receiving a DataManager.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface HistoryView extends MvpView {
   void hideLoading();

   void setDataManager(DataManager dataManager);

   void showEmpty();

   void showError();

   void showHistoryList(BaseResponseList response);
}
