/*
 * Static setters that place a ready adapter and presenter into a
 * ContentProviderSummaryListFragment's fields; each call overwrites only the field it targets.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary;

public final class ContentProviderSummaryInjector {
   public static void injectAdapter(ContentProviderSummaryListFragment fragment, ContentProviderSummaryAdapter adapter) {
      fragment.adapter = adapter;
   }

   public static void injectPresenter(ContentProviderSummaryListFragment fragment, ContentProviderSummaryPresenter presenter) {
      fragment.presenter = presenter;
   }
}
