package com.talsazo.hrd.ui.main.content.main.classes.list.classes;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * A factory for creating ClassesListPresenter objects.
 */
public final class ClassesListPresenterFactory implements c_2<ClassesListPresenter> {

  /** The provider. */
  private final a_2<DataManager> provider;

  /**
   * Instantiates a new classes list presenter factory.
   *
   * @param provider the provider
   */
  public ClassesListPresenterFactory(a_2<DataManager> provider) {
    this.provider = provider;
  }

  /**
   * Creates the factory.
   *
   * @param provider the provider
   * @return the classes list presenter factory
   */
  public static ClassesListPresenterFactory create(a_2<DataManager> provider) {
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
