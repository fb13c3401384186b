/*
 * Declares the callbacks through which a presenter drives the live session screen: the DataManager
 * handover, a text refresh, session and live data with a request type, reaction results, live
 * refreshes and a comment refresh.
 */
package app.live

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Live
import com.talsazo.hrd.data.model.response.success.classes.Session

/**
 * The live session screen as LiveSessionPresenter drives it (implemented by LiveActivity).
 */
interface LiveView : MvpView {
    fun onDataManagerLoaded(mDataManager: DataManager)

    fun updateTexts()

    fun onLiveStatusChanged(mLive: Live)

    fun onDataLoaded(mSession: Session, mLive: Live, requestType: Int)

    fun onReactionSuccess()

    fun onLiveRefreshed(mLive: Live)

    fun refreshCommentFragment()
}
