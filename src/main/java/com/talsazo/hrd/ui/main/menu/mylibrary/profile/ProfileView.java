/*
 * Callbacks the profile screen's view exposes to its presenter: refresh and retry, taking a
 * DataManager, showing content types with a badge count, an empty state, or ending loading.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.profile;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseContentType;

import java.util.List;

public interface ProfileView extends MvpView {
    void onRefresh();
    void setDataManager(DataManager dataManager);
    void onRetry();
    void showContentTypes(List<BaseContentType> objectList,int badgeCount);
    void showEmptyState();
    void hideLoading();


}
