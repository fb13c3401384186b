/*
 * Dagger Factory for LiveListPresenter that holds a DataManager provider. get passes the
 * provider's DataManager to newInstance, which calls the presenter's constructor.
 */
package com.talsazo.hrd.ui.main.content.main.live.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LiveListPresenterFactory implements Factory<LiveListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public LiveListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static LiveListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new LiveListPresenterFactory(dataManagerProvider);
    }

    public static LiveListPresenter newInstance(DataManager dataManager) {
        return new LiveListPresenter(dataManager);
    }

    @Override
    public LiveListPresenter get() {
        // A new presenter is built on each call, so this factory keeps no instance between calls.
        return newInstance(this.dataManagerProvider.get());
    }


}
