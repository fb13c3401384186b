/*
 * Callbacks for content settings tied to an integer index, group and playlist lists, a single
 * playlist, messages, and a boolean state for an item at an integer index.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting;

public interface PlaylistManagementView extends MvpView {

  void showContentSetting(int i, PlaylistContentSetting contentSetting);

  void showGroupList(BaseResponseList baseResponse);

  void showPlaylistList(BaseResponseList baseResponse);

  void showPlaylist(Playlist playlist);

  void showMessage(String str);

  void showItemState(int i, boolean z);
}
