/*
 * View side of the internal certificate pager: hiding progress, empty and error states, and
 * opening a filter.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter;

import app.listener.ActionListener;

public interface InternalPagerView extends ActionListener {
   void hideProgress();

   void showEmpty();

   void showError();

   void openFilter();
}
