package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * A factory for creating ClassProgramTypePresenter objects.
 */
public final class ClassProgramTypePresenterFactory implements Factory<ClassProgramTypePresenter> {

  /** The provider. */
  private final Provider<DataManager> provider;

  /**
   * Instantiates a new class program type presenter factory.
   *
   * @param provider the provider
   */
  public ClassProgramTypePresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  /**
   * Creates the factory.
   *
   * @param provider the provider
   * @return the class program type presenter factory
   */
  public static ClassProgramTypePresenterFactory create(Provider<DataManager> provider) {
    return new ClassProgramTypePresenterFactory(provider);
  }

  /**
   * New instance.
   *
   * @param dataManager the data manager
   * @return the class program type presenter
   */
  public static ClassProgramTypePresenter newInstance(DataManager dataManager) {
    // Direct construction path that takes a DataManager without going through the provider.
    return new ClassProgramTypePresenter(dataManager);
  }

  @Override
  public ClassProgramTypePresenter get() {
    // New ClassProgramTypePresenter per call, with the provider queried each time.
    return newInstance(provider.get());
  }
}
