/*
 * Fetches a page of content providers from either the plain list endpoint or the keyword search
 * endpoint, running the call on the io scheduler and delivering the outcome to the attached view
 * on the main thread. Each request first calls hideProgress, which the view uses to show loading.
 * On completion it calls showContent and then showContentProviders, showProgress with the error
 * code, or showError. Subscriptions are registered through addDisposable, and the last two methods
 * just hand the DataManager and toolbar setup back to the view.
 */
package com.talsazo.hrd.ui.main.contentprovider.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContentProviderListPresenter (private val dataManager: DataManager): BasePresenter<ContentProviderListView>() {
    
    override fun attachView(mvpView: ContentProviderListView) {
        super.attachView(mvpView)
    }
    
    fun loadProviders(page: Int, filter: HashMap<String, Any?>) {
        // hideProgress is a safe call, so it is skipped when no view is attached.
        mvpView?.hideProgress()
        checkViewAttached()
        
        // The page size is fixed at 10.
        val subscription = dataManager.callContentProviderList(page, 10, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // A success code hands the body, which must be non-null, to the view; a code in
                // neither ServiceResult range gets only showContent.
                if (response.code() in ServiceResult.success) {
                    mvpView?.showContentProviders(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        
        addDisposable(subscription)
    }
    
    fun searchProviders(page: Int, keyWord: String, filterData: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        
        // Same flow as loadProviders, but this endpoint takes the keyword and no page size.
        val subscription = dataManager.callNewSearchProvider(page, filterData, keyWord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                if (response.code() in ServiceResult.success) {
                    mvpView?.showContentProviders(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        
        addDisposable(subscription)
    }
    
    fun loadToolbarTitle() {
        mvpView?.release()
    }
    
    fun bindDataManager() {
        mvpView?.injectDataManager(dataManager)
    }
    
}
