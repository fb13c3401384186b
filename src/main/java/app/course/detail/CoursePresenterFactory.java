package app.course.detail;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * A new CourseDetailPresenter is built on every get(), with the DataManager fetched from the
 * provider each time.
 */
public final class CoursePresenterFactory implements c_2<CourseDetailPresenter> {
  private final a_2<DataManager> provider;

  public CoursePresenterFactory(a_2<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public CourseDetailPresenter get() {
    return provideCoursePresenter(provider.get());
  }

  public static CoursePresenterFactory create(a_2<DataManager> provider) {
    return new CoursePresenterFactory(provider);
  }

  /**
   * Static so callers can build a presenter without a factory instance.
   */
  public static CourseDetailPresenter provideCoursePresenter(DataManager manager) {
      return new CourseDetailPresenter(manager);
  }
}
