/*
 * Static setter that places a CertificateDetailViewModel into a CertificateDetailFragment's
 * viewModel field.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter;

public final class CertificateDetailInjector {
   public static void injectViewModel(CertificateDetailFragment fragment, CertificateDetailViewModel viewModel) {
      fragment.viewModel = viewModel;
   }
}
