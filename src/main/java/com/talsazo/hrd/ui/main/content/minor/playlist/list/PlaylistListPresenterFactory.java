/*
 * Supplies PlaylistListPresenter objects to Dagger through its Factory interface, keeping only a
 * DataManager provider. The instance method get funnels into the static newInstance, which can
 * also build a presenter straight from a ready DataManager, while create wraps a provider in a new
 * factory.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PlaylistListPresenterFactory implements Factory<PlaylistListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public PlaylistListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public PlaylistListPresenter get() {
        // Asks the provider on every call and builds a new presenter each time. Whether presenters
        // share one DataManager depends on the provider, since this factory caches nothing.
        return newInstance(dataManagerProvider.get());
    }

    public static PlaylistListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new PlaylistListPresenterFactory(dataManagerProvider);
    }

    public static PlaylistListPresenter newInstance(DataManager dataManager) {
        return new PlaylistListPresenter(dataManager);
    }
}
