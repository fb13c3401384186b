/*
 * Static helpers that write an InstructorListAdapter and a HomePresenter into an
 * InstructorListActivity's adapter and presenter fields, so the activity receives these
 * collaborators instead of building them.
 */
package app.presenter;

import com.talsazo.hrd.ui.main.content.minor.information.viewholder.instructor.list.InstructorListActivity;
import com.talsazo.hrd.ui.main.instructor.list.InstructorListAdapter;

public final class InstructorListInjector {
  public static void injectPresenter(InstructorListActivity instance, InstructorListAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectView(InstructorListActivity instance, HomePresenter view) {
    instance.presenter = view;
  }
}
