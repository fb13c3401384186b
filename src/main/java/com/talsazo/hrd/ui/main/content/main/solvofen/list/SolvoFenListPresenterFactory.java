package com.talsazo.hrd.ui.main.content.main.solvofen.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new public learning presenter on each get, reading the data manager from the provider
 * at that moment.
 */
public final class SolvoFenListPresenterFactory implements Factory<SolvoFenListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public SolvoFenListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static SolvoFenListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new SolvoFenListPresenterFactory(dataManagerProvider);
    }

    /**
     * Lets callers construct the presenter directly with a data manager they already hold,
     * bypassing the provider.
     */
    public static SolvoFenListPresenter newInstance(DataManager dataManager) {
        return new SolvoFenListPresenter(dataManager);
    }

    /**
     * Each call produces a separate presenter instance.
     */
    @Override
    public SolvoFenListPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }


}
