package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management;

/**
 * Callbacks for adding a playlist and removing one by an int index; the playlist screen
 * implements it for its tab fragments.
 */
public interface NotiUpdate {

  /**
   * Implementations add a playlist; the class takes no argument for it.
   */
  void onAddPlaylist();

  /**
   * The index is passed on as given, with no range check at this level.
   */
  void onRemovePlaylist(int i);
}
