/*
 * View contract for the content-source list: it shows a BaseResponseList, an empty state or an
 * error, hides loading, dismisses a dialog and accepts a DataManager.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface ContentSourceView extends MvpView {
    void setDataManager(DataManager dataManager);

    void hideLoading();

    void showEmpty();

    void showSourceList(BaseResponseList sourceList);

    void showError();

    void dismissDialog();
}
