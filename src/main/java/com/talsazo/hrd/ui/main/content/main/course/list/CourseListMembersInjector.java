package com.talsazo.hrd.ui.main.content.main.course.list;

/**
 * The Class CourseListMembersInjector.
 */
public final class CourseListMembersInjector {

  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param presenter the presenter
   */
  public static void injectPresenter(CourseListFragment instance, CourseListPresenter presenter) {
    // Direct field write on the fragment; the presenter is not checked for null.
    instance.presenter = presenter;
  }

  /**
   * Inject navigator.
   *
   * @param instance the instance
   * @param adapter the adapter
   */
  public static void injectNavigator(CourseListFragment instance, CourseListAdapter adapter) {
    // Stores the CourseListAdapter despite the method being named injectNavigator.
    instance.adapter = adapter;
  }
}
