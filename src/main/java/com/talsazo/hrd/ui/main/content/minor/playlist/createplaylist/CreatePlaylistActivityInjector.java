/*
 * Static setters that fill three fields of a CreatePlaylistActivity: an account adapter, a
 * template adapter and a presenter.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist;

public final class CreatePlaylistActivityInjector {
  /**
   * The account adapter goes into the field playlistSelectAccountToShareAdapter, not into a field
   * named accountAdapter.
   */
  public static void injectAccountAdapter(CreatePlaylistActivity instance,
      PlaylistAccountAdapter accountAdapter) {
    instance.playlistSelectAccountToShareAdapter = accountAdapter;
  }

  public static void injectPresenter(CreatePlaylistActivity instance,
      CreatePlaylistPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTemplateAdapter(CreatePlaylistActivity instance,
      PlaylistTemplateAdapter templateAdapter) {
    instance.playlistTemplateAdapter = templateAdapter;
  }
}
