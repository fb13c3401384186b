/*
 * Callbacks for the playlist sharing screen. They cover general and suggestion loading toggles,
 * share success or error, playlist details, and a collaborator list passed together with an
 * Integer total.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate;
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist;

import java.util.List;

public interface SharePlaylistView extends MvpView {
    void showLoading();

    void hideLoading();
    void hideSuggestionLoading();


    void showShareSuccess();



    void showCollaborators(List<Collaborate> response, Integer total);

    void showPlaylistInfo(Playlist playlist);

    void showShareError();
}
