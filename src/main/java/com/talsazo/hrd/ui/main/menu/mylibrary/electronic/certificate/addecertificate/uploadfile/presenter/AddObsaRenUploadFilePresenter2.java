package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter;

import androidx.lifecycle.n;

/**
 * Presenter for the file upload screen; it is also a lifecycle-aware n.
 */
public interface AddObsaRenUploadFilePresenter2 extends n {
   void onFileSelected();
}
