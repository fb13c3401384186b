package com.talsazo.hrd.ui.main.content.main.exam.detail.post;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * A factory for creating ExamPostPresenter objects.
 */
public final class ExamPostPresenterFactory implements c_2<ExamPostPresenter> {

  /** The provider. */
  private final a_2<DataManager> provider;

  /**
   * Instantiates a new exam post presenter factory.
   *
   * @param provider the provider
   */
  public ExamPostPresenterFactory(a_2<DataManager> provider) {
    this.provider = provider;
  }

  /**
   * Creates the factory.
   *
   * @param provider the provider
   * @return the exam post presenter factory
   */
  public static ExamPostPresenterFactory create(a_2<DataManager> provider) {
    return new ExamPostPresenterFactory(provider);
  }

  /**
   * New instance.
   *
   * @param dataManager the data manager
   * @return the exam post presenter
   */
  public static ExamPostPresenter newInstance(DataManager dataManager) {
    // Direct construction from a DataManager, with no provider involved.
    return new ExamPostPresenter(dataManager);
  }

  @Override
  public ExamPostPresenter get() {
    // Each call returns a separate ExamPostPresenter instance.
    return newInstance(provider.get());
  }
}
