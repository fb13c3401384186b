package com.talsazo.hrd.ui.main.content.minor.discussion;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Creates a new DiscussionPresenter per get call; no instance is shared.
 */
public final class DiscussionPresenterFactory implements c_2<DiscussionPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public DiscussionPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static DiscussionPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new DiscussionPresenterFactory(dataManagerProvider);
  }

  public static DiscussionPresenter newInstance(DataManager dataManager) {
    return new DiscussionPresenter(dataManager);
  }

  @Override
  public DiscussionPresenter get() {
    // The DataManager is looked up each time a presenter is built.
    return newInstance(dataManagerProvider.get());
  }
}
