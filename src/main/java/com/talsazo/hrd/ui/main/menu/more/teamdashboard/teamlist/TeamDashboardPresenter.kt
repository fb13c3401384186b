/*
 * Backs the team list. loadTeams converts the fragment's raw filter map into request parameters
 * with FilterParamsMapper and fetches one page. loadFilters fetches the department tree and pairs
 * it with a single department filter definition. Both calls run on the io scheduler, report on the
 * main thread and are added to the presenter's disposables.
 */
package com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.FilterParamsMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the manager's team members page by page, and the departments the list can be filtered by.
 */
class TeamDashboardPresenter(private val mDataManager: DataManager) : BasePresenter<TeamListView>() {

    fun loadTeams(page: Int, filter: HashMap<String, Any?>) {
        checkViewAttached()
        // On success the body is passed with !!, so a success code with no body throws inside the
        // callback.
        addDisposable(mDataManager.callTeamDashboardAccountList(page, FilterParamsMapper.toFilterMap(filter))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                when (response.code()) {
                    in ServiceResult.success -> mvpView?.showTeams(response.body()!!)
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    /** The department tree is the one filter the team list offers. */
    fun loadFilters() {
        checkViewAttached()
        addDisposable(mDataManager.callTeamDashboardDepartmentList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // Rebuilt on each success, with its label taken from the dictionary. A
                        // null body gives an empty department list, which keeps the fragment's
                        // filter entry hidden.
                        val filters = arrayListOf(Filter(param = "department", name = mDataManager.getDict("department")))
                        mvpView?.showFilters(filters, response.body() ?: ArrayList<Department>())
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showError(throwable)
            })
    }
}
