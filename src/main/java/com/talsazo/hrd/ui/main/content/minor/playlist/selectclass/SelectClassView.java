/*
 * Callbacks for the class selection screen: showing one Playlist, dismissing a loading state, and
 * showing a list response of classes.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist;

public interface SelectClassView extends MvpView {
    void showPlaylist(Playlist playlist);
    void dismissLoading();
    void showClasses(BaseResponseList response);
}
