/*
 * Passes the injected DataManager to the attached view and asks the view to reset its title; both
 * calls do nothing while no view is attached.
 */
package com.talsazo.hrd.ui.main.criteria

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class CriteriaDetailPresenter(private val dataManager: DataManager) : BasePresenter<CriteriaView>() {

    override fun attachView(mvpView: CriteriaView) {
        super.attachView(mvpView)
    }

    fun applyTheme() {
        mvpView?.injectDataManager(dataManager)
    }

    fun resetTitle() {
        mvpView?.release()
    }

}
