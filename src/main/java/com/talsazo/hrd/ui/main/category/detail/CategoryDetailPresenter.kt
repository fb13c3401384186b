/*
 * Loads one category screen in a fixed order: the category detail first, then its sub-category
 * children, then the content list, all keyed by the sub-category id or, when that is null, the
 * default id. Each request runs on the io scheduler, and its result is handled on the Android main
 * thread. Success codes go to the view and error codes go to the view's showProgress. Every chain
 * is registered with the base presenter through addDisposable. loadContent swaps a content-type
 * selection for labels before sending it and puts the original list back after a successful
 * response.
 */
package com.talsazo.hrd.ui.main.category.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.LabelUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class CategoryDetailPresenter(private val dataManager: DataManager): BasePresenter<CategoryDetailView>() {

    /**
     * This one list instance is reused across loads and refilled on each successful child-list
     * response, so the view always receives the same object.
     */
    private val subCategoryList: ArrayList<SubCategory> = ArrayList()
    /**
     * This is assigned only when the detail response code is in ServiceResult.success, and reading
     * it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mCategory: Category

    override fun attachView(mvpView: CategoryDetailView) {
        super.attachView(mvpView)
    }

    /**
     * Both requests use subCategoryId ?: defaultId, so loadCategory(5, null, 9) fetches detail and
     * children for 9 and then content for (5, 9).
     */
    fun loadCategory(categoryId: Int,
                     subCategoryId: Int?,
                     defaultId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        val disposable = dataManager.callCategoryDetail(
            subCategoryId ?: defaultId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .flatMap { response ->

                if (response.code() in ServiceResult.success) {
                    mCategory = response.body()!!
                    mvpView?.showCategory(mCategory)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                    clearDisposables()
                }
                // The child-list request is what the subscriber below receives, and it is also
                // scheduled on io.
                dataManager
                    .callSubCategoryChildList(subCategoryId ?: defaultId)
                    .subscribeOn(Schedulers.io())

            }

            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->

                if (response.code() in ServiceResult.success) {
                    // Clearing first keeps entries from an earlier load out of the list shown now.
                    subCategoryList.clear()
                    response.body()?.let {
                        subCategoryList.addAll(it)
                    }
                    mvpView?.showSubCategories(subCategoryList)
                    // Load the content once the sub-category list has arrived
                    loadContent(categoryId, defaultId)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                    clearDisposables()
                }
            }, { error ->
                mvpView?.showContent()
                // Errors from either request, including anything thrown inside the flatMap block,
                // arrive here.
                mvpView?.showError(error)
            })

        // Registering the chain lets BasePresenter dispose it together with the other
        // subscriptions.
        addDisposable(disposable)
    }

    /**
     * The default is a fresh empty map on each call, but a map the caller passes in is changed in
     * place.
     */
    fun loadContent(categoryId: Int, subCategoryId: Int, filter: HashMap<String, Any> = hashMapOf()) {

        // The selected list is sent as labels and put back after a successful response
        var contentSelectedList : ArrayList<*> = ArrayList<Any>()

        // When this entry is present it must be an ArrayList, or the cast below throws
        // ClassCastException.
        if (filter["category-content-type"] != null) {
            (filter["category-content-type"] as ArrayList<*>).let { list ->
                contentSelectedList = list
                // The raw selection is kept in contentSelectedList, and the map holds the
                // LabelUtils labels only for the request.
                filter["category-content-type"] = LabelUtils().convertContentTypes(list)
            }
        }

        mvpView?.hideProgress()
        checkViewAttached()

        val disposable = dataManager.callSubCategoryDetailContent(categoryId, subCategoryId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->

                mvpView?.showContent()

                if (response.code() in ServiceResult.success) {
                    if (filter["category-content-type"] != null) {
                        // This puts the caller's original selection back into its map, so the
                        // caller gets back the list it passed in rather than the labels.
                        filter["category-content-type"] = contentSelectedList
                    }

                    mvpView?.showResponseError(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            })

        addDisposable(disposable)
    }

    fun onBack() {

        mvpView?.showProgress()
    }

    fun onSearch() {
        // The view receives the presenter's own DataManager for searching.
        mvpView?.attachDataManager(dataManager)
    }
}
