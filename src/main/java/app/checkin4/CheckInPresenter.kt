/*
 * Forwards calls to the attached view: showLoading calls setupToolbar, hideLoading calls
 * onLoadComplete, and showData passes the DataManager to applyTheme, each doing nothing while no
 * view is attached.
 */
package app.checkin4

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class CheckInPresenter(private val mDataManager: DataManager) : BasePresenter<CheckInView>() {

    override fun attachView(mvpView: CheckInView) {
        super.attachView(mvpView)
    }

    fun showLoading() {
        mvpView?.setupToolbar()
    }

    fun hideLoading() {
        mvpView?.onLoadComplete()
    }

    fun showData() {
        mvpView?.applyTheme(mDataManager)
    }
}
