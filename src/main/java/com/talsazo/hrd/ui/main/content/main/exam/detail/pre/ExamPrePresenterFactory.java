package com.talsazo.hrd.ui.main.content.main.exam.detail.pre;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * A factory for creating ExamDetailPresenter objects.
 */
public final class ExamPrePresenterFactory implements Factory<ExamDetailPresenter> {

  /** The provider. */
  private final Provider<DataManager> provider;

  /**
   * Instantiates a new exam pre presenter factory.
   *
   * @param provider the provider
   */
  public ExamPrePresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  /**
   * Creates the factory.
   *
   * @param provider the provider
   * @return the exam pre presenter factory
   */
  public static ExamPrePresenterFactory create(Provider<DataManager> provider) {
    return new ExamPrePresenterFactory(provider);
  }

  /**
   * New instance.
   *
   * @param dataManager the data manager
   * @return the exam detail presenter
   */
  public static ExamDetailPresenter newInstance(DataManager dataManager) {
    // The class is named ExamPrePresenterFactory, but this creates an ExamDetailPresenter.
    return new ExamDetailPresenter(dataManager);
  }

  @Override
  public ExamDetailPresenter get() {
    // Not a singleton; the provider is consulted and a new presenter built on every call.
    return newInstance(provider.get());
  }
}
