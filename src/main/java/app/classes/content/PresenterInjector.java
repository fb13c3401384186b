/*
 * Static helpers that write a ContentAdapter and a ClassDetailPresenter straight into a
 * ScheduleContentFragment's fields.
 */
package app.classes.content;

public final class PresenterInjector {
  public static void injectView(ScheduleContentFragment instance, ContentAdapter presenter) {
    instance.adapter = presenter;
  }

  public static void injectPresenter(ScheduleContentFragment instance,
      ClassDetailPresenter presenter) {
    instance.presenter = presenter;
  }
}
