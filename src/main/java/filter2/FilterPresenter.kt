/*
 * Relays filter-screen set-up calls to the attached view. Each show method forwards to exactly one
 * view method and does nothing while no view is attached.
 */
package filter2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class FilterPresenter(private val dataManager: DataManager) : BasePresenter<FilterView>() {

  override fun attachView(mvpView: FilterView) {
    super.attachView(mvpView)
  }

  fun showFilter() {
    mvpView?.setupToolbar()
  }

  fun showSubCategories() {
    mvpView?.bindApplyListener()
  }

  fun showDetails() {
    mvpView?.bindResetListener()
  }

  fun showLoading() {
    mvpView?.setupApplyButton()
  }

  fun showCategoryResult() {
    // The view gets the presenter's DataManager, which the later set-up steps read.
    mvpView?.applyTheme(dataManager)
  }
}
