/*
 * Static helpers that store a given adapter and presenter directly into the fields of an
 * EnrollSessionActivity instance.
 */
package app.curriculum;

import com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity;

public final class EnrollSessionInjector {
    public static void injectDelegate(
            EnrollSessionActivity instance,
            CurriculumAdapter adapter
    ) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(
            EnrollSessionActivity instance,
            EnrollSessionPresenter presenter
    ) {
        // Overwrites any presenter already set, and nothing here checks for null.
        instance.presenter = presenter;
    }
}
