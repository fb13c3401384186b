/*
 * Assigns a PublicRequestListFragment's adapter and presenter fields directly, one static setter
 * for each, so an injector can set them after creation.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request;

public final class RequestMembersInjector {
  public static void injectPresenterRouter(PublicRequestListFragment instance,
      PublicRequestAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(PublicRequestListFragment instance,
      RequestListPresenter presenter) {
    instance.presenter = presenter;
  }
}
