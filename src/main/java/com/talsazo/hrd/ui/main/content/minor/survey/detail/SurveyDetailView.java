/*
 * Callbacks for the survey detail screen: initialize with a DataManager, show a message, toggle
 * loading, and display a Survey together with its Criteria.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.survey.Survey;

public interface SurveyDetailView extends MvpView {
    void showMessage(String message);
    void initialize(DataManager dataManager);
    void showLoading();
    void hideLoading();
    void showSurveyDetail(Survey survey, Criteria criteria);
}
