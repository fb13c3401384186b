/*
 * Forwards the screen's title and theme requests to the attached view, handing the injected
 * DataManager to applyTheme. It does nothing when no view is attached.
 */
package app.coursetab

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class CourseTabPresenter (mDataManager: DataManager): BasePresenter<CourseTabView>(){
    private val dataManager = mDataManager

    override fun attachView(mvpView: CourseTabView) {
        super.attachView(mvpView)
    }

    fun loadTitle() {
        mvpView?.showTitle()
    }

    fun applyTheme(){
        mvpView?.applyTheme(dataManager)
    }

}
