package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter;

import app.listener.ActionListener;

/**
 * View side of the upload-file presenter: flags the name field, reports an upload response and
 * shows errors.
 */
public interface AddECertificateUploadFileView extends ActionListener {
   void setUploadEnabled(boolean enabled);

   void showProgress();

   void showError(Throwable error);
}
