/*
 * Sets a DiscussionActivity's presenter field directly, so an injector can fill it.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion;

public final class DiscussionMembersInjector {
  public static void injectPresenter(DiscussionActivity instance, DiscussionPresenter presenter) {
    instance.presenter = presenter;
  }
}
