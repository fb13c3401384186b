/*
 * Contract for the news update list screen: it receives a list response from its presenter, is
 * given a DataManager and is told when to release.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface NewsUpdateListView extends MvpView {

  void showNewsUpdates(BaseResponseList newsUpdates);

  void injectDataManager(DataManager dataManager);

  void release();
}
