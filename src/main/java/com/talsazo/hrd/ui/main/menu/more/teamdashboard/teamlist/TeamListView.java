/*
 * Contract for the team list screen, with two calls: one shows a page of teams, the other fills
 * the filter controls with filter options and departments.
 */
package com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.filter.Department;
import com.talsazo.hrd.data.model.response.success.filter.Filter;

import java.util.ArrayList;

public interface TeamListView extends MvpView {
    void showTeams(BaseResponseList teams);

    void showFilters(ArrayList<Filter> filters, ArrayList<Department> departments);
}
