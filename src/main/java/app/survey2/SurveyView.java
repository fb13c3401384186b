package app.survey2;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.survey.SurveyList;

/**
 * Lists the callbacks a survey list screen receives: progress shown and hidden, a data manager,
 * the loaded SurveyList, or an empty state.
 */
public interface SurveyView extends MvpView {
    void showProgress();

    void attachDataManager(DataManager dataManager);

    void hideProgress();

    void showSurveys(SurveyList response);

    void showEmpty();
}
