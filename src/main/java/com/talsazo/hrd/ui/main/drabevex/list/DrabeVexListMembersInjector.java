package com.talsazo.hrd.ui.main.drabevex.list;

/**
 * Assigns the adapter and presenter straight into the fragment's fields.
 */
public final class DrabeVexListMembersInjector {
    public static void injectAdapter(DrabeVexListFragment instance, DrabeVexAdapter adapter) {
        instance.adapter = adapter;
    }

    /**
     * Any earlier presenter is replaced and is not released here.
     */
    public static void injectPresenter(DrabeVexListFragment instance, DrabeVexListPresenter presenter) {
        instance.presenter = presenter;
    }
}
