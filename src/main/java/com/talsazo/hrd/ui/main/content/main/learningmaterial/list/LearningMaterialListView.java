/*
 * Contract a learning material list screen implements so a presenter can push it a page of
 * content, one learning content item, filter choices and a DataManager, on top of the base MvpView
 * calls.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.category.SubCategory;
import com.talsazo.hrd.data.model.response.success.filter.Filter;
import com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent;

import java.util.ArrayList;

/**
 * View contract for the learning material list; content, single item and filters arrive
 * separately.
 */
public interface LearningMaterialListView extends MvpView {
    /**
     * Takes the whole BaseResponseList rather than just its results, so the view also sees the
     * paging fields.
     */
    void showContentList(BaseResponseList contentList);

    void setDataManager(DataManager dataManager);

    void hideLoading();

    void showLearningContent(LearningContent content);

    /**
     * The selected categories are passed next to the filters so the view can show which ones are
     * chosen.
     */
    void showFilters(ArrayList<Filter> filters, ArrayList<SubCategory> selectedCategoryList);
}
