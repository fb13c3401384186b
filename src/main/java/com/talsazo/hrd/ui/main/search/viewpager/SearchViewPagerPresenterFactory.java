/*
 * Dagger factory for search content presenters. The constructor and create only store the
 * DataManager provider. Each get call takes a DataManager from that provider and passes it to
 * newInstance, which returns a newly constructed presenter.
 */
package com.talsazo.hrd.ui.main.search.viewpager;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SearchViewPagerPresenterFactory implements Factory<SearchContentPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SearchViewPagerPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SearchContentPresenter get() {
    // Repeated get calls never return the same presenter, since newInstance always constructs one.
    return newInstance(dataManagerProvider.get());
  }

  public static SearchViewPagerPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new SearchViewPagerPresenterFactory(dataManagerProvider);
  }

  public static SearchContentPresenter newInstance(DataManager dataManager) {
    return new SearchContentPresenter(dataManager);
  }
}
