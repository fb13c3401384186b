package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * A factory for creating ClassProgramTypePresenter objects.
 */
public final class ClassProgramTypePresenterFactory implements c_2<ClassProgramTypePresenter> {

  /** The provider. */
  private final a_2<DataManager> provider;

  /**
   * Instantiates a new class program type presenter factory.
   *
   * @param provider the provider
   */
  public ClassProgramTypePresenterFactory(a_2<DataManager> provider) {
    this.provider = provider;
  }

  /**
   * Creates the factory.
   *
   * @param provider the provider
   * @return the class program type presenter factory
   */
  public static ClassProgramTypePresenterFactory create(a_2<DataManager> provider) {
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
