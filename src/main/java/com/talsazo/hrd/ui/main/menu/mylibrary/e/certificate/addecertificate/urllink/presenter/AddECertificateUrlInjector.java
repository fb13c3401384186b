/*
 * Static setters that fill the activity's two public lateinit fields from outside. Each call
 * overwrites any earlier value and does no checks.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter;

/**
 * Writes presenter and view model into the activity's fields directly.
 */
public final class AddECertificateUrlInjector {
   public static void injectPresenter(AddECertificateUrlActivity activity, AddECertificateUrlPresenter2 presenter) {
      activity.presenter = presenter;
   }

   public static void injectViewModel(AddECertificateUrlActivity activity, AddECertificateUrlViewModel viewModel) {
      activity.viewModel = viewModel;
   }
}
