package app.learner2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList

/**
 * View contract of the learner picker, driven by [LearnerListPresenter]. An error status code
 * goes to [onAlertError]; the end of a failed load dismisses the loading dialog.
 */
interface LearnerView : MvpView {

    /**
     * The int here is an error status code, not a string resource. It is routed to onAlertError.
     */
    override fun showProgress(stringResource: Int) = onAlertError(stringResource)

    /**
     * The end of a load dismisses the loading dialog through hideProgress.
     */
    override fun showContent() = hideProgress()

    fun onDataManagerReady(mDataManager: DataManager)

    fun setupToolbarTitle()

    fun createProgressDialog()

    fun showProgress()

    fun onAlertError(code: Int)

    fun showEmptyMessage()

    fun onLearnersLoaded(response: BaseResponseList)

    fun onRetry()
}
