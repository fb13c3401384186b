/*
 * A Dagger factory that supplies PublicLearningListPresenter instances. The provider is stored
 * when the factory is built and read only inside get, so each presenter gets whatever DataManager
 * the provider returns at that moment. create and the constructor build the same factory.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new public learning presenter on each get, reading the data manager from the provider
 * at that moment.
 */
public final class PublicLearningListPresenterFactory implements Factory<PublicLearningListPresenter> {
    /**
     * Kept unresolved so the DataManager is asked for only when a presenter is needed.
     */
    private final Provider<DataManager> dataManagerProvider;

    public PublicLearningListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static PublicLearningListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new PublicLearningListPresenterFactory(dataManagerProvider);
    }

    /**
     * Lets callers construct the presenter directly with a data manager they already hold,
     * bypassing the provider.
     */
    public static PublicLearningListPresenter newInstance(DataManager dataManager) {
        return new PublicLearningListPresenter(dataManager);
    }

    /**
     * Each call produces a separate presenter instance.
     */
    @Override
    public PublicLearningListPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }


}
