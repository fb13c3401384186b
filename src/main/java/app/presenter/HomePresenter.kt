package app.presenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

/**
 * Sets mvpView through the base class's attachView, so it is set before loadData runs.
 */
class HomePresenter(private val dataManager: DataManager) : BasePresenter<InstructorView>() {

    override fun attachView(mvpView: InstructorView) {
        super.attachView(mvpView)
    }

    fun showEmptyState() {
        mvpView?.hideLoading()
    }

    fun loadData() {
        mvpView?.attachData(dataManager)
    }
}
