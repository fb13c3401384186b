package com.talsazo.hrd.ui.main.content.minor.survey.detail;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Builds a new SurveyDetailPresenter per get(), reading the DataManager from the provider each
 * time.
 */
public final class SurveyDetailPresenterFactory implements c_2<SurveyDetailPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public SurveyDetailPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public SurveyDetailPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static SurveyDetailPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new SurveyDetailPresenterFactory(dataManagerProvider);
    }

    public static SurveyDetailPresenter newInstance(DataManager dataManager) {
        return new SurveyDetailPresenter(dataManager);
    }
}
