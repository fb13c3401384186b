/*
 * Callbacks that switch separate loading indicators for the whole screen, the account list and the
 * template list. They also show both lists and report a playlist as created or updated.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist;

public interface CreatePlaylistView extends MvpView {

  void hideLoading();

  void showLoading();

  void showAccountList(BaseResponseList baseResponse);

  void showTemplateList(BaseResponseList baseResponse);

  void showAccountLoading();

  void hideAccountLoading();

  void showTemplateLoading();

  void hideTemplateLoading();

  void showCreated(Playlist playlist);

  void showUpdated(Playlist playlist);

}
