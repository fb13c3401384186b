/*
 * Holds the injected DataManager and hands it to the attached view on request.
 */
package app.examquestion

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import javax.inject.Inject

class QuestionPresenter @Inject constructor(private val mDataManager: DataManager) :
    BasePresenter<QuestionMvpView>() {

    override fun attachView(mvpView: QuestionMvpView) {
        super.attachView(mvpView)
    }

    fun syncDataManager() {
        // This does nothing when no view is attached, which leaves the fragment's DataManager
        // unset.
        mvpView?.attachDataManager(mDataManager)
    }
}
