/*
 * Callbacks the My Library dashboard screen implements: loading, refresh, empty and error states,
 * pending items, a DataManager hand-off, and one call carrying all dashboard data.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning;
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse;
import com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration;

import java.util.ArrayList;

public interface DashboardView extends MvpView {
   void hideLoading();

   void setDataManager(DataManager dataManager);

   /**
    * Delivers every dashboard section at once; four parameters share the BaseResponseList type, so
    * their argument order must match the declared order or sections swap silently.
    */
   void showDashboardData(BaseResponseList contentTypes, BaseResponseList providerSummaries, BaseResponseList ratings, ArrayList<Object> items, ContentDuration contentDuration, ArrayList<ContinueLearning> continueLearnings, BaseResponseList competencies, int count, ArrayList<UgcMainResponse> ugcList, BaseResponseList contentManagementList);

   void showEmpty();

   void showError();

   void showLoading();

   void showPendingItems(ArrayList<Object> items);

   void showRefreshed();
}
