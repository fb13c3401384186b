/*
 * Dagger Factory that produces PublicLearningListPresenter. create wraps a DataManager provider,
 * get fetches from it, and newInstance calls the presenter constructor with whatever DataManager
 * it is given.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContentSourcePresenterFactory implements Factory<PublicLearningListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ContentSourcePresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static ContentSourcePresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new ContentSourcePresenterFactory(dataManagerProvider);
    }

    public static PublicLearningListPresenter newInstance(DataManager dataManager) {
        return new PublicLearningListPresenter(dataManager);
    }

    @Override
    public PublicLearningListPresenter get() {
        // Nothing is memoized, so two get() calls return two distinct presenters.
        return newInstance(this.dataManagerProvider.get());
    }


}
