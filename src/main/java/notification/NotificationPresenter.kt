/*
 * Passes theme and toolbar-title requests to the attached view, handing it the injected
 * DataManager; with no view attached the safe calls do nothing.
 */
package notification

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import javax.inject.Inject

class NotificationPresenter @Inject constructor(private val mDataManager: DataManager) :
        BasePresenter<NotificationView>() {

    override fun attachView(mvpView: NotificationView) {
        super.attachView(mvpView)
    }

    fun loadToolbarTitle() {
        mvpView?.updateToolbarTitle()
    }

    fun loadTheme() {
        mvpView?.applyTheme(mDataManager)
    }
}
