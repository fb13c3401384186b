/*
 * Dagger factory that makes a new HomePresenter from a DataManager taken from its provider;
 * newInstance builds one from a DataManager already in hand.
 */
package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class HomePresenterFactory implements Factory<HomePresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public HomePresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static HomePresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new HomePresenterFactory(dataManagerProvider);
    }

    public static HomePresenter newInstance(DataManager dataManager) {
        return new HomePresenter(dataManager);
    }

    @Override
    public HomePresenter get() {
        // The provider is queried anew on each call, and every call yields a separate
        // HomePresenter.
        return newInstance(dataManagerProvider.get());
    }
}
