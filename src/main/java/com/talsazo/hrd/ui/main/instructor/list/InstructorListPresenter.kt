/*
 * Loads instructor lists for a list screen through three request methods that share one flow: call
 * a view hook, require an attached view, run the request on the IO scheduler, and deliver the
 * result on the Android main thread. Each subscription goes to addDisposable, so the base
 * presenter holds it. Every outcome first calls showContent. Success-range codes then pass the
 * body to showInstructors, error-range codes pass the code to showProgress, and a thrown error
 * goes to showError.
 */
package com.talsazo.hrd.ui.main.instructor.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class InstructorListPresenter(private val dataManager: DataManager) : BasePresenter<InstructorListView>() {

    override fun attachView(mvpView: InstructorListView) {
        super.attachView(mvpView)
    }

    fun setupView() {
        // Hands the view the same DataManager the presenter uses, so the view can read it
        // directly.
        mvpView?.injectDataManager(dataManager)
    }

    fun loadContent(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        // hideProgress above uses a safe call and is skipped when no view is attached, so this
        // check is what guards the request.
        checkViewAttached()
        addDisposable(
            this.dataManager.callContentProviderInstructor(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    // A code in neither range matches no branch, so the view gets only the
                    // showContent call.
                    val code = response.code()
                    // Success codes show the list, error codes show an alert
                    when (code) {
                        in ServiceResult.success -> {
                            // The body is non-null asserted, so a success code must come with a
                            // body.
                            mvpView?.showInstructors(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { e -> mvpView?.showContent(); mvpView?.showError(e) })
        )
    }

    fun loadInstructorList(page: Int, filter: HashMap<String, Any>) {

        mvpView?.hideProgress()
        checkViewAttached()
        // The page size is fixed at 20 here, while loadContent takes it from the caller.
        addDisposable(
            this.dataManager.callInstructorList(page, 20, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    val code = response.code()
                    when (code) {
                        in ServiceResult.success -> {
                            mvpView?.showInstructors(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { e -> mvpView?.showContent(); mvpView?.showError(e) })
        )
    }

    fun searchInstructors(page: Int, keyWord: String, filterData: HashMap<String, Any>) {

        mvpView?.hideProgress()
        checkViewAttached()
        // The page, filter map and keyword go to callNewSearchInstructor, and the status handling
        // is the same as in the other two loaders.
        addDisposable(
            this.dataManager.callNewSearchInstructor(page, filterData, keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ retVal ->
                    mvpView?.showContent()
                    val code = retVal.code()
                    when (code) {
                        in ServiceResult.success -> {
                            mvpView?.showInstructors(retVal.body()!!)
                        }
                        in ServiceResult.error -> {
                          mvpView?.showProgress(retVal.code())
                        }
                    }
                }, { e ->  mvpView?.showContent(); mvpView?.showError(e) })
        )
    }

    fun showEmptyView() {
        // Calls the view's release hook and does nothing else.
        mvpView?.release()
    }

}
