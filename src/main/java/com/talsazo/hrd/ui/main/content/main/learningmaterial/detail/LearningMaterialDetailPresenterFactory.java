/*
 * Supplies dependency injection with a way to create the learning material detail presenter.
 * create wraps a DataManager provider, get pulls a manager from it, and newInstance calls the
 * constructor.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new learning material detail presenter on each get(), reading the data manager from its
 * provider at that time.
 */
public final class LearningMaterialDetailPresenterFactory implements Factory<LearningMaterialDetailPresenter> {
    /**
     * The provider is kept instead of a DataManager, so the manager is looked up again on every
     * get.
     */
    private final Provider<DataManager> dataManagerProvider;

    public LearningMaterialDetailPresenterFactory(Provider<DataManager> provider) {
        this.dataManagerProvider = provider;
    }

    @Override
    public LearningMaterialDetailPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }

    /**
     * Only forwards the provider to the constructor.
     */
    public static LearningMaterialDetailPresenterFactory create(Provider<DataManager> provider) {
        return new LearningMaterialDetailPresenterFactory(provider);
    }

    /**
     * Static construction path that takes a data manager directly, without going through a
     * provider.
     */
    public static LearningMaterialDetailPresenter newInstance(DataManager dataManager) {
        return new LearningMaterialDetailPresenter(dataManager);
    }
}
