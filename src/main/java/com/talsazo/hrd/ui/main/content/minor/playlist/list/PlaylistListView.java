/*
 * Callbacks through which the playlist list screen receives two separate list responses: ordinary
 * playlists and recommended playlists.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface PlaylistListView extends MvpView {
    void showPlaylists(BaseResponseList response);
    void showRecommendedPlaylists(BaseResponseList response);
}
