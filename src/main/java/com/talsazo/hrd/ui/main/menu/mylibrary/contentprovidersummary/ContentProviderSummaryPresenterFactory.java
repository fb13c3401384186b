package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Builds a fresh presenter on every get call; the DataManager is fetched from the provider each
 * time.
 */
public final class ContentProviderSummaryPresenterFactory implements c_2<ContentProviderSummaryPresenter> {
   private final a_2<DataManager> dataManagerProvider;

   public ContentProviderSummaryPresenterFactory(a_2<DataManager> dataManagerProvider) {
      this.dataManagerProvider = dataManagerProvider;
   }

   public static ContentProviderSummaryPresenterFactory create(a_2<DataManager> dataManagerProvider) {
      return new ContentProviderSummaryPresenterFactory(dataManagerProvider);
   }

   /**
    * Static entry point that skips the provider, usable when a DataManager is already at hand.
    */
   public static ContentProviderSummaryPresenter newInstance(DataManager dataManager) {
      return new ContentProviderSummaryPresenter(dataManager);
   }

   @Override
   public ContentProviderSummaryPresenter get() {
      return newInstance(this.dataManagerProvider.get());
   }
}
