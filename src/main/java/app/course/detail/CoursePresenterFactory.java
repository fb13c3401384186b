/*
 * Supplies CourseDetailPresenter instances for dagger. Each get call takes a DataManager from the
 * held Provider and passes it to the static provideCoursePresenter, which builds the presenter.
 */
package app.course.detail;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CoursePresenterFactory implements Factory<CourseDetailPresenter> {
  private final Provider<DataManager> provider;

  public CoursePresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public CourseDetailPresenter get() {
    // Nothing is cached, so every call returns a new presenter.
    return provideCoursePresenter(provider.get());
  }

  public static CoursePresenterFactory create(Provider<DataManager> provider) {
    return new CoursePresenterFactory(provider);
  }

  public static CourseDetailPresenter provideCoursePresenter(DataManager manager) {
      return new CourseDetailPresenter(manager);
  }
}
