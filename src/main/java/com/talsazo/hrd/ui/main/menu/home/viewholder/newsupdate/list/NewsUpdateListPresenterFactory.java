/*
 * Dagger factory that makes a new NewsUpdateListPresenter from a DataManager supplied by its
 * provider; newInstance builds one from a DataManager the caller already has, and create builds
 * the factory.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class NewsUpdateListPresenterFactory implements Factory<NewsUpdateListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public NewsUpdateListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static NewsUpdateListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new NewsUpdateListPresenterFactory(dataManagerProvider);
    }

    public static NewsUpdateListPresenter newInstance(DataManager dataManager) {
        return new NewsUpdateListPresenter(dataManager);
    }

    @Override
    public NewsUpdateListPresenter get() {
        // A fresh DataManager lookup and a fresh presenter on each call, so presenters from this
        // factory are never shared.
        return newInstance(dataManagerProvider.get());
    }
}
