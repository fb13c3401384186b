/*
 * Callbacks for showing a playlist list and reporting an addition, which is identified by an
 * integer.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface AskToAddView extends MvpView {

  void showPlaylistList(BaseResponseList baseResponse);

  void showPlaylistAdded(int i);
}
