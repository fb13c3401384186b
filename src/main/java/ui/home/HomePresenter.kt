/*
 * Forwards each call to one ExportView method through a null-safe call; loadData is the only one
 * that passes the view the DataManager given at construction.
 */
package ui.home

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class HomePresenter(private val mDataManager: DataManager) : BasePresenter<ExportView>() {

    override fun attachView(mvpView: ExportView) {
        super.attachView(mvpView)
    }

    /**
     * 显示主页面
     */
    fun showHome() {
        getMvpView()?.setExportText()
    }

    /**
     * 显示加载页面
     */
    fun showLoading() {
        getMvpView()?.setupToolbarTitle()
    }

    /**
     * 加载数据
     */
    fun loadData() {
        getMvpView()?.applyDataManager(mDataManager)
    }
}
