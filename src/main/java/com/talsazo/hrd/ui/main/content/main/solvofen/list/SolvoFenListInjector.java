package com.talsazo.hrd.ui.main.content.main.solvofen.list;

/**
 * Static setters for the public learning list fragment.
 */
public final class SolvoFenListInjector {
    public static void injectAdapter(SolvoFenListFragment target, SolvoFenListAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectPresenter(SolvoFenListFragment target, SolvoFenListPresenter presenter) {
        target.presenter = presenter;
    }
}
