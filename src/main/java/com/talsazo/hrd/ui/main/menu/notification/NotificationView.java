/*
 * Callbacks a notification screen implements: refresh, accepting a DataManager, and showing either
 * a list response of notifications or an empty state.
 */
package com.talsazo.hrd.ui.main.menu.notification;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface NotificationView extends MvpView {
    void onRefresh();
    void setDataManager(DataManager dataManager);
    void showNotifications(BaseResponseList notifications);
    void showEmptyState();

}
