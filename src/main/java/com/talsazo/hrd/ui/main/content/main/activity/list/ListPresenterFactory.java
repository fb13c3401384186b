package com.talsazo.hrd.ui.main.content.main.activity.list;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Builds a new ActivityListPresenter on every get() call, using a DataManager taken from the
 * provider.
 */
public final class ListPresenterFactory implements c_2<ActivityListPresenter> {

    private final a_2<DataManager> provider;

    public ListPresenterFactory(a_2<DataManager> provider) {
        this.provider = provider;
    }

    /**
     * Same as the constructor, kept as a static entry point for generated wiring.
     */
    public static ListPresenterFactory create(a_2<DataManager> provider) {
        return new ListPresenterFactory(provider);
    }

    /**
     * Lets callers build a presenter directly from a DataManager without a provider.
     */
    public static ActivityListPresenter newInstance(DataManager dataManager) {
        return new ActivityListPresenter(dataManager);
    }

    @Override
    public ActivityListPresenter get() {
        // The provider is asked again on each call, so the presenter sees whatever DataManager it
        // hands back at that moment.
        return newInstance(provider.get());
    }
}
