package app.exam;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.exam.Exam;

/**
 * View of the exam enrolment page (app.exam.ExamDetailFragment), driven by app.exam.ExamPresenter.
 */
public interface ExamView extends MvpView {

    /**
     * Finds the page's views, which the other view methods then fill.
     */
    void bindViews();

    void loadContent();

    void applyPrimaryColor(DataManager dataManager);

    void showExam(Exam exam, Criteria criteria);

    void showBottomBar();

    /** Shows the page's content (the empty view's content state). */
    void showEmptyView();

    /** Hides the page's content behind the empty view. */
    void hideEmptyView();

    /** The exam is set (showExam): its footer, test time and enrol button. */
    default void hideContent() {
        showBottomBar();
    }

    /**
     * There is no progress indicator on this page, so hiding progress does nothing.
     */
    @Override
    default void hideProgress() {
    }
}
