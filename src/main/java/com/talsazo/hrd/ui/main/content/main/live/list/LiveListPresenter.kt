/*
 * Fetches paged live-list and content data through DataManager and passes the results to a
 * LiveListView. Each of the five load methods runs the same sequence: it calls hideProgress on the
 * view and then checkViewAttached, starts the DataManager request on the io scheduler, takes the
 * response on the Android main thread, and registers the subscription with addDisposable. When a
 * response arrives, the view first gets showContent. It then gets showLiveList with the body if
 * the code is in ServiceResult.success, or showProgress with the code if it is in
 * ServiceResult.error. A thrown error reaches showError, also after showContent.
 */
package com.talsazo.hrd.ui.main.content.main.live.list

import io.reactivex.android.schedulers.AndroidSchedulers
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The same DataManager instance serves every load method and is also handed to the view by
 * showData.
 */
class LiveListPresenter(private val mDataManager: DataManager) : BasePresenter<LiveListView>() {
    private val mCompositeDisposable: ArrayList<Disposable> = ArrayList()

    override fun attachView(mvpView: LiveListView) {
        super.attachView(mvpView)
    }

    /**
     * type, page and size go unchanged to callContentProviderContentType. Because of the ?. calls,
     * hideProgress is skipped rather than failing when no view is attached, and that happens
     * before checkViewAttached runs.
     */
    fun loadContent(type : Int, page : Int, size : Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callContentProviderContentType(type, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                // A code in neither ServiceResult range falls to the empty else branch, so the
                // view only receives the showContent call made above.
                when(it.code()){
                    in ServiceResult.success ->{mvpView?.showLiveList(it.body()!!)}
                    in ServiceResult.error ->{mvpView?.showProgress(it.code())}
                    else -> {}
                }
            },{
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        // subscribe returns at once, so the callbacks above may run later on the main thread,
        // after this method has returned.
        addDisposable(disposable)
    }

    /**
     * Same flow as loadContent, but the request goes through callInstructorContentType.
     */
    fun loadInstructorContent(type: Int, page: Int, size: Int){
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callInstructorContentType(type, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when(it.code()){
                    in ServiceResult.success ->{mvpView?.showLiveList(it.body()!!)}
                    in ServiceResult.error ->{mvpView?.showProgress(it.code())}
                    else -> {}
                }
            },{
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Takes no size. The page and the filter map go to callLiveList as given, so null values in
     * the map reach DataManager unchanged.
     */
    fun loadLiveList(page : Int, filter: HashMap<String, Any?>){
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callLiveList(page, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when(it.code()){
                    in ServiceResult.success ->{mvpView?.showLiveList(it.body()!!)}
                    in ServiceResult.error ->{mvpView?.showProgress(it.code())}
                    else -> {}
                }
            },{
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Same flow as loadContent, with the filter map passed alongside type, page and size to
     * callCategoryContentType.
     */
    fun loadCategoryContent(type: Int, page: Int, size: Int, filter: HashMap<String, Any?>){
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callCategoryContentType(type, page, size, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when(it.code()){
                    in ServiceResult.success ->{mvpView?.showLiveList(it.body()!!)}
                    in ServiceResult.error ->{mvpView?.showProgress(it.code())}
                    else -> {}
                }
            },{
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Same flow as loadCategoryContent, using callContentProgramContentTypeDetail. Its success
     * result also goes to showLiveList.
     */
    fun loadContentProgramDetail(type: Int, page: Int, size: Int, filter:HashMap<String, Any?>){
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callContentProgramContentTypeDetail(type, page, size, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when(it.code()){
                    in ServiceResult.success ->{mvpView?.showLiveList(it.body()!!)}
                    in ServiceResult.error ->{mvpView?.showProgress(it.code())}
                    else -> {}
                }
            },{
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Only calls hideLoading on the view and leaves any running subscriptions in place.
     */
    fun clearView() {
        mvpView?.hideLoading()
    }

    fun showData() {
        mvpView?.setDataManager(mDataManager)
    }
}
