/*
 * Sets the presenter and the schedule adapter directly on ScheduleActivity's fields, one field per
 * method, with no null check.
 */
package app.classes.schedule;

import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.schedule.ScheduleActivity;

import app.schedule2.ScheduleAdapter;

public final class ScheduleActivityInjector {
  public static void injectPresenter(ScheduleActivity instance, SchedulePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectHelper(ScheduleActivity instance, ScheduleAdapter helper) {
    instance.adapter = helper;
  }
}
