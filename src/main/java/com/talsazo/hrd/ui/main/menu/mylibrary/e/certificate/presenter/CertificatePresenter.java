package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter;

import androidx.lifecycle.LifecycleObserver;

/**
 * Presenter for the certificate list; it is also a LifecycleObserver.
 */
public interface CertificatePresenter extends LifecycleObserver {
   void loadCertificates();
}
