/*
 * Builds LearningHistoryPresenter instances for Dagger. get fetches a DataManager from the stored
 * provider and passes it through newInstance to the constructor.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HistoryPresenterFactory implements Factory<LearningHistoryPresenter> {
   private final Provider<DataManager> dataManagerProvider;

   public HistoryPresenterFactory(Provider<DataManager> dataManagerProvider) {
      this.dataManagerProvider = dataManagerProvider;
   }

   public static HistoryPresenterFactory create(Provider<DataManager> dataManagerProvider) {
      return new HistoryPresenterFactory(dataManagerProvider);
   }

   /**
    * Static path for callers that already hold a DataManager and need no provider.
    */
   public static LearningHistoryPresenter newInstance(DataManager dataManager) {
      return new LearningHistoryPresenter(dataManager);
   }

   @Override
   public LearningHistoryPresenter get() {
      // Fetches from the provider on every call, so each presenter's DataManager depends on that
      // provider's scope.
      return newInstance(this.dataManagerProvider.get());
   }
}
