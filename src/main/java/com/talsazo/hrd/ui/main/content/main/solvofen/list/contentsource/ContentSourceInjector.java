package com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource;

/**
 * Static setters for the content source fragment's adapter and presenter.
 */
public final class ContentSourceInjector {
    public static void injectAdapter(SolvoFenListFragment target, SolvoFenAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectPresenter(SolvoFenListFragment target, SolvoFenListPresenter presenter) {
        target.presenter = presenter;
    }
}
