/*
 * Callbacks a presenter calls on a screen that adds a certificate from a link: two button flags,
 * loading, progress, success, link error and general errors, plus ActionListener's callbacks.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter;

import app.listener.ActionListener;

public interface AddECertificateUrlView extends ActionListener {
   void setButtonsEnabled(boolean first, boolean second);

   void setLoadingVisible(boolean visible);

   void showProgress();

   void showSuccess();

   void showUrlError();

   void showError(Throwable error);
}
