/*
 * A Dagger Factory for LearningMaterialDetailPresenter3. Each get call fetches a DataManager from
 * the stored Provider and gives it to newInstance, so every call returns a new presenter. create
 * builds the factory around a provider, and newInstance constructs a presenter directly from a
 * DataManager.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticleDetailPresenterFactory implements Factory<LearningMaterialDetailPresenter3> {
    private final Provider<DataManager> dataManagerProvider;

    public ArticleDetailPresenterFactory(Provider<DataManager> provider) {
        this.dataManagerProvider = provider;
    }

    @Override
    public LearningMaterialDetailPresenter3 get() {
        return newInstance(this.dataManagerProvider.get());
    }

    public static ArticleDetailPresenterFactory create(Provider<DataManager> provider) {
        return new ArticleDetailPresenterFactory(provider);
    }

    public static LearningMaterialDetailPresenter3 newInstance(DataManager dataManager) {
        return new LearningMaterialDetailPresenter3(dataManager);
    }
}
