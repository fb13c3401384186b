package com.talsazo.hrd.ui.main.content.main.classprogram;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * A factory for creating ClassProgramPresenter objects.
 */
public final class ClassProgramPresenterFactory implements Factory<ClassProgramPresenter> {

  /** The provider. */
  private final Provider<DataManager> provider;

  /**
   * Instantiates a new class program presenter factory.
   *
   * @param provider the provider
   */
  public ClassProgramPresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  /**
   * Creates the factory.
   *
   * @param provider the provider
   * @return the class program presenter factory
   */
  public static ClassProgramPresenterFactory create(Provider<DataManager> provider) {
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
