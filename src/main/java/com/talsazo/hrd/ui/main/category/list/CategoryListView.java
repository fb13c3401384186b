/*
 * Callbacks a category list presenter uses to show progress, set up the toolbar and display the
 * categories from a list response.
 */
package com.talsazo.hrd.ui.main.category.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface CategoryListView extends MvpView {
    void showProgress();

    void showCategories(BaseResponseList baseResponse);

    void attachDataManager(DataManager dataManager);

    void loadToolbar();
}
