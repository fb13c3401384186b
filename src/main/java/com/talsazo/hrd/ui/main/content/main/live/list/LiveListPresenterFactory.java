package com.talsazo.hrd.ui.main.content.main.live.list;

import com.talsazo.hrd.data.DataManager;

import vj.c_2;

/**
 * Builds a new live list presenter on each get, reading the data manager from the provider at that
 * moment.
 */
public final class LiveListPresenterFactory implements c_2<LiveListPresenter> {
    private final lk.a_2<DataManager> dataManagerProvider;

    public LiveListPresenterFactory(lk.a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static LiveListPresenterFactory create(lk.a_2<DataManager> dataManagerProvider) {
        return new LiveListPresenterFactory(dataManagerProvider);
    }

    /**
     * Lets callers construct the presenter directly with a data manager they already hold,
     * bypassing the provider.
     */
    public static LiveListPresenter newInstance(DataManager dataManager) {
        return new LiveListPresenter(dataManager);
    }

    /**
     * Each call produces a distinct presenter.
     */
    @Override
    public LiveListPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }


}
