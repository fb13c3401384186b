/*
 * Static setters that hand a LearningHistoryFragment its LearningHistoryAdapter and
 * LearningHistoryPresenter, replacing any earlier values in those fields.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history;

public final class HistoryInjector {
   public static void injectAdapter(LearningHistoryFragment fragment, LearningHistoryAdapter adapter) {
      fragment.adapter = adapter;
   }

   public static void injectPresenter(LearningHistoryFragment fragment, LearningHistoryPresenter presenter) {
      fragment.presenter = presenter;
   }
}
