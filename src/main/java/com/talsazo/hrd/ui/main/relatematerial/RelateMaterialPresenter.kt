/*
 * Presenter that fetches related-material lists through DataManager and hands the results to a
 * RelatedMaterialView. Each loader first hides progress and checks the view, then subscribes a
 * DataManager call on the io scheduler and observes it on the Android main thread, registering the
 * subscription with addDisposable. On a response it shows content, then sends success codes to
 * showRelatedMaterials and error codes to showProgress. A thrown error goes to a private handler
 * that shows content and then the error. loadFilters chains the provider, instructor and
 * subcategory requests, builds the shared filters list, passes it to the view and then calls one
 * of the loaders chosen by its type argument.
 */
package com.talsazo.hrd.ui.main.relatematerial

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * The DataManager passed in is used for every request and dictionary lookup. All view calls go
 * through mvpView?, so they are skipped while no view is attached.
 */
class RelateMaterialPresenter constructor(mDataManager: DataManager) :
    BasePresenter<RelatedMaterialView>() {
    /**
     * Assigned from loadFilters' filterId, and only when the provider filter request returns a
     * success code.
     */
    private var contentFilterId = 0
    /**
     * Shared across loadFilters calls: it is cleared on a successful provider response and then
     * appended to in the order provider, instructor, category.
     */
    private var filters = arrayListOf<Filter>()
    private val dataManager = mDataManager


    /**
     * Gives the view the same DataManager instance this presenter uses. Nothing happens if no view
     * is attached.
     */
    fun submitDataManager() {
        mvpView?.setDataManager(dataManager)
    }

    /**
     * Adds nothing to the BasePresenter behaviour.
     */
    override fun attachView(mvpView: RelatedMaterialView) {
        super.attachView(mvpView)
    }

    /**
     * Only hides the loading indicator. No request is made.
     */
    fun showEmptyState() {
        mvpView?.hideLoading()
    }

    /**
     * for get content program content model
     */
    fun loadContentProgramContent(
        contentType: Int,
        page: Int,
        pageSize: Int,
        filterData: HashMap<String, Any?>

    ) {
        // This uses a safe call, so it is a no-op without a view, and it runs before
        // checkViewAttached.
        mvpView?.hideProgress()
        checkViewAttached()
        // The subscription is handed to BasePresenter's addDisposable. loadFilters later uses
        // clearDisposables from the same base.
        addDisposable(
            dataManager.callContentProgramContentTypeDetail(contentType, page, pageSize, filterData)
                // run async
                .subscribeOn(Schedulers.io())
                // manage callbacks on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        mvpView?.showContent()
                        // ServiceResult.success and ServiceResult.error are tested with `in`, so a
                        // code in neither gets only the showContent call above. On a success code
                        // with a null body, the `!!` throws inside the callback, and RxJava routes
                        // that throwable to onContentProgramError.
                        when (response.code()) {
                            in ServiceResult.success -> mvpView?.showRelatedMaterials(response.body()!!)
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    },
                    { e -> onContentProgramError(e) }
                )
        )
    }

    /**
     * showContent runs before showError so the loading state is replaced before the error is
     * shown.
     */
    private fun onContentProgramError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }


    /**
     * for get category content model
     */
    fun loadCategoryContent(
        contentType: Int,
        page: Int,
        pageSize: Int,
        filterData: HashMap<String, Any?>

    ) {
        // Same flow as loadContentProgramContent, but against the category endpoint with the
        // filter map.
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callCategoryContentType(contentType, page, pageSize, filterData)
                // run async
                .subscribeOn(Schedulers.io())
                // manage callbacks on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        mvpView?.showContent()
                        // Success codes show the body as related materials. Error codes pass the
                        // HTTP code to showProgress.
                        when (response.code()) {
                            in ServiceResult.success -> mvpView?.showRelatedMaterials(response.body()!!)
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    },
                    { e -> onCategoryContentError(e) }
                )
        )
    }

    /**
     * Error path of loadCategoryContent. It restores the content view, then reports the throwable.
     */
    private fun onCategoryContentError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * for get learning material list
     */
    fun loadLearningMaterialList(
        pageSize: Int,
        filterData: HashMap<String, Any?>
    ) {
        // Takes no content type or page, only pageSize and the filter map. loadFilters uses it
        // when type is empty.
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callLearningMaterialList(pageSize, filterData)
                // run async
                .subscribeOn(Schedulers.io())
                // manage callbacks on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        mvpView?.showContent()
                        // Same code routing as the other loaders. The success branch also writes a
                        // debug log.
                        when (response.code()) {
                            in ServiceResult.success -> {
                                // Logs the filter map that produced this result before it is
                                // displayed.
                                Logger.debug("filterData12$filterData")
                                mvpView?.showRelatedMaterials(response.body()!!)
                            }
                            in ServiceResult.error -> {
                                mvpView?.showProgress(response.code())
                            }
                        }
                    },
                    { e -> onLearningMaterialError(e) }
                )
        )
    }

    /**
     * Error path of loadLearningMaterialList.
     */
    private fun onLearningMaterialError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }


    /**
     * for get relate tag material
     * */

    fun loadRelateMaterialTags(
        pageSize: Int,
        filterData: HashMap<String, Any?>,
        tag: Int,
        filterid: String,
        type: String
    ) {
        // The tag, filterid and type arguments go straight to callRelateMaterialTagList.
        // loadFilters builds filterid and type from list-shaped entries in filterData.
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callRelateMaterialTagList(
                pageSize,
                filterData,
                tag,
                filterid,
                type
            )
                // run async
                .subscribeOn(Schedulers.io())
                // manage callbacks on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        mvpView?.showContent()
                        // Success codes show the tag results. Error codes pass the code to
                        // showProgress.
                        when (response.code()) {
                            in ServiceResult.success -> mvpView?.showRelatedMaterials(response.body()!!)
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    },
                    { e -> onRelateTagError(e) }
                )
        )
    }

    /**
     * Error path of loadRelateMaterialTags.
     */
    private fun onRelateTagError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }


    /**
     * for get instructor content model
     */

    fun loadInstructorContent(
        contentType: Int,
        page: Int,
        pageSize: Int
    ) {
        // Unlike the content-program and category loaders, this one sends no filter map.
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callInstructorContentType(contentType, page, pageSize)
                // run async
                .subscribeOn(Schedulers.io())
                // manage callbacks on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        mvpView?.showContent()
                        // Same success/error routing as the other loaders.
                        when (response.code()) {
                            in ServiceResult.success -> mvpView?.showRelatedMaterials(response.body()!!)
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    },
                    { e -> onInstructorContentError(e) }
                )
        )
    }

    /**
     * Error path of loadInstructorContent.
     */
    private fun onInstructorContentError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * for get content provider content
     */
    fun loadContentProviderContent(
        contentType: Int,
        page: Int,
        pageSize: Int
    ) {
        // Sends only the content type and paging values to the content-provider endpoint.
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callContentProviderContentType(contentType, page, pageSize)
                // run async
                .subscribeOn(Schedulers.io())
                // manage callbacks on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        mvpView?.showContent()
                        // Same success/error routing as the other loaders.
                        when (response.code()) {
                            in ServiceResult.success -> mvpView?.showRelatedMaterials(response.body()!!)
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    },
                    { e -> onContentProviderError(e) }
                )
        )
    }

    /**
     * Error path of loadContentProviderContent.
     */
    private fun onContentProviderError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }


    /**
     * load the provider, instructor and category filters, then the content for [type]
     * */
    fun loadFilters(
        type: String,
        contentType: Int, page: Int, pageSize: Int, filterData: HashMap<String, Any?>,
        filterId: Int
    ) {
        // Each stage's callback runs on the main thread because observeOn comes before it. That
        // lets the stages update the view and the shared filters list without switching threads.
        mvpView?.hideProgress()
        checkViewAttached()
        // The provider filter options are requested first. The instructor and subcategory requests
        // start only from inside the flatMap stages that follow.
        addDisposable(dataManager.callFilterProvider()// run async
            .subscribeOn(Schedulers.io())
            // manage callbacks on the main thread
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response: Response<List<Filter.Option>> ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // The provider success branch stores the id and rebuilds the list. The
                        // error branch shows content, reports the code and calls clearDisposables.
                        // Both branches then go on to return the instructor request.
                        contentFilterId = filterId
                        // add provider to filter
                        filters.clear()
                        // First entry: the provider options from the response body under param
                        // "provider", with a label from dataManager.getDict.
                        filters.add(
                            Filter(
                                null, null,
                                response.body()!!,
                                param = "provider",
                                name = dataManager.getDict("provider")
                            )
                        )

                    }
                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }

                }
                // The returned Observable replaces the provider response downstream, so the next
                // stage receives the instructor response.
                return@flatMap dataManager.callFilterInstructor()
                    .subscribeOn(Schedulers.io())
            }
            // run async
            .subscribeOn(Schedulers.io())
            // manage callbacks on the main thread
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // Second entry: instructor options under param "instructor". The error branch
                // mirrors the provider stage and still returns the subcategory request.
                when (it.code()) {
                    in ServiceResult.success -> {
                        // add instructor to filter
                        filters.add(
                            Filter(
                                null, null,
                                it.body()!!,
                                param = "instructor",
                                name = dataManager.getDict("instructor")
                            )
                        )

                    }
                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                        clearDisposables()
                    }

                }
                // The subcategory response becomes the value handed to the final subscribe.
                return@flatMap dataManager.callFilterSubcategory()
                    .subscribeOn(Schedulers.io())
            }
            // manage callbacks on the main thread
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The view and the content request are reached only when the subcategory
                    // request returns a success code.
                    when (it.code()) {
                        in ServiceResult.success -> {

                            // The category entry carries null options. The subcategory list goes
                            // to showFilters as a separate second argument.
                            filters.add(
                                Filter(
                                    null, null,
                                    null,
                                    param = "category",
                                    name = dataManager.getDict("category")
                                )
                            )
                            // pass the filters and the subcategories to the view

                            mvpView?.showFilters(filters, it.body()!!)

                            // Chooses the content request by type string. A type not listed here
                            // loads no content after the filters are shown. Outside the "tag"
                            // branch, contentType refers to the Int parameter.
                            when (type) {
                                "" -> loadLearningMaterialList(
                                    pageSize, filterData
                                )
                                "tag" -> {

                                    // This local String shadows the Int parameter. toString gives
                                    // "null" for a missing key, and a list such as [3, 5] gives
                                    // "[3, 5]".
                                    val contentType =
                                        filterData["content-type"].toString()
                                    // Brackets and spaces are stripped before the comparison. A
                                    // missing key ("null") takes this branch. An empty list turns
                                    // "[]" into "", which is not "null", so it goes to the else
                                    // branch.
                                    if (contentType.replace("[", "")
                                            .replace("]", "")
                                            .replace(" ", "") == "null"
                                    ) {
                                        // filterId is passed as the tag, with empty strings for
                                        // filterid and type.
                                        loadRelateMaterialTags(
                                            pageSize, filterData,
                                            filterId, "", ""

                                        )
                                    } else {
                                        // A missing or null "type" entry and an empty-string entry
                                        // both become "". Any other value is flattened, for
                                        // example [1, 2] becomes "1,2".
                                        var types = filterData["type"].toString()
                                        if (types == "null" || filterData["type"] == "") {
                                            types=""
                                        } else {
                                            types = types.replace("[", "")
                                                .replace("]", "")
                                                .replace(" ", "")
                                        }
                                        // The flattened content-type string goes in as the
                                        // filterid argument, for example "[3, 5]" becomes "3,5".
                                        // The flattened types go in as the type argument.
                                        loadRelateMaterialTags(
                                            pageSize, filterData,
                                            filterId,
                                            contentType.replace("[", "")
                                                .replace("]", "")
                                                .replace(" ", ""),
                                            types
                                        )
                                    }
                                }
                                "instructor" ->
                                    loadInstructorContent(
                                        contentType,
                                        page,
                                        pageSize
                                    )
                                "contentprovider" -> loadContentProviderContent(
                                    contentType,
                                    page,
                                    pageSize
                                )
                                "contentprogram" -> loadContentProgramContent(
                                    contentType,
                                    page,
                                    pageSize, filterData
                                )
                                "category" -> loadCategoryContent(
                                    contentType,
                                    page,
                                    pageSize, filterData
                                )
                            }
                        }
                        in ServiceResult.error -> mvpView?.showProgress(it.code())
                    }
                },
                { e -> onFilterChainError(e) }
            )
        )
    }

    /**
     * Handles errors from any of the three chained filter requests, and from a throw in the final
     * callback, the same way as the loaders do.
     */
    private fun onFilterChainError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }
}
