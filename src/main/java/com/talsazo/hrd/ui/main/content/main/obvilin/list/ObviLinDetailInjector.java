package com.talsazo.hrd.ui.main.content.main.obvilin.list;

/**
 * Fills a list fragment with the second presenter variant and its matching adapter.
 */
public final class ObviLinDetailInjector {
    /**
     * Assigns the adapter despite the presenter name.
     */
    public static void injectSecondaryPresenter(ObviLinListFragment target, ObviLinListAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectPrimaryPresenter(ObviLinListFragment target, ObviLinListPresenter2 presenter) {
        target.presenter = presenter;
    }
}
