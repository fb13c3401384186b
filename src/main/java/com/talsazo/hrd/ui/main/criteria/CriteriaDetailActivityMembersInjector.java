/*
 * Static setters that put an adapter and a presenter directly into a CriteriaDetailActivity's
 * fields, which must therefore be visible in this package.
 */
package com.talsazo.hrd.ui.main.criteria;

public final class CriteriaDetailActivityMembersInjector {
    public static void injectAdapter(CriteriaDetailActivity instance, CriteriaDetailAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(CriteriaDetailActivity instance, CriteriaDetailPresenter presenter) {
        instance.presenter = presenter;
    }
}
