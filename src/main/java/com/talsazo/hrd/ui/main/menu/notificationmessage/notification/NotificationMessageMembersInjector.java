/*
 * Sets presenter and adapter fields on this package's NotificationFragment. The presenter and
 * adapter types are imported from the menu.notification package rather than defined alongside it,
 * so both screens share those types.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.notification;

import com.talsazo.hrd.ui.main.menu.notification.NotificationAdapter;
import com.talsazo.hrd.ui.main.menu.notification.NotificationPresenter;

public final class NotificationMessageMembersInjector {
  public static void injectPresenter(NotificationFragment instance,
      NotificationPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(NotificationFragment instance,
      NotificationAdapter adapter) {
    instance.adapter = adapter;
  }
}
