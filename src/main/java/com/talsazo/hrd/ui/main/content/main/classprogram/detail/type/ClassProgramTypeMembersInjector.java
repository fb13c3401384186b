package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type;

/**
 * The Class ClassProgramTypeMembersInjector.
 */
public final class ClassProgramTypeMembersInjector {

  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param presenter the presenter
   */
  public static void injectPresenter(ClassProgramTypeActivity instance,
                                     ClassProgramTypePresenter presenter) {
    // Runs against the activity, not a fragment; it replaces any presenter already assigned.
    instance.presenter = presenter;
  }

  /**
   * Inject navigator.
   *
   * @param instance the instance
   * @param navigator the navigator
   */
  public static void injectNavigator(ClassProgramTypeActivity instance,
                                     ClassProgramTypeNavigator navigator) {
    // The navigator goes into the activity's adapter field.
    instance.adapter = navigator;
  }
}
