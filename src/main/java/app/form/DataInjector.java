/*
 * Static helpers that set a SectionFormFragment's fields: injectTarget sets the adapter and
 * injectSource sets the presenter.
 */
package app.form;

import app.survey.SurveyQuestionAdapter;

public final class DataInjector {
    public static void injectTarget(
            SectionFormFragment instance,
            SurveyQuestionAdapter adapter
    ) {
        instance.adapter = adapter;
    }

    public static void injectSource(
            SectionFormFragment instance,
            UploadPresenter presenter
    ) {
        instance.presenter = presenter;
    }
}
