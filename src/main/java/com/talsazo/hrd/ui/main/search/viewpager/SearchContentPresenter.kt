/*
 * Runs the search and playlist-editing requests for a search view pager screen: each call goes
 * through the DataManager on an IO thread, its result is delivered on the Android main thread to
 * the attached view, and every subscription is registered through addDisposable. The three search
 * methods share one pattern, replacing the content-type list in the caller's filter map with a
 * converted form before the request and writing the original list back into that same map only
 * after a successful response. Response codes are matched against ServiceResult success and error
 * ranges. Success bodies go to showResults or showContentSettings, error codes to showProgress,
 * and thrown errors to showError.
 */
package com.talsazo.hrd.ui.main.search.viewpager

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.RequestContentRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.LabelUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap

class SearchContentPresenter(private val mDataManager: DataManager) : BasePresenter<SearchViewPagerView>() {

    /**
     * Searches all content for a keyword and page. The caller's filterData map is changed in
     * place, so the caller sees the converted value while the request is running.
     */
    fun searchNewContent(page: Int, keyWord: String, filterData: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()
        // The selected list is sent in converted form and put back once the search succeeds
        var contentSelectedList: ArrayList<Any> = ArrayList()
        // The stored value must be an ArrayList, because the unchecked cast otherwise throws
        // before any request is made.
        if (filterData.get("content-type") != null) {
            contentSelectedList = filterData.get("content-type") as ArrayList<Any>
            filterData.put("content-type", LabelUtils().convertContentTypes(contentSelectedList))
        }

        addDisposable(mDataManager.callNewSearchContent(page, filterData, keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    // A code that falls in neither range leaves the view with only showContent
                    // called.
                    when (it.code()) {
                        in ServiceResult.success -> {
                            // On an error code or a thrown error this step is skipped, so the map
                            // keeps the converted value.
                            if (filterData.get("content-type") != null) {
                                filterData.put("content-type", contentSelectedList)
                            }
                            // If a success response has no body, the !! throws, and RxJava passes
                            // that exception to the error callback below.
                            mvpView?.showResults(it.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))

    }

    /**
     * Does the same as searchNewContent but limited to one playlist. Here the conversion runs
     * before hideProgress, and checkViewAttached is not called.
     */
    fun searchPlaylistContent(playlistId: Int, page: Int, keyword: String, filterData: HashMap<String, Any?>) {
        var contentSelectedList: ArrayList<Any> = ArrayList()
        if (filterData.get("content-type") != null) {
            contentSelectedList = filterData.get("content-type") as ArrayList<Any>
            filterData.put("content-type", LabelUtils().convertContentTypes(contentSelectedList))
        }

        mvpView?.hideProgress()
        addDisposable(mDataManager.callPlaylistSearchContent(playlistId, page, keyword, filterData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    when (it.code()) {
                        in ServiceResult.success -> {
                            if (filterData.get("content-type") != null) {
                                filterData.put("content-type", contentSelectedList)
                            }
                            mvpView?.showResults(it.body()!!)

                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))

    }

    /**
     * Searches within one category and uses the "category-content-type" key instead of
     * "content-type", with the same convert-then-restore handling.
     */
    fun searchSubCategoryContent(categoryId: Int, page: Int, keyWord: String, filterData: HashMap<String, Any?>) {
        var contentSelectedList: ArrayList<Any> = ArrayList()
        if (filterData.get("category-content-type") != null) {
            contentSelectedList = filterData.get("category-content-type") as ArrayList<Any>
            filterData.put("category-content-type", LabelUtils().convertContentTypes(contentSelectedList))
        }
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(mDataManager.callNewSubCategorySearch(categoryId, page, keyWord, filterData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mvpView?.showContent()
                    when (it.code()) {
                        in ServiceResult.success -> {
                            if (filterData.get("category-content-type") != null) {
                                filterData.put("category-content-type", contentSelectedList)
                            }
                            mvpView?.showResults(it.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))

    }

    /**
     * Gives the attached view the same DataManager this presenter uses. Nothing happens if no view
     * is attached.
     */
    fun passDataToView() {
        mvpView?.setDataManager(mDataManager)
    }

    /**
     * Only delegates to BasePresenter.attachView.
     */
    override fun attachView(mvpView: SearchViewPagerView) {
        super.attachView(mvpView)

    }

    /**
     * Adds one content item to one playlist. The CSRF token is read from the DataManager each time
     * a request is made.
     */
    fun addContentToPlaylist(playlistId: Int, contentId: Int, contentType: Int) {
        checkViewAttached()
        // The constructor takes contentId first, then contentType, with an empty list as the third
        // argument.
        val request = AddContentToPlaylistRequest(contentId, contentType, ArrayList())
        addDisposable(mDataManager.callAddSingleContentToSinglePlaylist(mDataManager.getCSRFToken(),
                playlistId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    when (it.code()) {
                        in ServiceResult.success -> mvpView?.showContentSettings(it.body()!!)
                        in ServiceResult.error -> mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))
    }

    /**
     * Sends a content request for a playlist, passing count to the server. Success and error
     * handling match addContentToPlaylist.
     */
    fun requestContentForPlaylist(playlistId: Int, contentId: Int, contentType: Int, count: Int) {
        checkViewAttached()
        // The argument order is reversed from AddContentToPlaylistRequest: contentType comes
        // before contentId.
        val request = RequestContentRequest(contentType, contentId, count)
        addDisposable(mDataManager.callPlaylistRequestContent(mDataManager.getCSRFToken(),
                playlistId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    when (it.code()) {

                        in ServiceResult.success -> mvpView?.showContentSettings(it.body()!!)
                        in ServiceResult.error -> mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))

    }
}
