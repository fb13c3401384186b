/*
 * Assigns the supplied presenter and adapter to the message fragment's fields, one field per
 * method, with no checks.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message;

public final class MessageMembersInjector {
  public static void injectPresenter(MessageFragment instance, MessagePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(MessageFragment instance, MessageAdapter adapter) {
    instance.adapter = adapter;
  }
}
