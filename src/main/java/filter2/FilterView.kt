package filter2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * View contract of the sub-category filter screen, driven by [FilterPresenter]. The presenter
 * only walks the view through its set-up steps and makes no request, so the [MvpView] load
 * and error states have nothing to show here.
 */
interface FilterView : MvpView {

    /**
     * All four MvpView state calls do nothing, so an error passed to showError shows nothing on
     * this screen.
     */
    override fun showError(throwable: Throwable) {}

    override fun hideProgress() {}

    override fun showContent() {}

    override fun showProgress(stringResource: Int) {}

    fun loadData()

    fun initViews()

    fun applyTheme(mDataManager: DataManager)

    fun setupToolbar()

    fun setupApplyButton()

    fun bindResetListener()

    fun bindApplyListener()
}
