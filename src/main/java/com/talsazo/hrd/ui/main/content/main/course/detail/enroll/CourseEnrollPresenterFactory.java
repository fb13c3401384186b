package com.talsazo.hrd.ui.main.content.main.course.detail.enroll;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * A factory for creating CourseEnrollPresenter objects.
 */
public final class CourseEnrollPresenterFactory implements Factory<CourseEnrollPresenter> {

  /** The provider. */
  private final Provider<DataManager> provider;

  /**
   * Instantiates a new course enroll presenter factory.
   *
   * @param provider the provider
   */
  public CourseEnrollPresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  /**
   * Creates the factory.
   *
   * @param provider the provider
   * @return the course enroll presenter factory
   */
  public static CourseEnrollPresenterFactory create(Provider<DataManager> provider) {
    return new CourseEnrollPresenterFactory(provider);
  }

  /**
   * New instance.
   *
   * @param dataManager the data manager
   * @return the course enroll presenter
   */
  public static CourseEnrollPresenter newInstance(DataManager dataManager) {
    // Builds the presenter from an existing DataManager, skipping the provider.
    return new CourseEnrollPresenter(dataManager);
  }

  @Override
  public CourseEnrollPresenter get() {
    // No caching; every call creates another presenter and reads the provider again.
    return newInstance(provider.get());
  }
}
