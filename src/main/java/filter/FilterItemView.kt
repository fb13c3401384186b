package filter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * View contract of the filter screen NewFilterActivity, driven by [FilterItemPresenter]. The
 * presenter makes no request, so the [MvpView] load and error states have nothing to show here.
 */
interface FilterItemView : MvpView {

    /**
     * Empty defaults: implementers need not override these, and an error passed to showError shows
     * nothing.
     */
    override fun showError(throwable: Throwable) {}

    override fun hideProgress() {}

    override fun showContent() {}

    override fun showProgress(stringResource: Int) {}

    fun applyDataManager(mDataManager: DataManager)

    fun setToolbarTitle()

    fun setupApplyButton()

    fun updateApplyButtonText()
}
