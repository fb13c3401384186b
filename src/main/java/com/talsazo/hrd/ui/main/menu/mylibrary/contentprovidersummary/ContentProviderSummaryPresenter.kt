/*
 * Fetches one page of content provider summary and routes the outcome to
 * ContentProviderSummaryView on the main thread. With isTeam it asks DataManager for a team
 * member's dashboard data by id; otherwise it asks for the signed-in account and id is not used.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads one page of the learner's (or, for a team dashboard, the team member's) content
 * provider summary and hands the list response to the view.
 */
class ContentProviderSummaryPresenter(val dataManager: DataManager) : BasePresenter<ContentProviderSummaryView>() {

    fun loadContentProviderSummary(isTeam: Boolean, id: Int, page: Int) {
        checkViewAttached()
        // Both calls pass null as their last argument; page is passed through unchanged to either
        // variant.
        val call = if (isTeam) dataManager.callTeamDashboardAccountContentProvider(id, page, null)
        else dataManager.callAccountContentProvider(page, null)
        // addDisposable ties the subscription to the presenter, and observeOn keeps every mvpView
        // call on the main thread.
        addDisposable(call
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    mvpView?.showContent()
                    val body = response.body()
                    // showContent runs for every response before this branch. A 2xx response with
                    // a body goes to showContentList. Any other response, such as a 404 or a 2xx
                    // with no body, hands its HTTP code to showProgress. Network failures and
                    // exceptions go to showError instead.
                    if (response.isSuccessful && body != null) mvpView?.showContentList(body)
                    else mvpView?.showProgress(response.code())
                },
                { mvpView?.showError(it) }
            ))
    }
}
