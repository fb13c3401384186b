/*
 * Static setters that fill the activity's lateinit presenter and viewModel. Both must be called
 * before the activity's initData, which reads them.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter;

/**
 * Writes presenter and view model into the activity's fields, which must stay visible to this
 * package.
 */
public final class AddECertificateUploadFileInjector {
   public static void injectPresenter(AddECertificateUploadFileActivity activity, AddECertificateUploadFilePresenter2 presenter) {
      activity.presenter = presenter;
   }

   public static void injectViewModel(AddECertificateUploadFileActivity activity, UploadFileViewModel viewModel) {
      activity.viewModel = viewModel;
   }
}
