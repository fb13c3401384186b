/*
 * The callbacks the presenter uses to drive the list screen. They cover page delivery,
 * data-manager setup, toolbar setup, loading the next page, and removing the loading placeholder.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

/**
 * View contract for the public learning content list.
 */
public interface PublicLearningListView extends MvpView {
    void showContentList(BaseResponseList contentList);

    void setDataManager(DataManager dataManager);

    void hideLoading();

    void startPresenter();

    void loadData();

    void loadNextPage(int pageNumber);

    void removePendingItem();
}
