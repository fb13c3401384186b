/*
 * Forwards each call to one method of the attached FilterItemView through a null-safe call, so
 * each call does nothing while no view is attached. applyFilterItems is the only method that
 * passes the view the DataManager given at construction.
 */
package filter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class FilterItemPresenter(private val mDataManager: DataManager) : BasePresenter<FilterItemView>() {

    override fun attachView(mvpView: FilterItemView) {
        super.attachView(mvpView)
    }

    /**
     * 显示筛选条件界面
     */
    fun showFilterItems() {
        getMvpView()?.setToolbarTitle()
    }

    /**
     * 显示筛选项面板
     */
    fun showFilterItemPanel() {
        getMvpView()?.setupApplyButton()
    }

    /**
     * 显示空筛选项界面
     */
    fun showFilterItemEmpty() {
        getMvpView()?.updateApplyButtonText()
    }

    /**
     * 隐藏筛选条件界面
     */
    fun hideFilterItems() {
        getMvpView()?.hideProgress()
    }

    /**
     * 选择该筛选方式
     */
    fun applyFilterItems() {
        getMvpView()?.applyDataManager(mDataManager)
    }

}
