/*
 * Writes the supplied adapter and presenter into the progress log detail activity's fields, one
 * field per method, with no checks.
 */
package com.talsazo.hrd.ui.main.progresslog;

public final class ProgressLogDetailMembersInjector {
  public static void injectAdapter(ProgressLogDetailActivity instance,
     ProgressLogAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(ProgressLogDetailActivity instance,
      ProgressLogPresenter presenter) {
    instance.presenter = presenter;
  }
}
