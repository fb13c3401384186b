/*
 * Static setters that put an adapter and a presenter directly into an InstructorListFragment's
 * fields, which must therefore be visible in this package.
 */
package com.talsazo.hrd.ui.main.instructor.list;

public final class InstructorListMembersInjector {
    public static void injectAdapter(InstructorListFragment instance, InstructorListAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(InstructorListFragment instance, InstructorListPresenter presenter) {
        instance.presenter = presenter;
    }
}
