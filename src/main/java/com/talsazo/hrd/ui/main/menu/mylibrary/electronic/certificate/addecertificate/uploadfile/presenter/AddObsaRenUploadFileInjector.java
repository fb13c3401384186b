package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter;

/**
 * Writes presenter and view model into the activity's fields, which must stay visible to this
 * package.
 */
public final class AddObsaRenUploadFileInjector {
   public static void injectPresenter(AddObsaRenUploadFileActivity activity, AddObsaRenUploadFilePresenter2 presenter) {
      activity.presenter = presenter;
   }

   public static void injectViewModel(AddObsaRenUploadFileActivity activity, UploadFileViewModel viewModel) {
      activity.viewModel = viewModel;
   }
}
