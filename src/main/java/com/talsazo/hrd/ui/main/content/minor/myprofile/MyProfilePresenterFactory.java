/*
 * Implements the javax.inject Provider for MyProfilePresenter. get() asks the wrapped DataManager
 * provider for a value and passes it to newInstance, which constructs a fresh presenter on each
 * call.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile;

import com.talsazo.hrd.data.DataManager;


import javax.inject.Provider;

public final class MyProfilePresenterFactory implements Provider<MyProfilePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MyProfilePresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MyProfilePresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor, with no extra logic.
   */
  public static MyProfilePresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new MyProfilePresenterFactory(dataManagerProvider);
  }

  public static MyProfilePresenter newInstance(DataManager dataManager) {
    return new MyProfilePresenter(dataManager);
  }
}
