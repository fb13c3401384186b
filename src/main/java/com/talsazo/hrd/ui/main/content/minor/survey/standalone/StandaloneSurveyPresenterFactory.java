package com.talsazo.hrd.ui.main.content.minor.survey.standalone;

import com.talsazo.hrd.data.DataManager;

/**
 * Same pattern as the other factories, written with fully qualified provider types; each get()
 * returns a new presenter.
 */
public final class StandaloneSurveyPresenterFactory implements vj.c_2<SurveyStandalonePresenter> {
    private final lk.a_2<DataManager> dataManagerProvider;

    public StandaloneSurveyPresenterFactory(lk.a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public SurveyStandalonePresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static StandaloneSurveyPresenterFactory create(lk.a_2<DataManager> dataManagerProvider) {
        return new StandaloneSurveyPresenterFactory(dataManagerProvider);
    }

    public static SurveyStandalonePresenter newInstance(DataManager dataManager) {
        return new SurveyStandalonePresenter(dataManager);
    }
}
