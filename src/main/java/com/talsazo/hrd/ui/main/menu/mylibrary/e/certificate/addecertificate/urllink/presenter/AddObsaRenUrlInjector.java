package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter;

/**
 * Writes presenter and view model into the activity's fields directly.
 */
public final class AddObsaRenUrlInjector {
   public static void injectPresenter(AddObsaRenUrlActivity activity, AddObsaRenUrlPresenter2 presenter) {
      activity.presenter = presenter;
   }

   public static void injectViewModel(AddObsaRenUrlActivity activity, AddObsaRenUrlViewModel viewModel) {
      activity.viewModel = viewModel;
   }
}
