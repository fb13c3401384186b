/*
 * Dagger factory that makes a new MorePresenter from a DataManager taken from its provider;
 * newInstance builds one from a DataManager already in hand.
 */
package com.talsazo.hrd.ui.main.menu.more;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MorePresenterFactory implements Factory<MorePresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public MorePresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MorePresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new MorePresenterFactory(dataManagerProvider);
    }

    public static MorePresenter newInstance(DataManager dataManager) {
        return new MorePresenter(dataManager);
    }

    @Override
    public MorePresenter get() {
        // The provider is asked again per call, and each call returns a separate MorePresenter.
        return newInstance(dataManagerProvider.get());
    }
}
