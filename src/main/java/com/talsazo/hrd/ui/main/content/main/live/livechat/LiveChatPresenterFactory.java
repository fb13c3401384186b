/*
 * Dagger Factory for LiveChatPresenter. create stores a DataManager provider, and get hands the
 * DataManager it supplies to newInstance, the static constructor wrapper that also works without a
 * provider.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LiveChatPresenterFactory implements Factory<LiveChatPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public LiveChatPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static LiveChatPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new LiveChatPresenterFactory(dataManagerProvider);
    }

    public static LiveChatPresenter newInstance(DataManager dataManager) {
        return new LiveChatPresenter(dataManager);
    }

    @Override
    public LiveChatPresenter get() {
        // Builds a separate presenter on every call; this factory keeps no instance.
        return newInstance(this.dataManagerProvider.get());
    }
}
