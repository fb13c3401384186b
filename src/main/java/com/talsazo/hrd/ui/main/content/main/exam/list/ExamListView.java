/*
 * A screen contract extending MvpView. It shows a BaseResponseList of exams, shows or removes
 * loading, resets the presenter, and loads the content or a numbered next page.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface ExamListView extends MvpView {
    void setDataManager(DataManager dataManager);

    void showExamList(BaseResponseList baseResponseList);

    void showLoading();

    void resetPresenter();

    void loadContent();

    void loadNextPage(int pageNumber);

    void removeLoadingItem();
}
