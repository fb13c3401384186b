package com.talsazo.hrd.ui.main.content.main.exam.detail.post;

/**
 * The Class ExamPostMembersInjector.
 */
public final class ExamPostMembersInjector {

  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param presenter the presenter
   */
  public static void injectPresenter(ExamDetailFragment instance, MaterialSlotDispatcher presenter) {
    // The fragment is ExamDetailFragment, while the presenter type is MaterialSlotDispatcher.
    instance.presenter = presenter;
  }

  /**
   * Inject navigator.
   *
   * @param instance the instance
   * @param adapter the adapter
   */
  public static void injectNavigator(ExamDetailFragment instance, ExamDetailAdapter adapter) {
    // Injects ExamDetailAdapter through a method named injectNavigator.
    instance.adapter = adapter;
  }
}
