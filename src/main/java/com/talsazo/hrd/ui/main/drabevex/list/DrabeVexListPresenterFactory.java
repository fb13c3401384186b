package com.talsazo.hrd.ui.main.drabevex.list;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * A new DrabeVexListPresenter is built on every get() call.
 */
public final class DrabeVexListPresenterFactory implements c_2<DrabeVexListPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public DrabeVexListPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Only wraps the constructor; each call returns a separate factory.
     */
    public static DrabeVexListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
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
