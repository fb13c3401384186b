/*
 * Sets the adapter and presenter fields of a LearnerResultActivity from outside it. The two
 * methods write different fields, so they may run in either order.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult;

public final class LearnerResultActivityMembersInjector {
    public static void injectAdapter(LearnerResultActivity instance,
            LearnerResultAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(LearnerResultActivity instance,
            LearnerResultPresenter presenter) {
        instance.presenter = presenter;
    }
}
