package com.talsazo.hrd.ui.main.content.main.classprogram;

/**
 * The Class ClassProgramMembersInjector.
 */
public final class ClassProgramMembersInjector {

  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param presenter the presenter
   */
  public static void injectPresenter(ClassProgramFragment instance,
                                     ClassProgramPresenter presenter) {
    // Assigns directly to the fragment field, so it must run before the fragment uses its
    // presenter.
    instance.presenter = presenter;
  }

  /**
   * Inject navigator.
   *
   * @param instance the instance
   * @param adapter the adapter
   */
  public static void injectNavigator(ClassProgramFragment instance, ClassProgramAdapter adapter) {
    // Stores the ClassProgramAdapter even though the method is called injectNavigator.
    instance.adapter = adapter;
  }
}
