package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseProgress;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin;

import java.util.ArrayList;

/**
 * Article screen contract; showArticleDetail takes the same four arguments as the material detail
 * view's showMaterial.
 */
public interface ArticleDetailView extends MvpView {
    void showArticleDetail(ObviLin obviLin, ArrayList<ObviLin> materials, Criteria criteria, BaseResponseList responseList);

    void showArticleTitle(String title);

    void showArticleProgress(BaseProgress baseProgress);

    void setDataManager(DataManager dataManager);

    void showLoading();

    void hideLoading();

    void updatePagePosition(int current, int total);

    /**
     * Shown when there is no article content to display.
     */
    void showEmptyState();
}
