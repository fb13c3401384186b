/*
 * Writes the given presenter into an InstructorDetailActivity's presenter field; a later call
 * replaces the earlier value.
 */
package app.instructor2;

import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity;

public final class InstructorDetailInjector {
    public static void injectView(InstructorDetailActivity instructorDetailActivity, InstructorProfilePresenter instructorProfilePresenter) {
        instructorDetailActivity.presenter = instructorProfilePresenter;
    }
}
