/*
 * Assigns a given presenter to a CourseTabFragment's presenter field.
 */
package app.coursetab;

public final class ApproveInjector {
    public static void injectSession(CourseTabFragment target, CourseTabPresenter myPresenter) {
        target.presenter = myPresenter;
    }
}
