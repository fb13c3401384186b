/*
 * Loads filter groups and then a content list, choosing the content request from a mode string.
 * loadFilters chains three requests one after another (provider, instructor, subcategory),
 * collects the first two into the shared filters list, shows all groups, and then calls one of the
 * content loaders below. Each content loader can also be called on its own; they differ only in
 * the DataManager call and in which filter arguments they forward. Lists reach the view through
 * showContentList, tag results through showLearningContent, error statuses through showProgress
 * and thrown errors through showError.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.FilterParamsMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LearningMaterialListPresenter2(private val dataManager: DataManager): BasePresenter<LearningMaterialListView>() {
    /**
     * Written only by loadFilters, and only when the provider request succeeds, with the title
     * passed to that call.
     */
    private var selectedTitle: String? = null
    /**
     * Rebuilt by each loadFilters call: it is cleared on provider success, then filled with the
     * provider group and the instructor group in that order. showFilters receives this same list
     * object, so if the view keeps it, the next loadFilters call clears what the view holds.
     */
    private var filters: ArrayList<Filter> = ArrayList()
    private var currentLoadSubscriptions: ArrayList<Any> = ArrayList()

    /**
     * Called directly or from loadFilters with mode "category", which passes all four arguments
     * unchanged.
     */
    fun loadCategoryContent(mainCategory: Int, catID: Int, type: Int, currentFilter: HashMap<String, Any?>) {
        // hideProgress runs before checkViewAttached, so it is a no-op when no view is attached.
        mvpView?.hideProgress()
        checkViewAttached()

        // Registering the subscription through addDisposable lets it be cancelled along with the
        // presenter's other requests.
        addDisposable(dataManager.callCategoryContentType(mainCategory, catID, type, currentFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contentResponse ->
                        mvpView?.showContent()
                        // A status in neither range gets only the showContent call above, with no
                        // list and no status shown.
                        when (contentResponse.code()) {
                            in ServiceResult.success -> {
                                // The body is asserted non-null for any status in the success
                                // range, so an empty success body throws inside this handler.
                                mvpView?.showContentList(contentResponse.body()!!)
                            }
                            in ServiceResult.error -> {
                                // The view receives the raw HTTP status in the error range rather
                                // than a message.
                                mvpView?.showProgress(contentResponse.code())
                            }
                        }
                }, {throwable ->
                    mvpView?.showContent()
                    // A thrown error, including the null-body assertion above, resets the view and
                    // passes the throwable on; showContentList is not called.
                    mvpView?.showError(throwable)
                }))
    }

    /**
     * Same flow as loadCategoryContent but against callContentProgramContentTypeDetail;
     * loadFilters calls it for mode "contentprogram".
     */
    fun loadContentProgramContent(mainCategory: Int, catID: Int, type: Int, currentFilter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(dataManager.callContentProgramContentTypeDetail(mainCategory, catID, type, currentFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contentResponse ->
                    mvpView?.showContent()
                    when (contentResponse.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showContentList(contentResponse.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(contentResponse.code())
                        }
                    }
                }, {throwable ->
                    mvpView?.showContent()
                    mvpView?.showError(throwable)
                }))
    }

    /**
     * Unlike the category and program loaders, this takes no filter map, so the current filter has
     * no effect on provider content.
     */
    fun loadContentProviderContent(categoryID: Int, subCatID: Int, sort: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(dataManager.callContentProviderContentType(categoryID, subCatID, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contentResponse ->
                    mvpView?.showContent()
                    when (contentResponse.code()) {
                        in ServiceResult.success -> {
                            // showContentList receives only the body, so the view gets no
                            // indication of which of the list loaders produced it.
                            mvpView?.showContentList(contentResponse.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(contentResponse.code())
                        }
                    }
                }, {throwable ->
                    mvpView?.showContent()
                    mvpView?.showError(throwable)
                }))
    }

    // Loads the provider, instructor and subcategory filters in turn, then the content for the given mode.
    fun loadFilters(mode: String, mainCategory: Int, catID: Int, type: Int, currentFilter: HashMap<String, Any?>, title: String) {
        // Every loadFilters call starts all three filter requests again with nothing cached
        // between calls, so switching mode re-fetches the filter groups.
        mvpView?.hideProgress()
        checkViewAttached()
        // The whole three-step chain is one disposable, so clearing disposables cancels whichever
        // filter request or final subscriber is still pending. Content loads started at the end
        // register their own disposables.
        addDisposable(
                dataManager!!.callFilterProvider()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap { filterResp ->
                            when (filterResp.code()) {
                                in ServiceResult.success -> {
                                    // The title is recorded only when the provider request
                                    // succeeds, together with the reset of the filter list.
                                    this@LearningMaterialListPresenter2?.selectedTitle = title
                                    // Clearing here, on the first request's success, keeps
                                    // repeated calls from piling up old filter groups; the list
                                    // ends up with provider first, then instructor.
                                    this@LearningMaterialListPresenter2?.filters?.clear()

                                    // The observeOn(mainThread) before this flatMap means the
                                    // filters list is changed on the main thread, the same thread
                                    // that later passes it to showFilters. If the body is null,
                                    // the assertion throws and the chain goes straight to the
                                    // error consumer, skipping the remaining filter requests.
                                    this@LearningMaterialListPresenter2?.filters?.add(Filter(null, null, filterResp.body()!!, param = "provider", name = dataManager.getDict("provider")))
                                }
                                in ServiceResult.error -> {
                                    mvpView?.showContent()
                                    // The view is reset before it gets the status, in the same
                                    // order as the content loaders' error path.
                                    mvpView?.showProgress(filterResp.code())
                                    this@LearningMaterialListPresenter2?.clearDisposables()
                                }
                            }
                            // The instructor request is returned whatever the provider status was,
                            // so the chain goes on to the next step even after the error branch
                            // has run.
                            dataManager!!.callFilterInstructor()
                                    .subscribeOn(Schedulers.io())
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap { filterResp ->
                            when (filterResp.code()) {
                                in ServiceResult.success -> {
                                    // The instructor group is appended after the provider group,
                                    // so the view receives the groups in that order.
                                    this@LearningMaterialListPresenter2?.filters?.add(Filter(null, null, filterResp.body()!!, param = "instructor", name = dataManager.getDict("instructor")))
                                }
                                in ServiceResult.error -> {
                                    // An instructor error resets the view and shows the status as
                                    // the provider step does; the filters list then holds only the
                                    // provider group, if that step succeeded.
                                    mvpView?.showContent()
                                    mvpView?.showProgress(filterResp.code())
                                    // After an instructor error the subcategory request still
                                    // runs, and its success calls showFilters with whatever groups
                                    // the list holds.
                                    this@LearningMaterialListPresenter2?.clearDisposables()
                                }
                            }
                            // The subcategory response is not stored in the filter list; its body
                            // is handed to showFilters as a separate argument.
                            dataManager!!.callFilterSubcategory()
                                    .subscribeOn(Schedulers.io())
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ filterResponse ->
                            when (filterResponse.code()) {
                                in ServiceResult.success -> {
                                    // Filters are shown before the content request starts, so the
                                    // filter UI can appear while the list is still loading.
                                    mvpView?.showFilters(this@LearningMaterialListPresenter2?.filters!!, filterResponse.body()!!)

                                    // Both "" and "coniclex" load the plain learning material
                                    // list. Any mode not listed shows the filters but starts no
                                    // content load.
                                    when (mode) {
                                        "contentprovider" -> {
                                            // Arguments are passed by position: mainCategory
                                            // becomes categoryID, catID becomes subCatID, and type
                                            // becomes sort.
                                            loadContentProviderContent(mainCategory, catID, type.toInt())
                                        }
                                        "tag" -> {
                                            // For tags, type is used as the main category argument
                                            // and title is passed on as the tag title.
                                            loadLearningMaterialsByTag(type.toInt(), currentFilter, title)
                                        }
                                        "" -> {
                                            loadLearningMaterials(type.toInt(), currentFilter)
                                        }
                                        "category" -> {
                                            // category and contentprogram forward currentFilter
                                            // and keep type as an Int, while contentprovider and
                                            // instructor drop the filter.
                                            loadCategoryContent(mainCategory, catID, type, currentFilter)
                                        }
                                        "coniclex" -> {
                                            loadLearningMaterials(type.toInt(), currentFilter)
                                        }
                                        "contentprogram" -> {
                                            loadContentProgramContent(mainCategory, catID, type, currentFilter)
                                        }
                                        "instructor" -> {
                                            // Arguments keep their order:
                                            // loadFilters("instructor", 3, 7, 2, ...) ends in
                                            // callInstructorContentType(3, 7, 2). type is already
                                            // an Int, so toInt() leaves it unchanged.
                                            loadInstructorContent(mainCategory, catID, type.toInt())
                                        }
                                    }
                                }
                                in ServiceResult.error -> {
                                    // A subcategory error shows only the status. showContent is
                                    // not called first, showFilters is skipped and no content
                                    // loader starts, though the filters list keeps whatever the
                                    // earlier steps added.
                                    mvpView?.showProgress(filterResponse.code())
                                }
                            }
                        }, { error ->
                            mvpView?.showContent()
                            // Exceptions thrown in either flatMap or in the success branch above,
                            // including failed non-null assertions, end the chain here, so no
                            // further filter request or content load runs.
                            mvpView?.showError(error)
                        })
        )
    }

    /**
     * This loader also ignores the current filter. type is passed straight through as the third
     * argument.
     */
    fun loadInstructorContent(mainCategory: Int, catID: Int, type: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(dataManager.callInstructorContentType(mainCategory, catID, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contentResponse ->
                    mvpView?.showContent()
                    when (contentResponse.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showContentList(contentResponse.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(contentResponse.code())
                        }
                    }
                }, {throwable ->
                    mvpView?.showContent()
                    mvpView?.showError(throwable)
                }))
    }

    /**
     * FilterParamsMapper.toFilterMap is evaluated on the calling thread while the chain is built,
     * before subscribeOn applies, so anything it throws reaches the caller rather than showError.
     * loadFilters passes its type argument as category.
     */
    fun loadLearningMaterials(category: Int, currentFilter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()

        // This is the only loader that converts the filter map through FilterParamsMapper. The
        // others send currentFilter to the data manager as they receive it.
        addDisposable(dataManager.callLearningMaterialList(category, FilterParamsMapper.toFilterMap(currentFilter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contentResponse ->
                    mvpView?.showContent()
                    when (contentResponse.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showContentList(contentResponse.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(contentResponse.code())
                        }
                    }
                }, {throwable ->
                    mvpView?.showContent()
                    mvpView?.showError(throwable)
                }))
    }

    /**
     * loadFilters passes type as mainCategoryTitle and its own title argument as title;
     * currentFilter goes out unconverted.
     */
    fun loadLearningMaterialsByTag(mainCategoryTitle: Int, currentFilter: HashMap<String, Any?>, title: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(dataManager.callLearningMaterialTagList(mainCategoryTitle, currentFilter, title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contentResponse ->
                    mvpView?.showContent()
                    when (contentResponse.code()) {
                        in ServiceResult.success -> {
                            // Tag results go to showLearningContent rather than showContentList,
                            // so the view renders them through a separate path.
                            mvpView?.showLearningContent(contentResponse.body()!!)
                        }
                        in ServiceResult.error -> {
                            // Tag errors still go through showProgress, so only the success path
                            // differs from the other loaders.
                            mvpView?.showProgress(contentResponse.code())
                        }
                    }
                }, {throwable ->
                    mvpView?.showContent()
                    mvpView?.showError(throwable)
                }))
    }

    /**
     * Only calls the view's hideLoading; it starts no request and changes no presenter state.
     */
    fun showLoading() {
        mvpView?.hideLoading()
    }

    fun showDataManager() {
        // This hands the presenter's data manager to the view, so the view and the presenter share
        // the same instance.
        mvpView?.setDataManager(dataManager)
    }

    /**
     * This override only delegates to the base class and adds no extra attach behaviour.
     */
    override fun attachView(mvpView: LearningMaterialListView) {
        super.attachView(mvpView)
    }
}
