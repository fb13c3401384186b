/*
 * Contract that lets a presenter give a list screen a DataManager, ask it to refresh, and show a
 * BaseResponseList.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface ListView extends MvpView {

    void refresh();
    void setDataManager(DataManager dataManager);
    void showList(BaseResponseList response);
}
