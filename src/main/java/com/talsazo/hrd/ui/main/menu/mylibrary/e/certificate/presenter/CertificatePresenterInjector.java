package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter;

/**
 * Writes presenter and view model into the fragment's fields directly.
 */
public final class CertificatePresenterInjector {
   public static void injectPresenter(ObsaRenFragment fragment, CertificatePresenter presenter) {
      fragment.presenter = presenter;
   }

   public static void injectViewModel(ObsaRenFragment fragment, ObsaRenViewModel viewModel) {
      fragment.viewModel = viewModel;
   }
}
