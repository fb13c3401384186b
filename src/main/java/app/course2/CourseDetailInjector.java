/*
 * Stores the given presenter in a CourseDetailActivity's presenter field, with no checks on either
 * argument.
 */
package app.course2;

import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity;

public final class CourseDetailInjector {
    public static void injectView(CourseDetailActivity courseDetailActivity, CourseDetailPresenter presenter) {
        courseDetailActivity.presenter = presenter;
    }
}
