/*
 * Builds MyLibraryDashboardPresenter instances for Dagger by pulling a DataManager from the stored
 * provider and passing it through newInstance to the constructor.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DashboardPresenterFactory implements Factory<MyLibraryDashboardPresenter> {
   private final Provider<DataManager> dataManagerProvider;

   public DashboardPresenterFactory(Provider<DataManager> dataManagerProvider) {
      this.dataManagerProvider = dataManagerProvider;
   }

   public static DashboardPresenterFactory create(Provider<DataManager> dataManagerProvider) {
      return new DashboardPresenterFactory(dataManagerProvider);
   }

   /**
    * Lets callers that already hold a DataManager build the presenter without a provider.
    */
   public static MyLibraryDashboardPresenter newInstance(DataManager dataManager) {
      return new MyLibraryDashboardPresenter(dataManager);
   }

   @Override
   public MyLibraryDashboardPresenter get() {
      // Queries the provider on each call, so sharing of the DataManager follows the provider's
      // scope.
      return newInstance(this.dataManagerProvider.get());
   }
}
