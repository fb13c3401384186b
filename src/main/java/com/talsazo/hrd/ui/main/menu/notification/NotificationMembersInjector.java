/*
 * Writes the supplied presenter and adapter straight into the notification fragment's fields, one
 * field per method, with no checks.
 */
package com.talsazo.hrd.ui.main.menu.notification;

public final class NotificationMembersInjector {
  public static void injectPresenter(NotificationFragment instance,
      NotificationPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(NotificationFragment instance,
      NotificationAdapter adapter) {
    instance.adapter = adapter;
  }
}
