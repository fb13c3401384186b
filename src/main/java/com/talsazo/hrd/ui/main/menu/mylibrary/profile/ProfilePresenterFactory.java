package com.talsazo.hrd.ui.main.menu.mylibrary.profile;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;
import vj.c_2;

/**
 * Builds a new presenter on every get() call, with no caching, so callers share nothing between
 * instances.
 */
public final class ProfilePresenterFactory implements c_2<MyLibraryProfilePresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ProfilePresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MyLibraryProfilePresenter get() {
    // Asks the provider for the data manager each time instead of holding one captured at
    // construction.
    return newInstance(dataManagerProvider.get());
  }

  public static ProfilePresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new ProfilePresenterFactory(dataManagerProvider);
  }

  public static MyLibraryProfilePresenter newInstance(DataManager dataManager) {
    return new MyLibraryProfilePresenter(dataManager);
  }
}
