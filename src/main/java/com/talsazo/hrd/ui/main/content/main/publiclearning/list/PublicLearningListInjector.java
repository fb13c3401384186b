/*
 * Sets the fragment's adapter and presenter fields directly. Both are lateinit, so they must be
 * set before the fragment's onViewCreated uses them.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list;

/**
 * Static setters for the public learning list fragment.
 */
public final class PublicLearningListInjector {
    public static void injectAdapter(PublicLearningListFragment target, PublicLearningListAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectPresenter(PublicLearningListFragment target, PublicLearningListPresenter presenter) {
        target.presenter = presenter;
    }
}
