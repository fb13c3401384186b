/*
 * Dagger factory that makes a new SuperAdminPresenter from a DataManager supplied by its provider;
 * create and newInstance let callers skip the constructor.
 */
package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SuperAdminPresenterFactory implements Factory<SuperAdminPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public SuperAdminPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static SuperAdminPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new SuperAdminPresenterFactory(dataManagerProvider);
    }

    public static SuperAdminPresenter newInstance(DataManager dataManager) {
        return new SuperAdminPresenter(dataManager);
    }

    @Override
    public SuperAdminPresenter get() {
        // Calls the provider each time and wraps the result in a new presenter, so every get()
        // returns a different SuperAdminPresenter.
        return newInstance(dataManagerProvider.get());
    }
}
