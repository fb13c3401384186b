package app.classes.schedule;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList;

/**
 * View contract for the schedule screen: theme and toolbar, the class bottom bar and the fetched
 * list (implemented by ScheduleActivity).
 */
public interface ScheduleView extends MvpView {
    void applyTheme(DataManager manager);

    void setupToolbar();
    void showBottomButton();

    void onRetry();
    void showSchedule(ScheduleList scheduleList);
}
