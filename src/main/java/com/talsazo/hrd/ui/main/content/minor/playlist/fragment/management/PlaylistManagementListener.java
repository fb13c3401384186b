package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management;

/**
 * Callbacks for adding a playlist and removing one by an int index.
 */
public interface PlaylistManagementListener {

  void onAddPlaylist();

  void onRemovePlaylist(int i);
}
