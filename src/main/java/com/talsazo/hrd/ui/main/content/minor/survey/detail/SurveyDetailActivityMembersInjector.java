/*
 * Sets a SurveyDetailActivity's presenter and, through injectHelper, stores a SurveyDetailHelper
 * in the activity's field named adapter.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.detail;

public final class SurveyDetailActivityMembersInjector {
    public static void injectHelper(SurveyDetailActivity instance, SurveyDetailHelper helper) {
        instance.adapter = helper;
    }

    public static void injectPresenter(SurveyDetailActivity instance,
            SurveyDetailPresenter presenter) {
        instance.presenter = presenter;
    }
}
