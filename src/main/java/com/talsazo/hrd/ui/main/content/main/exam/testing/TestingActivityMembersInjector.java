/*
 * Static setters that place a SectionListAdapter, a LivePlayerController and an
 * ExamTestingPresenter into a TestingActivity's fields.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing;

import com.talsazo.hrd.base.LivePlayerController;

public final class TestingActivityMembersInjector {
    public static void injectAdapter(TestingActivity instance, SectionListAdapter adapter) {
        instance.sectionListAdapter = adapter;
    }

    /**
     * The LivePlayerController is stored in the exoPlayer field, not in a field named after the
     * parameter.
     */
    public static void injectCustomDialogHelper(TestingActivity instance, LivePlayerController customDialogHelper) {
        instance.exoPlayer = customDialogHelper;
    }

    public static void injectPresenter(TestingActivity instance, ExamTestingPresenter presenter) {
        instance.presenter = presenter;
    }
}
