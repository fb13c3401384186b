/*
 * Presenter contract for the internal certificate pager page: page selection, refresh and
 * progress, observed through the lifecycle.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter;

import androidx.lifecycle.LifecycleObserver;

public interface InternalPagerPresenter extends LifecycleObserver {
   void onPageSelected();

   void onRefresh();

   void showProgress();
}
