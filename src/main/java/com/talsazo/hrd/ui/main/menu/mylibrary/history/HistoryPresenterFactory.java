package com.talsazo.hrd.ui.main.menu.mylibrary.history;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get call builds a new history presenter from a DataManager taken from the provider.
 */
public final class HistoryPresenterFactory implements c_2<LearningHistoryPresenter> {
   private final a_2<DataManager> dataManagerProvider;

   public HistoryPresenterFactory(a_2<DataManager> dataManagerProvider) {
      this.dataManagerProvider = dataManagerProvider;
   }

   public static HistoryPresenterFactory create(a_2<DataManager> dataManagerProvider) {
      return new HistoryPresenterFactory(dataManagerProvider);
   }

   /**
    * Static builder used by get, which can also be called with a DataManager directly.
    */
   public static LearningHistoryPresenter newInstance(DataManager dataManager) {
      return new LearningHistoryPresenter(dataManager);
   }

   @Override
   public LearningHistoryPresenter get() {
      return newInstance(this.dataManagerProvider.get());
   }
}
