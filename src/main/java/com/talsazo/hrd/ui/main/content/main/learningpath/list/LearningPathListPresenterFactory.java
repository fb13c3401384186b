/*
 * Dagger Factory for LearningPathListPresenter. create stores a DataManager provider, get pulls a
 * DataManager from it, and newInstance builds the presenter from any DataManager without needing a
 * provider.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LearningPathListPresenterFactory implements Factory<LearningPathListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public LearningPathListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static LearningPathListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new LearningPathListPresenterFactory(dataManagerProvider);
    }

    public static LearningPathListPresenter newInstance(DataManager dataManager) {
        return new LearningPathListPresenter(dataManager);
    }

    @Override
    public LearningPathListPresenter get() {
        // Nothing is cached: every get() call fetches a DataManager and returns a fresh presenter
        // instance.
        return newInstance(this.dataManagerProvider.get());
    }


}
