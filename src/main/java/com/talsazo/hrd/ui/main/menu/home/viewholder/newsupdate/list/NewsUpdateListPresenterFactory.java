package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

/**
 * Each get() returns a new NewsUpdateListPresenter.
 */
public final class NewsUpdateListPresenterFactory implements vj.c_2<NewsUpdateListPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public NewsUpdateListPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Only wraps the constructor; nothing is cached.
     */
    public static NewsUpdateListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new NewsUpdateListPresenterFactory(dataManagerProvider);
    }

    /**
     * Builds a presenter from a DataManager that is already resolved.
     */
    public static NewsUpdateListPresenter newInstance(DataManager dataManager) {
        return new NewsUpdateListPresenter(dataManager);
    }

    @Override
    public NewsUpdateListPresenter get() {
        // Resolves the DataManager again on every call.
        return newInstance(dataManagerProvider.get());
    }
}
