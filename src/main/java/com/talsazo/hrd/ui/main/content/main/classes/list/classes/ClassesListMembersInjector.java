package com.talsazo.hrd.ui.main.content.main.classes.list.classes;

/**
 * The Class ClassesListMembersInjector.
 */
public final class ClassesListMembersInjector {

  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param presenter the presenter
   */
  public static void injectPresenter(ClassListFragment instance,
                                     ClassesListPresenter presenter) {
    // Overwrites any presenter already set; nothing here guards against a second call.
    instance.presenter = presenter;
  }

  /**
   * Inject navigator.
   *
   * @param instance the instance
   * @param adapter the adapter
   */
  public static void injectNavigator(ClassListFragment instance, ClassListAdapter adapter) {
    // Named injectNavigator but stores the adapter, matching the other list injectors.
    instance.adapter = adapter;
  }
}
