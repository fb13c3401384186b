/*
 * Static setters that assign a menu adapter and a presenter directly onto a MoreFragment's fields.
 */
package com.talsazo.hrd.ui.main.menu.more;

public final class MoreMembersInjector {
    public static void injectAdapter(MoreFragment instance, MoreMenuAdapter moreMenuAdapter) {
        instance.adapter = moreMenuAdapter;
    }

    public static void injectPresenter(MoreFragment instance, MorePresenter morePresenter) {
        instance.presenter = morePresenter;
    }
}
