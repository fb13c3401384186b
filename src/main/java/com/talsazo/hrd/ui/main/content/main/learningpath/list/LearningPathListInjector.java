/*
 * Static setters that write the list adapter and presenter directly into non-private fields of
 * LearningPathListFragment. Each field stays unset until its setter runs.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list;

public final class LearningPathListInjector {
    public static void injectAdapter(LearningPathListFragment target, LearningPathListAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectPresenter(LearningPathListFragment target, LearningPathListPresenter presenter) {
        target.presenter = presenter;
    }
}
