package app.classdetail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.classes.Classes;
import com.talsazo.hrd.data.model.response.success.classes.Curriculum;
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen contract for the class detail (ClassDetailFragment), filled by ClassesPresenter: the
 * data manager first, then the class with its sessions, schedule, criteria and extras in one call,
 * then the bottom bar.
 */
public interface SurveyView extends MvpView {

    void setDataManager(DataManager dataManager);

    /**
     * extras is a mixed list of type Object, so each receiver checks the type of each item.
     */
    void setClassData(Classes classes, List<Curriculum.DateList> sessionList, ScheduleList scheduleList,
                      boolean isMultiSession, Criteria criteria, ArrayList<Object> extras);

    void bindBottomBar();

    void showEmptyState();

    void hideEmptyState();
}
