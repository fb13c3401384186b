/*
 * Loads a content provider's detail and then its content-type list, running the network calls on
 * the io scheduler and handing results to the attached view on the main thread. The provider from
 * the first response is kept in a field and passed to the view only when the second response lands
 * in the success range. The click handlers forward straight to view methods.
 */
package app.learningcenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContentDetailPresenter(private val mDataManager: DataManager) : BasePresenter<ContentDetailView>() {
    /**
     * Set only by a success-range detail response; as with any lateinit property, reading it
     * before then throws.
     */
    private lateinit var mContentProvider: ContentProvider

    override fun attachView(mvpView: ContentDetailView) {
        super.attachView(mvpView)
    }

    fun loadContentDetail(providerID: Int) {
        mvpView?.hideProgress()

        checkViewAttached()

        // Load the provider detail first, then chain the request for its content list.
        val subscription = mDataManager.callContentProviderDetail(providerID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // A null body throws here, which ends the chain in the error callback.
                        mContentProvider = response.body()!!
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }

                // Built whatever the detail code was, including codes in neither range.
                mDataManager.callContentProviderContentTypeList(providerID).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // A code in neither range leaves showContent as the only view call.
                when (response.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showContentProvider(mContentProvider)
                        mvpView?.onContentTypesLoaded(response.body()!!)
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            })

        addDisposable(subscription)
    }

    fun onBackClicked() {
        mvpView?.setupToolbar()
    }

    fun onCloseClicked() {
        mvpView?.showTitle()
    }

    fun onShareClicked() {
        mvpView?.applyTheme(mDataManager)
    }
}
