package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new learning material detail presenter on each get(), reading the data manager from its
 * provider at that time.
 */
public final class ObviLinDetailPresenterFactory implements Factory<ObviLinDetailPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ObviLinDetailPresenterFactory(Provider<DataManager> provider) {
        this.dataManagerProvider = provider;
    }

    @Override
    public ObviLinDetailPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }

    public static ObviLinDetailPresenterFactory create(Provider<DataManager> provider) {
        return new ObviLinDetailPresenterFactory(provider);
    }

    /**
     * Static construction path that takes a data manager directly, without going through a
     * provider.
     */
    public static ObviLinDetailPresenter newInstance(DataManager dataManager) {
        return new ObviLinDetailPresenter(dataManager);
    }
}
