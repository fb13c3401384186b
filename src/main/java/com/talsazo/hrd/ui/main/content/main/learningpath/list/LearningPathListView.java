/*
 * View contract for the learning-path list. It covers showing a BaseResponseList, loading state,
 * starting the presenter, requesting data, paging by page number and removing a pending item.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface LearningPathListView extends MvpView {
    void showContentList(BaseResponseList contentList);

    void setDataManager(DataManager dataManager);

    void hideLoading();

    void startPresenter();

    void requestData();

    void loadNextPage(int nextPage);

    void removePendingItem();
}
