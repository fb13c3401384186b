/*
 * Callbacks the search result pages implement: taking a DataManager, applying a playlist content
 * setting, and showing a list response of results.
 */
package com.talsazo.hrd.ui.main.search.viewpager;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting;

public interface SearchViewPagerView extends MvpView {
    void setDataManager(DataManager dataManager);
    void showContentSettings(PlaylistContentSetting contentSetting);
    void showResults(BaseResponseList data);
}
