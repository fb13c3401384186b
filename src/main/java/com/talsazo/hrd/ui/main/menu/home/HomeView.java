/*
 * Contract for the home screen, fed by its presenter with home sections and news updates, a
 * checkpoint, a consent-related error, progress and the DataManager.
 */
package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.home.HomeResponse;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate;

import app.model.consent.PdpaResponse;

import java.util.ArrayList;
import java.util.List;

public interface HomeView extends MvpView {

  void showHomeData(List<HomeResponse> homeResponses, ArrayList<NewsUpdate> newsUpdates);

  /**
   * Overloads, rather than replaces, the showError(Throwable) that MvpView declares, because the
   * parameter type differs.
   */
  void showError(PdpaResponse pdpaResponse);

  /**
   * A no-argument overload next to the inherited showProgress(int).
   */
  void showProgress();

  void injectDataManager(DataManager dataManager);

  void release();

  void showCheckpoint(Checkpoint checkpoint);
}
