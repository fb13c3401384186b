/*
 * Stores a PlaylistPresenter into a LearningPlaylistActivity's presenter field without any checks.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist;

public final class LearningPlaylistActivityInjector {
  public static void injectPresenter(LearningPlaylistActivity instance,
      PlaylistPresenter presenter) {
    instance.presenter = presenter;
  }
}
