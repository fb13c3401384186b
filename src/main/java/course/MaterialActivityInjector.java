/*
 * Sets the adapter, presenter and file listener of a MaterialActivity from the objects passed in,
 * one field per static method, so they can run in any order. The file listener is stored in the
 * field named presenterFile.
 */
package course;

import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener;

import course.detail.MaterialAdapter;

public final class MaterialActivityInjector {
  public static void injectAdapter(final com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity activity,
      final MaterialAdapter obj) {
    activity.adapter = obj;
  }

  public static void injectPresenter(
      final com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity activity,
      final CourseSectionPresenter obj) {
    activity.presenter = obj;
  }

  public static void injectFileListener(
      final com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity activity,
      final MaterialFileListener obj) {
    activity.presenterFile = obj;
  }
}
