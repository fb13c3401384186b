/*
 * Supplies ReviewPresenter objects to Dagger through its Factory interface, keeping only a
 * DataManager provider. The static create gives provider-based construction, and newInstance
 * builds a presenter directly from a DataManager.
 */
package com.talsazo.hrd.ui.main.content.minor.review;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReviewContentPresenterFactory implements Factory<ReviewPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ReviewContentPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public ReviewPresenter get() {
        // Pulls a DataManager from the provider on each call and wraps it in a new
        // ReviewPresenter, so no instance is reused here.
        return newInstance(dataManagerProvider.get());
    }

    public static ReviewContentPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new ReviewContentPresenterFactory(dataManagerProvider);
    }

    public static ReviewPresenter newInstance(DataManager dataManager) {
        return new ReviewPresenter(dataManager);
    }
}
