/*
 * Presenter that fetches a document over the network and hands its byte stream to the attached
 * view, either as a report by content id or as a PDF by the content's URL. Each request runs on
 * the IO scheduler and reports back on the main thread. On both success and failure the view is
 * first returned to its content state, then given either the document or the error. Every
 * subscription is registered with the base presenter's disposable tracking.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MaterialDocPresenter(private val mDataManager: DataManager) : BasePresenter<MaterialDocView>() {

    override fun attachView(mvpView: MaterialDocView) {
        super.attachView(mvpView)
    }

    fun requestContentReport(
        contentId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()

        // The request runs on the IO scheduler, and results come back on the main thread, so every
        // view call below happens on the UI thread.
        val subscription = mDataManager.callContentRequestReport(
            contentId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // The name comes from the URL of the request that produced this response, as
                // recorded by OkHttp, not from the content id.
                mvpView?.showDocumentByName(
                    response.raw().request.url.toString(),
                    response.body()!!.byteStream()
                )
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })

        addDisposable(subscription)
    }

    fun downloadContentPdf(
        mContent: Content
    ) {
        mvpView?.hideProgress()
        checkViewAttached()

        // A null url makes the !! throw right here, before any subscription exists, so it never
        // reaches the error callback.
        val subscription = mDataManager.callDownloadPdf(
            mContent.url!!
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                mvpView?.showContentDocument(
                    mContent,
                    response.body()!!.byteStream()
                )
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })

        addDisposable(subscription)
    }

    fun onViewLoaded() {
        mvpView?.showLoading()
    }

    fun bindDataManager() {
        // Hands the view this presenter's DataManager instance, so both share the same data
        // source.
        mvpView?.injectDataManager(mDataManager)
    }
}
