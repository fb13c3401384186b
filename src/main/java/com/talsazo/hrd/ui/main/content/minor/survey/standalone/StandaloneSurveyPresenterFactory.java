/*
 * Supplies SurveyStandalonePresenter objects to Dagger through its Factory interface, holding only
 * a DataManager provider. The static create wraps a provider in a factory, and newInstance builds
 * a presenter straight from a DataManager without any provider.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.standalone;

import com.talsazo.hrd.data.DataManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StandaloneSurveyPresenterFactory implements Factory<SurveyStandalonePresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public StandaloneSurveyPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public SurveyStandalonePresenter get() {
        // Each call asks the provider for a DataManager and constructs a new presenter. This
        // factory keeps no earlier instance.
        return newInstance(dataManagerProvider.get());
    }

    public static StandaloneSurveyPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new StandaloneSurveyPresenterFactory(dataManagerProvider);
    }

    public static SurveyStandalonePresenter newInstance(DataManager dataManager) {
        return new SurveyStandalonePresenter(dataManager);
    }
}
