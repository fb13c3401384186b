/*
 * A Dagger Factory for FlashCardDetailPresenter. get reads a DataManager from the held Provider on
 * every call and passes it to newInstance, so each call creates a separate presenter. create wraps
 * a provider, and newInstance builds a presenter from a DataManager alone.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlashCardDetailPresenterFactory implements Factory<FlashCardDetailPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public FlashCardDetailPresenterFactory(Provider<DataManager> provider) {
        this.dataManagerProvider = provider;
    }

    @Override
    public FlashCardDetailPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }

    public static FlashCardDetailPresenterFactory create(Provider<DataManager> provider) {
        return new FlashCardDetailPresenterFactory(provider);
    }

    public static FlashCardDetailPresenter newInstance(DataManager dataManager) {
        return new FlashCardDetailPresenter(dataManager);
    }
}
