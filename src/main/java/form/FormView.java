/*
 * Only signatures are declared here. Nothing in this contract fixes the order of the set-up calls
 * or which of the five open methods follows enrolment. enableButton and disableButton take the
 * Button itself, so the caller decides which control changes state.
 */
package form;

import android.widget.Button;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.form.FormList;

/**
 * The form screen (EnrollFormActivity) as FormPresenter drives it: the loaded form, page moves,
 * button states, loading states, and opening the content once the enrolment is done.
 */
public interface FormView extends MvpView {

    void applyTheme(DataManager dataManager);

    void createProgressDialog();

    void setButtonLabels();

    void setupViews();

    void showForm(FormList formList);

    void enableButton(Button button);

    void disableButton(Button button);

    void goToPreviousPage();

    void goToNextPage();

    void showProgress();

    void showLoading();

    void hideLoading();

    void initView();

    void requestContent();

    void openLearningMaterial();

    void openClassesDetail();

    void openCourseDetail();

    void openLearningPathSchedule();

    void openActivityDetail();
}
