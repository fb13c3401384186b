/*
 * Presenter contract for the upload screen; its single callback tells the presenter that a file
 * was picked.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter;

import androidx.lifecycle.LifecycleObserver;

/**
 * Presenter for the file upload screen; it is also a LifecycleObserver.
 */
public interface AddECertificateUploadFilePresenter2 extends LifecycleObserver {
   void onFileSelected();
}
