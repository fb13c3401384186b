package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseProgress;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial;

import java.util.ArrayList;

/**
 * Article screen contract; showArticleDetail takes the same four arguments as the material detail
 * view's showMaterial.
 */
public interface ArticleDetailView extends MvpView {
    void showArticleDetail(LearningMaterial learningMaterial, ArrayList<LearningMaterial> materials, Criteria criteria, BaseResponseList responseList);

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

    void hideEmptyState();

    /** Shows the progress dialog that showLoading built. */
    void showProgress();

    void setupToolbar();

    /** Reopens the article the way it was opened (playlist, learning path or alone). */
    void finishWithResult(int materialId);

    /** A course slot may ask for the learner's identification before the article loads. */
    void checkIdentificationThenLoad();

    /** Fetches the article the way it was opened (onboard, learning path, course, class or alone). */
    void fetchContent();

    /** Shows the loaded article's rows. */
    void loadData();

    /** A request starts: the empty (loading) state shows. */
    @Override
    default void hideProgress() {
        showEmptyState();
    }

    /** A request ended. */
    @Override
    default void showContent() {
        hideEmptyState();
    }
}
