/*
 * Sets an InboxActivity's adapter and presenter fields directly, one static setter for each, for
 * an injector to call.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox;

public final class InboxMembersInjector {
  public static void injectWidget(InboxActivity instance, InboxAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(InboxActivity instance, InboxPresenter presenter) {
    instance.presenter = presenter;
  }
}
