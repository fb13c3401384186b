/*
 * Builds the filter definitions for the My Library content screen, loads paged suggestion and
 * transaction content, and forwards other screen actions to the attached MyLibraryContentView.
 * Each network method follows the same path: it checks the view, asks DataManager for an Rx
 * stream, runs it on the io scheduler and observes it on the Android main thread. The result then
 * goes to the view or to a callback. The presenter's only own state is the DataManager. It is the
 * only source of both requests and the getDict labels, and the view's copy comes from initFilters.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content

import android.widget.ImageView
import android.widget.LinearLayout
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressFilter
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressGroup
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Every view call below goes through the nullable mvpView with ?., so a call made while no view is
 * attached does nothing.
 */
class ContentFilterPresenter(private val mDataManager: DataManager) : BasePresenter<MyLibraryContentView>() {

    override fun attachView(mvpView: MyLibraryContentView) {
        super.attachView(mvpView)
    }

    /**
     * Fetches the provider list, then builds filters in a fixed order: status, is_coniclex,
     * learning_path, learning_material, provider. It passes the list to callSuccess on the main
     * thread. Each success yields five filters, or four when progressFilter is set and group
     * matches none of the three status cases.
     */
    fun loadFilters(
        contentType: String,
        group: String,
        progressFilter: ProgressFilter?,
        contentTypes: ArrayList<BaseContentType>?,
        learningPathTypes: ArrayList<BaseContentType>?,
        learningMaterialTypes: ArrayList<BaseContentType>?,
        callSuccess: (ArrayList<Filter>) -> Unit
    ) {
        Logger.error("group is : $group")
        // Created fresh on each call and filled only in the success branch, so callSuccess never
        // receives entries left over from an earlier call.
        val mFilterList = ArrayList<Filter>()
        mvpView?.hideRefresh()

        checkViewAttached()
        addDisposable(
            mDataManager.callFilterProvider()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    // Only codes in ServiceResult.success or ServiceResult.error get a branch. Any
                    // other code leaves showContent as the only view change.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // Without progress counts the status filter is added with null
                            // options. With counts, its options depend on group.
                            when (progressFilter) {
                                null -> {
                                    val statusLabel = mDataManager.getDict("status")
                                    mFilterList.add(Filter(option_filter = null, param = "status", name = statusLabel))
                                }
                                else -> {
                                    // group is matched as an exact string, with a trailing comma
                                    // for to_do and doing but not for done. Any other value adds
                                    // no status filter.
                                    when (group) {
                                        "to_do," -> {
                                            val statusLabel = mDataManager.getDict("status")
                                            // Each OptionFilter takes a number, a comma-terminated
                                            // code string, a label from getDict and the matching
                                            // count from progressFilter. The waiting_approve entry
                                            // holds two codes in one string.
                                            val statusOptions = listOf(
                                                Filter.OptionFilter(1, "0,", mDataManager.getDict("not_start"), progressFilter.not_start),
                                                Filter.OptionFilter(2, "2,", mDataManager.getDict("waiting_list"), progressFilter.waiting_list),
                                                Filter.OptionFilter(3, "1,5,", mDataManager.getDict("waiting_approve"), progressFilter.waiting_approve),
                                                Filter.OptionFilter(3, "3,", mDataManager.getDict("waiting_form"), progressFilter.waiting_form)
                                            )
                                            mFilterList.add(Filter(option_filter = statusOptions, param = "status", name = statusLabel))
                                        }
                                        "doing," -> {
                                            val statusLabel = mDataManager.getDict("status")
                                            // Two options, each paired with its own count field
                                            // from progressFilter.
                                            val statusOptions = listOf(
                                                Filter.OptionFilter(1, "21,", mDataManager.getDict("in_progress"), progressFilter.in_progress),
                                                Filter.OptionFilter(2, "22,", mDataManager.getDict("verifying"), progressFilter.verifying)
                                            )
                                            mFilterList.add(Filter(option_filter = statusOptions, param = "status", name = statusLabel))
                                        }
                                        "done" -> {
                                            val statusLabel = mDataManager.getDict("status")
                                            // Six options numbered 1 to 6, each with its own
                                            // getDict label and progressFilter count.
                                            val statusOptions = listOf(
                                                Filter.OptionFilter(1, "-4,", mDataManager.getDict("content_canceled"), progressFilter.content_canceled),
                                                Filter.OptionFilter(2, "-3,", mDataManager.getDict("rejected"), progressFilter.rejected),
                                                Filter.OptionFilter(3, "30,", mDataManager.getDict("completed"), progressFilter.completed),
                                                Filter.OptionFilter(4, "-5,", mDataManager.getDict("failed"), progressFilter.failed),
                                                Filter.OptionFilter(5, "-2,", mDataManager.getDict("expired"), progressFilter.expired),
                                                Filter.OptionFilter(6, "-6,", mDataManager.getDict("content_request_expired"), progressFilter.content_request_expired))
                                            mFilterList.add(Filter(option_filter = statusOptions, param = "status", name = statusLabel))
                                        }
                                    }
                                }
                            }

                            // Learning content and courses get learningMaterialTypes as options.
                            // Every other type gets the filter with null options, so it is always
                            // present. Its name is the raw key rather than a getDict label.
                            when (contentType) {
                                "learning_content.learningcontent",
                                "course.course" ->
                                    mFilterList.add(
                                        Filter(
                                            option_content = learningMaterialTypes,
                                            param = "is_coniclex",
                                            name = "is_coniclex"
                                        )
                                    )
                                else ->
                                    mFilterList.add(
                                        Filter(
                                            option_content = null,
                                            param = "is_coniclex",
                                            name = "is_coniclex"
                                        )
                                    )
                            }

                            // Only the learning path type gets options here, taken from
                            // contentTypes. Every other type adds the same filter with null
                            // options.
                            when (contentType) {
                                "learning_path.learningpath" -> {
                                    val pathLabel = mDataManager.getDict("learning_path_type")
                                    mFilterList.add(
                                        Filter(
                                            option_content = contentTypes,
                                            param = "learning_path",
                                            name = pathLabel
                                        )
                                    )
                                }
                                else -> {
                                    val pathLabel = mDataManager.getDict("learning_path_type")
                                    mFilterList.add(Filter(option_content = null, param = "learning_path", name = pathLabel))
                                }
                            }

                            // Only learning content gets options here, taken from
                            // learningPathTypes. Every other type adds the filter with null
                            // options.
                            when (contentType) {
                                "learning_content.learningcontent" -> {
                                    val materialLabel = mDataManager.getDict("material_type")
                                    mFilterList.add(
                                        Filter(
                                            option_content = learningPathTypes,
                                            param = "learning_material",
                                            name = materialLabel
                                        )
                                    )
                                }
                                else -> {
                                    val materialLabel = mDataManager.getDict("material_type")
                                    mFilterList.add(Filter(option_content = null, param = "learning_material", name = materialLabel))
                                }
                            }

                            val provider = mDataManager.getDict("provider")
                            // The provider options are the response body itself, so a success
                            // response must carry a body; the !! throws when it is null.
                            mFilterList.add(Filter(option_list = response.body()!!, param = "provider", name = provider))

                            // callSuccess runs before showRetry, both on the main thread.
                            callSuccess.invoke(mFilterList)
                            mvpView?.showRetry()
                        }
                        in ServiceResult.error -> {
                            // On an error code callSuccess is not invoked. The code itself is
                            // handed to showProgress.
                            mvpView?.showRetry()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }
                ) { throwable ->
                    mvpView?.showRetry()
                    // A transport failure also skips callSuccess and reaches the view as
                    // showError.
                    mvpView?.showError(throwable)
                })
    }

    /**
     * Loads one page of suggested content and hands it to showPagedItems, passing isRefresh
     * through unchanged.
     */
    fun loadSuggestionContentTypes(page: Int, pageSize: Int, isRefresh: Boolean) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callSuggestionContentTypeDetail(page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                when (response.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showPagedItems(response.body()!!, isRefresh)
                    }
                    in ServiceResult.error -> {
                        // Error codes reach the view only through showProgress, and no items are
                        // shown.
                        mvpView?.showProgress(response.code())
                    }
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            }
        )
    }

    /**
     * Requests with filterContent, adding "is_coniclex" from filterData. filterData is only read,
     * so the caller's map keeps its selections whether the call succeeds, fails or is disposed.
     */
    fun loadTransactionContent(
        page: Int,
        pageSize: Int,
        contentType: String,
        group: String,
        filterData: HashMap<String, Any?>,
        filterContent: HashMap<String, Any?>,
        isRefresh: Boolean
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Writes into the caller's filterContent map, so the value stays there after the call. A
        // list counts only if it has exactly one element, which joinToString turns into that
        // element's text: [true] becomes "true". An empty or longer list leaves any earlier
        // is_coniclex entry as it was. Any other value is stored as its toString().
        if (filterData["is_coniclex"] != null) {
            when (filterData["is_coniclex"]) {
                is ArrayList<*> -> {
                    val arrayList = filterData["is_coniclex"] as ArrayList<*>
                    if (arrayList.size == 1) {
                        filterContent["is_coniclex"] = arrayList.joinToString()
                    }
                }
                else -> filterContent["is_coniclex"] = filterData["is_coniclex"].toString()
            }
        }

        // The request sends filterContent only; filterData, the caller's selections, is left as it is.
        addDisposable(mDataManager.callTransactionContentTypeDetail(page, pageSize, group, filterContent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // Codes in ServiceResult.error fall into an empty branch, so the only view change
                // is showContent.
                when (response.code()) {
                    in ServiceResult.success -> {
                        // Results go to showLibraryItems only when group is empty and filterData
                        // has no status. Otherwise they are treated as a page and isRefresh is
                        // passed on.
                        when {
                            (group.isEmpty() && filterData["status"] == null) ->
                                mvpView?.showLibraryItems(response.body()!!)
                            else ->
                                mvpView?.showPagedItems(response.body()!!, isRefresh)
                        }
                    }
                    in ServiceResult.error -> {

                    }
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            }
        )
    }

    /**
     * showType and showDetailType pass the string straight to the view's title and message.
     */
    fun showType(type: String) {
        mvpView?.showTitle(type)
    }

    fun showDetailType(type: String) {
        mvpView?.showMessage(type)
    }

    fun showProgressGroup(mProgressGroup: ProgressGroup) {
        mvpView?.showProgressGroup(mProgressGroup)
    }

    /**
     * clearContent asks the view for its refresh state and refreshView for its empty state.
     * Neither touches any data.
     */
    fun clearContent() {
        mvpView?.showRefresh()
    }

    fun refreshView() {
        mvpView?.showEmptyState()
    }

    fun updateProgressGroup(mProgressGroup: ProgressGroup) {
        mvpView?.showProgressDetails(mProgressGroup)
    }

    /**
     * Passes the check state and the row's widgets through to the view, which applies the styling.
     * The presenter keeps no reference to them.
     */
    fun updateProgressGroupView(
        isCheck: Boolean,
        btnProgressGroup: LinearLayout,
        imgProgressGroup: ImageView,
        tvProgressGroup: TextViewCustom,
        tvProgressGroupCount: TextViewCustom
    ) {
        mvpView?.updateCheckedState(isCheck, btnProgressGroup, imgProgressGroup, tvProgressGroup, tvProgressGroupCount)
    }

    /**
     * Takes the same row widgets as updateProgressGroupView but no check state, and asks the view
     * to reset them.
     */
    fun bindProgressGroupView(
        btnProgressGroup: LinearLayout,
        imgProgressGroup: ImageView,
        tvProgressGroup: TextViewCustom,
        tvProgressGroupCount: TextViewCustom
    ) {
        mvpView?.resetItemViews(btnProgressGroup, imgProgressGroup, tvProgressGroup,
            tvProgressGroupCount)
    }

    /**
     * Gives the view this presenter's DataManager, so both work with the same instance.
     */
    fun initFilters() {
        mvpView?.injectDataManager(mDataManager)
    }

}
