/*
 * Static setters that place a LiveListAdapter and a LiveListPresenter into non-private fields of
 * LiveListFragment.
 */
package com.talsazo.hrd.ui.main.content.main.live.list;

public final class LiveListInjector {
    public static void injectAdapter(LiveListFragment target, LiveListAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectPresenter(LiveListFragment target, LiveListPresenter presenter) {
        target.presenter = presenter;
    }
}
