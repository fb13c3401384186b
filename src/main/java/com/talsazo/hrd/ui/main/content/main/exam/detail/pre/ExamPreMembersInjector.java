package com.talsazo.hrd.ui.main.content.main.exam.detail.pre;

/**
 * The Class ExamPreMembersInjector.
 */
public final class ExamPreMembersInjector {

  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param presenter the presenter
   */
  public static void injectPresenter(ExamPreActivity instance, ExamDetailPresenter presenter) {
    // The presenter type here is ExamDetailPresenter, although this is ExamPreActivity.
    instance.presenter = presenter;
  }

  /**
   * Inject navigator.
   *
   * @param instance the instance
   * @param navigator the navigator
   */
  public static void injectNavigator(ExamPreActivity instance, ExamPreNavigator navigator) {
    // Assigns the navigator to the activity's adapter field.
    instance.adapter = navigator;
  }
}
