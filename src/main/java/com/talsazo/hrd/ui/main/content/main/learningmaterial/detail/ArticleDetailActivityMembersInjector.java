/*
 * Static setters that assign an ArticleDetailAdapter and a LearningMaterialDetailPresenter3 to the
 * fields of a LearningMaterialArticleDetailActivity.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

public final class ArticleDetailActivityMembersInjector {
    public static void injectAdapter(LearningMaterialArticleDetailActivity instance, ArticleDetailAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(LearningMaterialArticleDetailActivity instance, LearningMaterialDetailPresenter3 presenter) {
        instance.presenter = presenter;
    }
}
