/*
 * Static helpers that wire an ActivityListFragment by assigning its presenter and adapter fields
 * directly.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list;

public final class ListActivityMembersInjector {

    public static void injectPresenter(ActivityListFragment instance, ActivityListPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * This sets the fragment's adapter field.
     */
    public static void injectNavigator(ActivityListFragment instance, ActivityListAdapter adapter) {
        instance.adapter = adapter;
    }
}
