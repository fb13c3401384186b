package com.talsazo.hrd.ui.main.content.main.solvofen.list;

import com.talsazo.hrd.data.DataManager;

import vj.c_2;

/**
 * Builds a new public learning presenter on each get, reading the data manager from the provider
 * at that moment.
 */
public final class SolvoFenListPresenterFactory implements c_2<SolvoFenListPresenter> {
    private final lk.a_2<DataManager> dataManagerProvider;

    public SolvoFenListPresenterFactory(lk.a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static SolvoFenListPresenterFactory create(lk.a_2<DataManager> dataManagerProvider) {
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
