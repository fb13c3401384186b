package com.talsazo.hrd.ui.main.content.main.exam.detail.post;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * A factory for creating MaterialSlotDispatcher objects.
 */
public final class ExamPostPresenterFactory implements Factory<MaterialSlotDispatcher> {

  /** The provider. */
  private final Provider<DataManager> provider;

  /**
   * Instantiates a new exam post presenter factory.
   *
   * @param provider the provider
   */
  public ExamPostPresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  /**
   * Creates the factory.
   *
   * @param provider the provider
   * @return the exam post presenter factory
   */
  public static ExamPostPresenterFactory create(Provider<DataManager> provider) {
    return new ExamPostPresenterFactory(provider);
  }

  /**
   * New instance.
   *
   * @param dataManager the data manager
   * @return the exam post presenter
   */
  public static MaterialSlotDispatcher newInstance(DataManager dataManager) {
    // Direct construction from a DataManager, with no provider involved.
    return new MaterialSlotDispatcher(dataManager);
  }

  @Override
  public MaterialSlotDispatcher get() {
    // Each call returns a separate MaterialSlotDispatcher instance.
    return newInstance(provider.get());
  }
}
