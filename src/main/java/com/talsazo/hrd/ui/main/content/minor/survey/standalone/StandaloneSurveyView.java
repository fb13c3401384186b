/*
 * Callbacks for the standalone survey list: initialize with a DataManager, show loading, and
 * display a list response of surveys.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.standalone;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface StandaloneSurveyView extends MvpView {
    void initialize(DataManager dataManager);
    void showLoading();
    void showSurveys(BaseResponseList baseResponseList);
}
