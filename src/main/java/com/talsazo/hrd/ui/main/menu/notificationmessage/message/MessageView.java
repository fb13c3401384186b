/*
 * Callbacks the message screen's view offers its presenter: refresh and retry, receiving a
 * DataManager, showing messages, filters, an error text or an empty state, and showing or hiding
 * loading.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.messenger.Filter;
import com.talsazo.hrd.data.model.response.success.messenger.Messenger;

import java.util.ArrayList;

public interface MessageView extends MvpView {
    void onRefresh();
    void setDataManager(DataManager dataManager);
    void showMessages(ArrayList<Messenger> messageResponseList);
    void showEmptyState();
    void showError(String error);
    void onRetry();
    /**
     * Filter here is the messenger response type, not the filter package class used by the related
     * material screen.
     */
    void showFilters(ArrayList<Filter> filters);
    void hideLoading();
    void showLoading();

}
