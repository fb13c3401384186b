package examdetail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.exam.Exam;

/**
 * View of the exam detail screen (ExamDetailActivity), driven by app.exam.detail.ExamDetailPresenter.
 * The screen shows one exam stage at a time: the enrolment/session page, the pre-exam page or the
 * results page.
 */
public interface ExamDetailView extends MvpView {

    void setDataManager(DataManager dataManager);

    void setupToolbar();

    void createProgressDialog();

    void showProgress();

    void showContentState();

    void showLoadingState();

    void showErrorDialog(String detail);

    void onAlertError(int code);

    void loadInitialData();

    void loadContent();

    void checkIdentificationAndLoad();

    /** The exam is not enrolled yet: shows the enrolment page. */
    void showSessionFragment(Exam exam);

    /** Nothing submitted yet: shows the page that starts the exam. */
    void showPreExamFragment(Exam exam);

    /** Answers were submitted: shows the results page. */
    void showPostExamFragment(Exam exam);

    /** A reply has come: the content is shown again. */
    @Override
    default void showContent() {
        showContentState();
    }

    /** An error code from the server is shown as an alert. */
    @Override
    default void showProgress(int code) {
        onAlertError(code);
    }
}
