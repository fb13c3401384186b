package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter;

/**
 * Writes presenter and view model into the external pager fragment's fields.
 */
public final class ExternalPagerInjector {
   public static void injectPresenter(ExternalPagerFragment fragment, ExternalPagerPresenter presenter) {
      fragment.presenter = presenter;
   }

   public static void injectViewModel(ExternalPagerFragment fragment, ObsaRenExternalViewModel viewModel) {
      fragment.viewModel = viewModel;
   }
}
