package filter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter

/**
 * View contract of the filter screen (FilterActivity), driven by [FilterPresenter]. The screen
 * shows no loading state of its own, so hiding progress and showing content do nothing here.
 */
interface FilterView : MvpView {

    /**
     * Only these two get empty defaults here. showError and MvpView's showProgress are not
     * defaulted in this interface.
     */
    override fun hideProgress() {}

    override fun showContent() {}

    fun onFilterListLoaded(mFilterList: ArrayList<Filter>, mFilterCategoryList: ArrayList<SubCategory>)

    fun initWithDataManager(mDataManager: DataManager)

    fun setupToolbar()

    fun bindApplyClick()

    fun bindResetClick()

    fun hideEmptyView()

    fun showEmptyView()

    fun updateButtonTexts()
}
