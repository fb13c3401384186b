/*
 * Sets the adapter and presenter fields of SurveyListFragment, the type these standalone-survey
 * injectors target, with one field per method.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.standalone;

public final class StandaloneSurveyMembersInjector {
    public static void injectAdapter(SurveyListFragment instance,
            StandaloneSurveyAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(SurveyListFragment instance,
            SurveyStandalonePresenter presenter) {
        instance.presenter = presenter;
    }
}
