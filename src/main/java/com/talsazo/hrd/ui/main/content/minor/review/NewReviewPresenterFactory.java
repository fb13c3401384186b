/*
 * Supplies NewReviewPresenter objects to Dagger through its Factory interface, keeping only a
 * DataManager provider. The static create wraps a provider, and newInstance builds a presenter
 * directly from a DataManager.
 */
package com.talsazo.hrd.ui.main.content.minor.review;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NewReviewPresenterFactory implements Factory<NewReviewPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public NewReviewPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public NewReviewPresenter get() {
        // Asks the provider on every call and builds a new presenter each time, because this
        // factory caches nothing itself.
        return newInstance(dataManagerProvider.get());
    }

    public static NewReviewPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new NewReviewPresenterFactory(dataManagerProvider);
    }

    public static NewReviewPresenter newInstance(DataManager dataManager) {
        return new NewReviewPresenter(dataManager);
    }
}
