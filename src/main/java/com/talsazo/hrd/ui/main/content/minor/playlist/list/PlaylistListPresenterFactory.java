package com.talsazo.hrd.ui.main.content.minor.playlist.list;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Builds a new PlaylistListPresenter on every get() call, with no caching, so each request gets
 * its own presenter.
 */
public final class PlaylistListPresenterFactory implements c_2<PlaylistListPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public PlaylistListPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public PlaylistListPresenter get() {
        // The DataManager is fetched from the provider at call time, not when the factory is
        // constructed.
        return newInstance(dataManagerProvider.get());
    }

    public static PlaylistListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new PlaylistListPresenterFactory(dataManagerProvider);
    }

    /**
     * Static path that skips the provider and builds a presenter from an existing DataManager.
     */
    public static PlaylistListPresenter newInstance(DataManager dataManager) {
        return new PlaylistListPresenter(dataManager);
    }
}
