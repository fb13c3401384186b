package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter;

import androidx.lifecycle.n;

/**
 * Presenter for the certificate list; it is also a lifecycle-aware n.
 */
public interface CertificatePresenter extends n {
   void loadCertificates();
}
