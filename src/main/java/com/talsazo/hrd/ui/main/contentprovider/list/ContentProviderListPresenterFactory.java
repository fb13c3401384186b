/*
 * Dagger factory that makes a new ContentProviderListPresenter from a DataManager taken from its
 * provider. The static create and newInstance methods let callers build the factory or the
 * presenter without going through the constructor.
 */
package com.talsazo.hrd.ui.main.contentprovider.list;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContentProviderListPresenterFactory implements Factory<ContentProviderListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ContentProviderListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static ContentProviderListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new ContentProviderListPresenterFactory(dataManagerProvider);
    }

    public static ContentProviderListPresenter newInstance(DataManager dataManager) {
        return new ContentProviderListPresenter(dataManager);
    }

    @Override
    public ContentProviderListPresenter get() {
        // The provider is asked on every call and a fresh presenter is built each time, so two
        // get() calls give two presenters; whether they share one DataManager depends on the
        // provider's binding.
        return newInstance(dataManagerProvider.get());
    }
}
