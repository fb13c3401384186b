package app.classes.schedule;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList;

/**
 * View contract for the schedule screen: loading state, error and the fetched list.
 */
public interface ScheduleView extends MvpView {
    void bindDataManager(DataManager manager);

    void showLoading();
    void hideLoading();

    void showError();
    void showSchedules(ScheduleList scheduleList);
}
