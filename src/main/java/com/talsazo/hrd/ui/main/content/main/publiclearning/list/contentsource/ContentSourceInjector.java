/*
 * Static setters that place a PublicLearningAdapter and a PublicLearningListPresenter into
 * non-private fields of PublicLearningListFragment. Each field stays unset until its setter is
 * called.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource;

public final class ContentSourceInjector {
    public static void injectAdapter(PublicLearningListFragment target, PublicLearningAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectPresenter(PublicLearningListFragment target, PublicLearningListPresenter presenter) {
        target.presenter = presenter;
    }
}
