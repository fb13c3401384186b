/*
 * Hands the injected DataManager to the attached ExamView; if no view is attached, the call does
 * nothing.
 */
package exam

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class ExamPresenter(mDataManager: DataManager) : BasePresenter<ExamView>() {

    private val dataManager = mDataManager

    override fun attachView(mvpView: ExamView) {
        super.attachView(mvpView)
    }

    fun sendDataManager() {
        mvpView?.setDataManager(dataManager)
    }
}
