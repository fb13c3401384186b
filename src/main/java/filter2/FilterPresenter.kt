package filter2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

/**
 * Passes each call straight to the attached view; every call does nothing while no view is
 * attached.
 */
class FilterPresenter(private val dataManager: DataManager) : BasePresenter<FilterView>() {

  override fun attachView(mvpView: FilterView) {
    super.attachView(mvpView)
  }

  fun showFilter() {
    mvpView?.showFilter()
  }

  fun showSubCategories() {
    mvpView?.showSubCategories()
  }

  fun showDetails() {
    mvpView?.showDetails()
  }

  fun showLoading() {
    mvpView?.showLoading()
  }

  fun showCategoryResult() {
    // The view gets the presenter's DataManager so it can build the category result.
    mvpView?.showCategoryResult(dataManager)
  }
}
