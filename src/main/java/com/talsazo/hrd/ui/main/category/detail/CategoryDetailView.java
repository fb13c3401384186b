/*
 * Callbacks a category detail presenter uses to show the category, its subcategories and progress.
 */
package com.talsazo.hrd.ui.main.category.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.category.Category;
import com.talsazo.hrd.data.model.response.success.category.SubCategory;

import java.util.ArrayList;

public interface CategoryDetailView extends MvpView {
    void showProgress();

    void showSubCategories(ArrayList<SubCategory> subCategoryList);

    void showCategory(Category category);

    /**
     * Receives the failed list response as a whole instead of a message string.
     */
    void showResponseError(BaseResponseList baseResponse);

    void attachDataManager(DataManager dataManager);
}
