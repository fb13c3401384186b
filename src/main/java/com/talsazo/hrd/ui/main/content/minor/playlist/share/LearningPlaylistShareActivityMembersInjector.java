/*
 * Sets the presenter field of a LearningPlaylistShareActivity to the given
 * CollaborateSharePresenter.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share;

public final class LearningPlaylistShareActivityMembersInjector {
    public static void injectPresenter(LearningPlaylistShareActivity instance,
            CollaborateSharePresenter presenter) {
        instance.presenter = presenter;
    }
}
