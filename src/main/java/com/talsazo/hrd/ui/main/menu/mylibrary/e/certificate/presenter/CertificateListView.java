/*
 * Callbacks for the certificate list screen: show an ECertificateResponse or an empty state,
 * alongside ActionListener's methods.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter;

import app.listener.ActionListener;

import certificatemodel.ECertificateResponse;

public interface CertificateListView extends ActionListener {
   void showCertificates(ECertificateResponse response);

   void showEmpty();
}
