package com.talsazo.hrd.ui.main.drabevex.list;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * A new DrabeVexListPresenter is built on every get() call.
 */
public final class DrabeVexListPresenterFactory implements Factory<DrabeVexListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public DrabeVexListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Only wraps the constructor; each call returns a separate factory.
     */
    public static DrabeVexListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new DrabeVexListPresenterFactory(dataManagerProvider);
    }

    /**
     * Builds a presenter directly from an already resolved DataManager.
     */
    public static DrabeVexListPresenter newInstance(DataManager dataManager) {
        return new DrabeVexListPresenter(dataManager);
    }

    @Override
    public DrabeVexListPresenter get() {
        // The provider is read on each call, so the DataManager is fetched at that point.
        return newInstance(dataManagerProvider.get());
    }
}
