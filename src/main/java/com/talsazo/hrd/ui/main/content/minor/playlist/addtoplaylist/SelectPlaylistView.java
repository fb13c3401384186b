/*
 * Callbacks for loading and empty states, for a playlist list delivered as a BaseResponseList, and
 * for a PlaylistContentSetting.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting;

public interface SelectPlaylistView extends MvpView {

  void showLoading();

  void showEmpty();

  void showPlaylistList(BaseResponseList baseResponse);

  void showContentSetting(PlaylistContentSetting setting);
}
