package com.talsazo.hrd.ui.main.menu.more;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() returns a new MorePresenter rather than a shared one.
 */
public final class MorePresenterFactory implements c_2<MorePresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public MorePresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Only wraps the constructor and adds no caching.
     */
    public static MorePresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new MorePresenterFactory(dataManagerProvider);
    }

    /**
     * Builds a presenter directly from an already resolved DataManager.
     */
    public static MorePresenter newInstance(DataManager dataManager) {
        return new MorePresenter(dataManager);
    }

    @Override
    public MorePresenter get() {
        // The provider is asked for a DataManager on every call.
        return newInstance(dataManagerProvider.get());
    }
}
