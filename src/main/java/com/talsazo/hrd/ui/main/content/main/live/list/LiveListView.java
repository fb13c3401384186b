/*
 * View contract for the live list: it shows a BaseResponseList, takes a DataManager and hides its
 * loading indicator.
 */
package com.talsazo.hrd.ui.main.content.main.live.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface LiveListView extends MvpView {
    void showLiveList(BaseResponseList contents);

    void setDataManager(DataManager dataManager);

    void hideLoading();
}
