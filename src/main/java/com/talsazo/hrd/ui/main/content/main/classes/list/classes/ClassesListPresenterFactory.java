package com.talsazo.hrd.ui.main.content.main.classes.list.classes;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * A factory for creating ClassesListPresenter objects.
 */
public final class ClassesListPresenterFactory implements Factory<ClassesListPresenter> {

  /** The provider. */
  private final Provider<DataManager> provider;

  /**
   * Instantiates a new classes list presenter factory.
   *
   * @param provider the provider
   */
  public ClassesListPresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  /**
   * Creates the factory.
   *
   * @param provider the provider
   * @return the classes list presenter factory
   */
  public static ClassesListPresenterFactory create(Provider<DataManager> provider) {
    return new ClassesListPresenterFactory(provider);
  }

  /**
   * New instance.
   *
   * @param dataManager the data manager
   * @return the classes list presenter
   */
  public static ClassesListPresenter newInstance(DataManager dataManager) {
    // Static path that skips the provider, useful when a DataManager is already in hand.
    return new ClassesListPresenter(dataManager);
  }

  @Override
  public ClassesListPresenter get() {
    // Each call yields a distinct ClassesListPresenter; this factory does no caching.
    return newInstance(provider.get());
  }
}
