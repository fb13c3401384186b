/*
 * Static setters that write an adapter and a presenter straight into a NewsUpdateListActivity's
 * fields, which must be visible within this package.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list;

public final class NewsUpdateListActivityMembersInjector {
    public static void injectAdapter(NewsUpdateListActivity instance, NewsUpdateListAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(NewsUpdateListActivity instance, NewsUpdateListPresenter presenter) {
        instance.presenter = presenter;
    }
}
