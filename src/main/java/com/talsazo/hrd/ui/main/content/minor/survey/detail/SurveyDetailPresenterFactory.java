/*
 * Supplies SurveyDetailPresenter objects to Dagger through its Factory interface, holding only a
 * DataManager provider. get delegates to the static newInstance, which can also be called directly
 * with a DataManager, and create wraps a provider in a new factory.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.detail;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SurveyDetailPresenterFactory implements Factory<SurveyDetailPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public SurveyDetailPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public SurveyDetailPresenter get() {
        // The provider is queried on every call, so each call returns a new presenter; any sharing
        // of the DataManager comes from the provider.
        return newInstance(dataManagerProvider.get());
    }

    public static SurveyDetailPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new SurveyDetailPresenterFactory(dataManagerProvider);
    }

    public static SurveyDetailPresenter newInstance(DataManager dataManager) {
        return new SurveyDetailPresenter(dataManager);
    }
}
