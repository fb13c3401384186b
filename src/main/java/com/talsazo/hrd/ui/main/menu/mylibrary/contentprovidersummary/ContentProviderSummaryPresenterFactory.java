/*
 * Builds ContentProviderSummaryPresenter instances for Dagger. get pulls a DataManager from the
 * stored provider and passes it to newInstance, which calls the presenter's constructor.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContentProviderSummaryPresenterFactory implements Factory<ContentProviderSummaryPresenter> {
   private final Provider<DataManager> dataManagerProvider;

   public ContentProviderSummaryPresenterFactory(Provider<DataManager> dataManagerProvider) {
      this.dataManagerProvider = dataManagerProvider;
   }

   public static ContentProviderSummaryPresenterFactory create(Provider<DataManager> dataManagerProvider) {
      return new ContentProviderSummaryPresenterFactory(dataManagerProvider);
   }

   /**
    * Static path that skips the provider, so code already holding a DataManager can build a
    * presenter directly.
    */
   public static ContentProviderSummaryPresenter newInstance(DataManager dataManager) {
      return new ContentProviderSummaryPresenter(dataManager);
   }

   @Override
   public ContentProviderSummaryPresenter get() {
      // Asks the provider on every call, so whether presenters share one DataManager depends on
      // that provider's scope.
      return newInstance(this.dataManagerProvider.get());
   }
}
