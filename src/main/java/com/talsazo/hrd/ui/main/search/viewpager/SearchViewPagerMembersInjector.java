/*
 * Writes the supplied presenter and adapter into the search result fragment's fields, one field
 * per method, with no checks.
 */
package com.talsazo.hrd.ui.main.search.viewpager;

public final class SearchViewPagerMembersInjector {
  public static void injectPresenter(SearchResultFragment instance,
      SearchContentPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(SearchResultFragment instance, SearchResultAdapter adapter) {
    instance.adapter = adapter;
  }
}
