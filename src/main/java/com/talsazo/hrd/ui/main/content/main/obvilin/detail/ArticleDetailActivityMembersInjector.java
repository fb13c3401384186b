package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

/**
 * Assigns the article detail activity's adapter and presenter fields directly; both must be
 * reachable from this package.
 */
public final class ArticleDetailActivityMembersInjector {
    public static void injectAdapter(ObviLinArticleDetailActivity instance, ArticleDetailAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(ObviLinArticleDetailActivity instance, ObviLinDetailPresenter3 presenter) {
        instance.presenter = presenter;
    }
}
