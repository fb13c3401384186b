/*
 * Static setters that hand a DashboardMyLibraryFragment its DashboardAdapter and its
 * MyLibraryDashboardPresenter, overwriting whatever those fields held.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard;

public final class DashboardInjector {
   public static void injectAdapter(DashboardMyLibraryFragment fragment, DashboardAdapter adapter) {
      fragment.adapter = adapter;
   }

   public static void injectPresenter(DashboardMyLibraryFragment fragment, MyLibraryDashboardPresenter presenter) {
      fragment.presenter = presenter;
   }
}
