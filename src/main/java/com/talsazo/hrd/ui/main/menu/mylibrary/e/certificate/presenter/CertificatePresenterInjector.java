/*
 * Static setters giving an ECertificateFragment its CertificatePresenter and
 * ECertificateViewModel; each writes a different field, so the two calls may run in either order.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter;

public final class CertificatePresenterInjector {
   public static void injectPresenter(ECertificateFragment fragment, CertificatePresenter presenter) {
      fragment.presenter = presenter;
   }

   public static void injectViewModel(ECertificateFragment fragment, ECertificateViewModel viewModel) {
      fragment.viewModel = viewModel;
   }
}
