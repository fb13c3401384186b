/*
 * Supplies profile presenters through dagger's Factory interface. The constructor and create only
 * store the DataManager provider. Each get call takes a DataManager from that provider and passes
 * it to newInstance, which builds the presenter.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.profile;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProfilePresenterFactory implements Factory<MyLibraryProfilePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ProfilePresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MyLibraryProfilePresenter get() {
    // The provider is asked again on each call, and newInstance always uses new, so two get calls
    // give two separate presenters.
    return newInstance(dataManagerProvider.get());
  }

  public static ProfilePresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new ProfilePresenterFactory(dataManagerProvider);
  }

  public static MyLibraryProfilePresenter newInstance(DataManager dataManager) {
    return new MyLibraryProfilePresenter(dataManager);
  }
}
