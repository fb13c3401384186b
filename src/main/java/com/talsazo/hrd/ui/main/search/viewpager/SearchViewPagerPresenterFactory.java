package com.talsazo.hrd.ui.main.search.viewpager;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;
import vj.c_2;

/**
 * Returns a new search content presenter for each get() call.
 */
public final class SearchViewPagerPresenterFactory implements c_2<SearchContentPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public SearchViewPagerPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SearchContentPresenter get() {
    // Gets the data manager from the provider at call time.
    return newInstance(dataManagerProvider.get());
  }

  public static SearchViewPagerPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new SearchViewPagerPresenterFactory(dataManagerProvider);
  }

  public static SearchContentPresenter newInstance(DataManager dataManager) {
    return new SearchContentPresenter(dataManager);
  }
}
