/*
 * Callbacks a session-enrollment presenter uses to drive its screen: loading indicators, the list
 * of curriculum dates, empty and retry states, enrollment success, error and schedule-conflict
 * outcomes, cancellation and closing.
 */
package app.curriculum;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.error.EnrollSessionErrorResponse;
import com.talsazo.hrd.data.model.response.success.classes.Curriculum;
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse;

import java.util.List;

public interface EnrollSessionView extends MvpView {
    void setDataManager(DataManager dataManager);

    void showLoading();

    void hideLoading();

    void showEnrollSuccess();

    /**
     * The date list comes with a separate int named registered, which the view receives as given.
     */
    void showDateList(List<Curriculum.DateList> list, int registered);

    void showEmptyState();

    void showRetry();

    void showEnrollError(EnrollSessionErrorResponse errorResponse);

    void showScheduleConflict(ContentConflictResponse scheduleErrorResponse);

    void onEnrollCancelled();

    void finishScreen();
}
