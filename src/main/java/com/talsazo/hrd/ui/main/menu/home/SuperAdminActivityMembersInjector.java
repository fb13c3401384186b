/*
 * Static setter that puts a presenter directly into a SuperAdminActivity field.
 */
package com.talsazo.hrd.ui.main.menu.home;

public final class SuperAdminActivityMembersInjector {
    public static void injectPresenter(SuperAdminActivity instance, SuperAdminPresenter presenter) {
        instance.presenter = presenter;
    }
}
