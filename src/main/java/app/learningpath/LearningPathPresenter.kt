/*
 * Hands its DataManager to the attached view and triggers the title setup; each call does nothing
 * while mvpView is null.
 */
package app.learningpath

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class LearningPathPresenter(mDataManager: DataManager) : BasePresenter<ListView>()  {
    private val dataManager = mDataManager
    override fun attachView(mvpView: ListView) {
        super.attachView(mvpView)
    }

    fun showTitle() {
        mvpView?.hideLoading()
    }

    fun pushDataManager() {
        mvpView?.attachData(dataManager)
    }
}
