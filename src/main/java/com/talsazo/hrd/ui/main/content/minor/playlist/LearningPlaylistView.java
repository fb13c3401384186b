/*
 * Callbacks for rendering a playlist with its groups, for a loading state, and for the case where
 * there are no playlists.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup;

import java.util.ArrayList;

public interface LearningPlaylistView extends MvpView {

  void showPlaylists(Playlist playlist, ArrayList<PlaylistGroup> groups);

  void showLoading();

  void showEmptyPlaylists();
}
