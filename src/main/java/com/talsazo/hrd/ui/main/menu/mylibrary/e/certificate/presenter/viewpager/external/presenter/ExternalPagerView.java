/*
 * View side of the external certificate pager: shows or appends a CertificateItem, hides progress,
 * and shows empty or error states.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter;

import app.listener.ActionListener;

import certificatemodel.CertificateItem;

public interface ExternalPagerView extends ActionListener {
   void appendItems(CertificateItem item);

   void hideProgress();

   void showEmpty();

   void showError();

   void showItems(CertificateItem item);
}
