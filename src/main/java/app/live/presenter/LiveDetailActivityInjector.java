/*
 * Member-injection helpers that write a DetailAdapter and a LivePresenter directly into
 * LiveDetailActivity fields, so those fields must be accessible from this package.
 */
package app.live.presenter;

import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity;

public final class LiveDetailActivityInjector {
    public static void injectNavigator(LiveDetailActivity liveDetailActivity, DetailAdapter detailAdapter) {
        liveDetailActivity.adapter = detailAdapter;
    }

    public static void injectPresenter(LiveDetailActivity liveDetailActivity, LivePresenter livePresenter) {
        liveDetailActivity.presenter = livePresenter;
    }
}
