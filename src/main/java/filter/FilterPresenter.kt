/*
 * Loads filter options from the DataManager and hands them to a FilterView as a list of Filter
 * entries plus a subcategory list. loadAllFilters chains the provider, instructor and subcategory
 * requests with flatMap. loadCategoryFilters chains provider and subcategory, and
 * loadProviderFilters makes only the provider request. All three build into the shared filters
 * list, and each entry pairs a param key with a title that getDict looks up under the same key.
 */
package filter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FilterPresenter(private val mDataManager: DataManager) : BasePresenter<FilterView>() {

    override fun attachView(mvpView: FilterView) {
        super.attachView(mvpView)
    }

    /**
     * Shared by all three load methods and passed by reference to onFilterListLoaded; it is
     * cleared only when a provider response is in the success range, so after any other provider
     * code later steps append to whatever an earlier load left.
     */
    private var filters = arrayListOf<Filter>()

    /**
     * 依次填充过滤条件
     */
    fun loadAllFilters() {
        getMvpView()?.hideProgress()
        checkViewAttached()
        // The requests run on the io scheduler, while each flatMap lambda and the final subscriber
        // run on the main thread, so filters and the view are touched there; each inner request
        // gets its own subscribeOn so it is not started on the main thread.
        addDisposable(mDataManager.callFilterProvider()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    if ((response.code() in ServiceResult.success)) {
                        // Clearing ahead of the first add keeps an earlier load's entries out of
                        // the new list; a full load whose three responses all succeed ends with
                        // exactly provider, instructor and category, in that order.
                        filters.clear()
                        run {
                            val title = mDataManager.getDict("provider")
                            // A null body makes the !! throw inside the flatMap mapper, which
                            // RxJava delivers to the throwable consumer below rather than to the
                            // success branch.
                            val data = response.body()!! as ArrayList<Filter.Option>
                            filters.add(Filter(null, null, data, param = "provider", name = title))
                        }
                    } else if (response.code() in ServiceResult.error) {
                        // On an error-range code the view gets showContent and then showProgress
                        // with that code, and clearDisposables is called on the presenter.
                        getMvpView()?.showContent()
                        getMvpView()?.showProgress(response.code())
                        this.clearDisposables()
                    }
                    // Returned whatever the provider code was, including a code in neither range,
                    // so the chain always moves on to the instructor request.
                    mDataManager.callFilterInstructor().subscribeOn(Schedulers.io())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    if ((response.code() in ServiceResult.success)) {
                        run {
                            val title = mDataManager.getDict("instructor")
                            val data = response.body()!! as ArrayList<Filter.Option>
                            filters.add(Filter(null, null, data, param = "instructor", name = title))
                        }
                    } else if (response.code() in ServiceResult.error) {
                        getMvpView()?.showContent()
                        getMvpView()?.showProgress(response.code())
                        this.clearDisposables()
                    }
                    mDataManager.callFilterSubcategory().subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            response ->
                            run {
                                if ((response.code() in ServiceResult.success)) {
                                    run {
                                        val title = mDataManager.getDict("category")
                                        // The category filter has null data because its items are
                                        // passed separately as the subcategory body in
                                        // onFilterListLoaded.
                                        filters.add(Filter(null, null, null, param = "category", name = title))
                                    }
                                    getMvpView()?.showContent()
                                    // The list passed is the same shared filters instance that the
                                    // next load will clear and refill.
                                    getMvpView()?.onFilterListLoaded(filters, response.body()!! as ArrayList<SubCategory>)
                                } else if (response.code() in ServiceResult.error) {
                                    // At this last step an error-range code leads only to
                                    // showProgress, without the showContent and clearDisposables
                                    // calls made in the earlier steps.
                                    getMvpView()?.showProgress(response.code())
                                }
                            }
                        },
                        {
                            // Receives request failures and exceptions thrown in the chain, such
                            // as a failed !!; the view gets showContent and then showError.
                            throwable ->
                            run {
                                getMvpView()?.showContent()
                                getMvpView()?.showError(throwable)
                            }
                        }
                )
        )
    }

    /**
     * 仅填充provider过滤条件
     */
    fun loadProviderFilters() {
        // A single request with no flatMap: on success filters is cleared and gets only the
        // provider entry before onFilterListLoaded, so the list holds exactly one entry.
        getMvpView()?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callFilterProvider()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            response ->
                            run {
                                if ((response.code() in ServiceResult.success)) {
                                    filters.clear()
                                    run {
                                        val title = mDataManager.getDict("provider")
                                        val data = response.body()!! as ArrayList<Filter.Option>
                                        filters.add(Filter(null, null, data, param = "provider", name = title))
                                    }
                                    getMvpView()?.showContent()
                                    getMvpView()?.onFilterListLoaded(filters, response.body()!! as ArrayList<SubCategory>)
                                } else if (response.code() in ServiceResult.error) {
                                    getMvpView()?.showContent()
                                    getMvpView()?.showProgress(response.code())
                                    this.clearDisposables()
                                }
                            }
                        },
                        {
                            throwable ->
                            run {
                                getMvpView()?.showContent()
                                getMvpView()?.showError(throwable)
                            }
                        }
                )
        )
    }

    /**
     * 填充provider与分类过滤条件
     */
    fun loadCategoryFilters() {
        getMvpView()?.hideProgress()
        checkViewAttached()
        // Same first step as loadAllFilters but without the instructor request; when both
        // responses succeed, filters ends with two entries, provider then category.
        addDisposable(mDataManager.callFilterProvider()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    if ((response.code() in ServiceResult.success)) {
                        filters.clear()
                        run {
                            val title = mDataManager.getDict("provider")
                            val data = response.body()!! as ArrayList<Filter.Option>
                            filters.add(Filter(null, null, data, param = "provider", name = title))
                        }
                    } else if (response.code() in ServiceResult.error) {
                        getMvpView()?.showContent()
                        getMvpView()?.showProgress(response.code())
                        this.clearDisposables()
                    }
                    // Returned whatever the provider code was, so the subcategory request is made
                    // even after an error-range provider response.
                    mDataManager.callFilterSubcategory().subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            response ->
                            run {
                                if ((response.code() in ServiceResult.success)) {
                                    run {
                                        val title = mDataManager.getDict("category")
                                        filters.add(Filter(null, null, null, param = "category", name = title))
                                    }
                                    getMvpView()?.showContent()
                                    getMvpView()?.onFilterListLoaded(filters, response.body()!! as ArrayList<SubCategory>)
                                } else if (response.code() in ServiceResult.error) {
                                    getMvpView()?.showProgress(response.code())
                                }
                            }
                        },
                        {
                            throwable ->
                            run {
                                getMvpView()?.showContent()
                                getMvpView()?.showError(throwable)
                            }
                        }
                )
        )
    }

    /**
     * 显示筛选条件界面
     */
    fun showFilters() {
        // These remaining methods each forward to one view method through a null-safe call and do
        // nothing while no view is attached.
        getMvpView()?.setupToolbar()
    }

    /**
     * 显示筛选面板
     */
    fun showFilterPanel() {
        getMvpView()?.updateButtonTexts()
    }

    /**
     * 显示空筛选界面
     */
    fun showFilterEmpty() {
        getMvpView()?.bindResetClick()
    }

    /**
     * 隐藏筛选条件界面
     */
    fun hideFilters() {
        getMvpView()?.bindApplyClick()
    }

    /**
     * 选择该筛选方式
     */
    fun applyFilters() {
        // The only forwarding method that hands the view the DataManager this presenter was built
        // with.
        getMvpView()?.initWithDataManager(mDataManager)
    }

}
