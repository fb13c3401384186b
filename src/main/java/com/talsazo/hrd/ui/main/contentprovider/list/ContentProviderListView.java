/*
 * Contract a content provider list screen implements so its presenter can push result pages, an
 * empty state, the DataManager and the removal of a trailing loading row.
 */
package com.talsazo.hrd.ui.main.contentprovider.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface ContentProviderListView extends MvpView {

  void showContentProviders(BaseResponseList contentProviders);

  void injectDataManager(DataManager dataManager);

  void release();

  void showNoResults();

  void loadData();

  void loadNextPage(int page);

  void removeLoadingItem();
}
