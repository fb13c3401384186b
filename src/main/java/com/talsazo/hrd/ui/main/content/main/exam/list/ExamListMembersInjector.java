/*
 * Static helpers that set an ExamListFragment's presenter and adapter fields directly, one field
 * per call.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list;

public final class ExamListMembersInjector {
    public static void injectPresenter(ExamListFragment instance, ExamListPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectAdapter(ExamListFragment instance, ExamListAdapter adapter) {
        instance.adapter = adapter;
    }
}
