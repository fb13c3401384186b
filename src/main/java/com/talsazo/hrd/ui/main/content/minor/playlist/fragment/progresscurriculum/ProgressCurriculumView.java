/*
 * Callbacks for loading, empty state and rendering a BasePlaylistProgressContent. showLoading and
 * hideLoading form a toggle pair.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent;

public interface ProgressCurriculumView extends MvpView {

  void showLoading();

  void hideLoading();

  void showProgress(BasePlaylistProgressContent progress);

  void showEmpty();
}
