/*
 * Screen contract an ActivityPresenter calls: it receives the DataManager, prepares view state and
 * toolbar padding, shows an activity in one of two forms, checks identification, and opens the
 * enrol form with an activity id and request code.
 */
package app.activity;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.activity.Activity;

/**
 * Contract for the activity detail screen driven by {@link ActivityPresenter}.
 */
public interface ActivityView extends MvpView {

    void showActivityDetail(Activity activity);

    void showActivityDetailAlt(Activity activity);

    void initViewState();

    void loadActivityDetail();

    void checkIdentification();

    void setDataManager(DataManager dataManager);

    void setupToolbarPadding();

    void openEnrollForm(int activityId, int requestCode);
}
