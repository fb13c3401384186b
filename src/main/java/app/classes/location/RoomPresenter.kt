/*
 * Each method forwards to one call on the attached view and does nothing when no view is attached;
 * for example hideProgress calls showClassBottom and showEmpty calls showCheckInBottom.
 */
package app.classes.location

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class RoomPresenter(private val mDataManager: DataManager) : BasePresenter<RoomView>() {

    override fun attachView(mvpView: RoomView) {
        super.attachView(mvpView)
    }

    fun refresh() {
        mvpView?.setupToolbar()
    }

    fun showEmpty() {
        mvpView?.showCheckInBottom()
    }

    fun hideProgress() {
        mvpView?.showClassBottom()
    }

    fun loadRoom() {
        mvpView?.setupTheme(mDataManager)
    }
}
