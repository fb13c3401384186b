/*
 * Sets the adapter, presenter and file listener fields of a CourseDetailFragment from the objects
 * passed in. Each static method writes one field directly and nothing else, so they can be called
 * in any order.
 */
package app.course.detail;

import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener;

public final class CourseActivityInjector {
  public static void injectAdapter(final CourseDetailFragment fragment,
      final ContentAdapter obj) {
    fragment.adapter = obj;
  }

  public static void injectPresenter(final CourseDetailFragment fragment,
      final CourseDetailPresenter obj) {
    fragment.presenter = obj;
  }

  public static void injectFileListener(
      final CourseDetailFragment fragment,
      final MaterialFileListener obj) {
    fragment.fileListener = obj;
  }
}
