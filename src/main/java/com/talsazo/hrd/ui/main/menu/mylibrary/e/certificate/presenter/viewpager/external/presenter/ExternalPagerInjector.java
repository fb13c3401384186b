/*
 * Static setters for ExamDetailPreFragment; the view model goes into the field named
 * eCertificateViewModel rather than viewModel, while the presenter goes into presenter.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter;

public final class ExternalPagerInjector {
   public static void injectPresenter(ExamDetailPreFragment fragment, ExternalPagerPresenter presenter) {
      fragment.presenter = presenter;
   }

   public static void injectViewModel(ExamDetailPreFragment fragment, ECertificateExternalViewModel viewModel) {
      fragment.eCertificateViewModel = viewModel;
   }
}
