/*
 * Dagger factory for ContentProgramListPresenter. The graph calls get() whenever a presenter is
 * needed, which resolves a DataManager and passes it to newInstance. newInstance is also usable on
 * its own when a DataManager is already at hand.
 */
package com.talsazo.hrd.ui.main.contentprogram.list;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * A new ContentProgramListPresenter is built on every get() call.
 */
public final class ContentProgramListPresenterFactory implements Factory<ContentProgramListPresenter> {
    /**
     * Kept as a provider rather than a resolved value, so whether each presenter shares one
     * DataManager is up to the provider.
     */
    private final Provider<DataManager> dataManagerProvider;

    public ContentProgramListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Only wraps the constructor; each call returns a separate factory.
     */
    public static ContentProgramListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new ContentProgramListPresenterFactory(dataManagerProvider);
    }

    /**
     * Builds a presenter directly from an already resolved DataManager.
     */
    public static ContentProgramListPresenter newInstance(DataManager dataManager) {
        return new ContentProgramListPresenter(dataManager);
    }

    @Override
    public ContentProgramListPresenter get() {
        // The provider is read on each call, so the DataManager is fetched at that point.
        return newInstance(dataManagerProvider.get());
    }
}
