package survey;

import android.widget.Button;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.survey.SurveySection;

import java.util.List;

/**
 * Not the same type as app.survey2.SurveyView; this contract shows a form's sections.
 */
public interface SurveyView extends MvpView {

    void showLoading();

    void setSubmitButton(Button button);

    void hideLoading();

    void attachDataManager(DataManager dataManager);

    void showProgress();

    void hideProgress();

    void finishView();

    void showError();

    void setBackButton(Button backButton);

    void showSections(List<SurveySection> surveySections);
}
