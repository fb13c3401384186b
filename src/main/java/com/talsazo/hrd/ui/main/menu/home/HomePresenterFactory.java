package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

/**
 * Each get() creates its own HomePresenter, so no instance is shared.
 */
public final class HomePresenterFactory implements vj.c_2<HomePresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public HomePresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Only wraps the constructor and adds no caching.
     */
    public static HomePresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new HomePresenterFactory(dataManagerProvider);
    }

    /**
     * Builds a presenter from a DataManager that is already resolved.
     */
    public static HomePresenter newInstance(DataManager dataManager) {
        return new HomePresenter(dataManager);
    }

    @Override
    public HomePresenter get() {
        // Asks the provider for a DataManager every time a presenter is made.
        return newInstance(dataManagerProvider.get());
    }
}
