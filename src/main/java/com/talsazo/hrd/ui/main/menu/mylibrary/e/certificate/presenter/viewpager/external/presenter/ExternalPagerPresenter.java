/*
 * Presenter contract for the external certificate pager page: reacts to page selection and
 * refresh, shows items or progress, and observes the lifecycle.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter;

import androidx.lifecycle.LifecycleObserver;

import certificatemodel.CertificateItem;

public interface ExternalPagerPresenter extends LifecycleObserver {
   void onPageSelected();

   void onRefresh();

   void showItems(CertificateItem item);

   void showProgress();
}
