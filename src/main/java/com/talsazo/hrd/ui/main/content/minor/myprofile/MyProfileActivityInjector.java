/*
 * Two static setters that store an adapter and a presenter into a MyProfileActivity without
 * checking them.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile;

public final class MyProfileActivityInjector {
  public static void injectAdapter(MyProfileActivity instance, MyProfileAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(MyProfileActivity instance, MyProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}
