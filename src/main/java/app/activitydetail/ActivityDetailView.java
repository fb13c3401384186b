/*
 * Calls the presenter makes on the activity detail page: setting up the views and loading data,
 * handing over the DataManager, then the activity in one call with its checklist, information and
 * criteria, binding the bottom bar, and switching the empty view on or off.
 */
package app.activitydetail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseCheckList;
import com.talsazo.hrd.data.model.response.success.activity.Activity;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.onboard.Information;

/**
 * The activity detail page that app.activitydetail.ActivityDetailPresenter fills.
 */
public interface ActivityDetailView extends MvpView {

    void initViews();

    void loadData();

    void setDataManager(DataManager dataManager);

    void setData(Activity activity, BaseCheckList checkList, Information information, Criteria criteria);

    void bindBottomBar();

    void showEmptyView();

    void hideEmptyView();
}
