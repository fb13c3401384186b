/*
 * Static setters that assign an adapter and a presenter straight onto a HomeFragment's fields,
 * which cannot be private.
 */
package com.talsazo.hrd.ui.main.menu.home;

public final class HomeMembersInjector {
    public static void injectAdapter(HomeFragment instance, HomeAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(HomeFragment instance, HomePresenter presenter) {
        instance.presenter = presenter;
    }
}
