package app.presenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

/**
 * Routes attachView through the base class's bindView, so mvpView is set before loadData runs.
 */
class HomePresenter(private val dataManager: DataManager) : BasePresenter<InstructorView>() {

    override fun attachView(mvpView: InstructorView) {
        super.bindView(mvpView)
    }

    fun showEmptyState() {
        mvpView?.hideLoading()
    }

    fun loadData() {
        mvpView?.attachData(dataManager)
    }
}
