package survey;

import android.widget.Button;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.survey.SurveySection;

import java.util.List;

/**
 * Lists what a paged survey form screen must support: show and hide loading, apply a theme from a
 * DataManager, set up the toolbar and button labels, report a service error code, enable or
 * disable buttons, accept loaded sections, move between pages and show a dialog.
 */
public interface SurveyView extends MvpView {

    void showLoading();

    void enableButton(Button button);

    void hideLoading();

    void applyTheme(DataManager dataManager);

    void setupToolbar();

    void setButtonLabels();

    void showServiceError(int code);

    void disableButton(Button backButton);

    void onSectionsLoaded(List<SurveySection> surveySections);

    void initUi();

    void goToNextPage();

    void goToPreviousPage();

    void showDialog();
}
