package com.talsazo.hrd.ui.main.content.main.course.detail.enroll;

import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener;

/**
 * The Class CourseEnrollMembersInjector.
 */
public final class CourseEnrollMembersInjector {

  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param presenter the presenter
   */
  public static void injectPresenter(CourseEnrollActivity instance,
                                     CourseEnrollPresenter presenter) {
    // Sets the activity's presenter field directly; a later call replaces the earlier value.
    instance.presenter = presenter;
  }

  /**
   * Inject navigator.
   *
   * @param instance the instance
   * @param navigator the navigator
   */
  public static void injectNavigator(CourseEnrollActivity instance,
                                     CourseEnrollNavigator navigator) {
    // Sets the navigator that the activity uses for its screen transitions.
    instance.adapter = navigator;
  }

  /**
   * Inject file listener.
   *
   * @param instance the instance
   * @param fileListener the file listener
   */
  public static void injectFileListener(CourseEnrollActivity instance,
                                        MaterialFileListener fileListener) {
    // This injector alone also supplies a MaterialFileListener, which the enroll screen needs for
    // material files.
    instance.presenterFile = fileListener;
  }
}
