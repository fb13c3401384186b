/*
 * Static setters handing a CertificateInternalFragment its InternalPagerPresenter and
 * CertificateViewModel; each assigns one field directly, so both fields must stay visible to this
 * package.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter;

public final class InternalPagerInjector {
   public static void injectPresenter(CertificateInternalFragment fragment, InternalPagerPresenter presenter) {
      fragment.presenter = presenter;
   }

   public static void injectViewModel(CertificateInternalFragment fragment, CertificateViewModel viewModel) {
      fragment.viewModel = viewModel;
   }
}
