/*
 * Static setters that place an adapter and a presenter into a SelectPlaylistActivity.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist;

public final class SelectPlaylistActivityInjector {
  /**
   * Despite the name injectListener, this method stores a PlaylistSelectAdapter into the adapter
   * field.
   */
  public static void injectListener(SelectPlaylistActivity instance, PlaylistSelectAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(SelectPlaylistActivity instance,
      AddToPlaylistPresenter presenter) {
    instance.presenter = presenter;
  }
}
