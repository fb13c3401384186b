/*
 * Callbacks the related material screen implements: receiving a DataManager, showing a list
 * response of materials, ending loading, and showing filter options.
 */
package com.talsazo.hrd.ui.main.relatematerial;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.category.SubCategory;
import com.talsazo.hrd.data.model.response.success.filter.Filter;

import java.util.ArrayList;

public interface RelatedMaterialView extends MvpView {
    void setDataManager(DataManager dataManager);
    void showRelatedMaterials(BaseResponseList response);
    void hideLoading();
    /**
     * Takes two lists: Filter entries from the filter package and SubCategory entries from the
     * category package.
     */
    void showFilters(ArrayList<Filter> filterArrayList, ArrayList<SubCategory> mainActivityArrayList);
}
