package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Presenter factory for the dashboard; each get call asks the provider for a DataManager and
 * returns a new presenter.
 */
public final class DashboardPresenterFactory implements c_2<MyLibraryDashboardPresenter> {
   private final a_2<DataManager> dataManagerProvider;

   public DashboardPresenterFactory(a_2<DataManager> dataManagerProvider) {
      this.dataManagerProvider = dataManagerProvider;
   }

   public static DashboardPresenterFactory create(a_2<DataManager> dataManagerProvider) {
      return new DashboardPresenterFactory(dataManagerProvider);
   }

   /**
    * Takes the DataManager directly, bypassing the provider held by the factory.
    */
   public static MyLibraryDashboardPresenter newInstance(DataManager dataManager) {
      return new MyLibraryDashboardPresenter(dataManager);
   }

   @Override
   public MyLibraryDashboardPresenter get() {
      return newInstance(this.dataManagerProvider.get());
   }
}
