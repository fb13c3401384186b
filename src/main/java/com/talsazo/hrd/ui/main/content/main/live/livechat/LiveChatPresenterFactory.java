package com.talsazo.hrd.ui.main.content.main.live.livechat;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Builds a new chat presenter on each get, reading the data manager from the provider at that
 * moment.
 */
public final class LiveChatPresenterFactory implements c_2<LiveChatPresenter> {
    private final lk.a_2<DataManager> dataManagerProvider;

    public LiveChatPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static LiveChatPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new LiveChatPresenterFactory(dataManagerProvider);
    }

    /**
     * Lets callers construct the presenter directly with a data manager they already hold.
     */
    public static LiveChatPresenter newInstance(DataManager dataManager) {
        return new LiveChatPresenter(dataManager);
    }

    /**
     * Each call produces a distinct presenter.
     */
    @Override
    public LiveChatPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
