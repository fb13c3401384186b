/*
 * Declares what a presenter asks of the live detail screen: fetching and reloading the live,
 * receiving it with its EnrollType, reporting service error codes, and showing progress, the enrol
 * dialog and schedule conflicts.
 */
package app.live.presenter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.util.EnrollType

/**
 * The live detail screen as LivePresenter drives it (implemented by LiveDetailActivity).
 */
interface LiveMvpView : MvpView {
    fun fetchLiveDetail()

    fun onDataManagerReady(mDataManager: DataManager)

    fun requestLiveData()

    fun onLiveLoaded(live: Live, enrollType: EnrollType)

    fun onServiceError(errorCode: Int)

    fun showProgress()

    fun onReloadRequested()

    fun showEnrollDialog()

    fun onScheduleConflict(contentConflictResponse: ContentConflictResponse)
}
