package com.talsazo.hrd.ui.main.content.main.classprogram;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * A factory for creating ClassProgramPresenter objects.
 */
public final class ClassProgramPresenterFactory implements c_2<ClassProgramPresenter> {

  /** The provider. */
  private final a_2<DataManager> provider;

  /**
   * Instantiates a new class program presenter factory.
   *
   * @param provider the provider
   */
  public ClassProgramPresenterFactory(a_2<DataManager> provider) {
    this.provider = provider;
  }

  /**
   * Creates the factory.
   *
   * @param provider the provider
   * @return the class program presenter factory
   */
  public static ClassProgramPresenterFactory create(a_2<DataManager> provider) {
    return new ClassProgramPresenterFactory(provider);
  }

  /**
   * New instance.
   *
   * @param dataManager the data manager
   * @return the class program presenter
   */
  public static ClassProgramPresenter newInstance(DataManager dataManager) {
    // Builds the presenter from a DataManager supplied directly, bypassing the provider.
    return new ClassProgramPresenter(dataManager);
  }

  @Override
  public ClassProgramPresenter get() {
    // Returns a fresh ClassProgramPresenter each time; callers wanting one shared instance must
    // keep it themselves.
    return newInstance(provider.get());
  }
}
