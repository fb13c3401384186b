/*
 * Static setters that write a LiveChatAdapter, a LivePlayerController and a LiveChatPresenter into
 * non-private fields of LiveChatActivity. The three calls are independent of each other.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat;

import com.talsazo.hrd.base.LivePlayerController;

public final class LiveChatActivityInjector {
    public static void injectView(LiveChatActivity target, LiveChatAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectRouter(LiveChatActivity target, LivePlayerController player) {
        target.exoPlayer = player;
    }

    public static void injectPresenter(LiveChatActivity target, LiveChatPresenter presenter) {
        target.presenter = presenter;
    }
}
