/*
 * Runs the playlist-request screen's three network calls: fetching a page, approving all requests,
 * and setting one request's status. Each call first calls hideProgress, runs on an IO thread and
 * delivers its result on the main thread. On a response it calls showContent, then a success
 * callback or showProgress with the code, depending on which set from ServiceResult holds the
 * code. A code in neither set gets only showContent, and a thrown error goes to showContent and
 * then showError. Every subscription is registered through addDisposable.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.RequestTypeRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.StatusRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendPresenter constructor(private val mDataManager: DataManager) : BasePresenter<RecommendView>() {

	/**
	 * recommend maps to type code 2, anything else to 1, and the last argument is always 0.
	 */
	fun loadRequests(contentId: Int, page: Int, recommend: Boolean) {
		mvpView?.hideProgress()
		checkViewAttached()

		addDisposable(
			mDataManager.callPlaylistRequestList(contentId, page, if (recommend) 2 else 1, 0)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ response ->
					mvpView?.showContent()

					when {
						response.code() in ServiceResult.success -> {
							mvpView?.showRecommendList(response.body()!!)
						}

						response.code() in ServiceResult.error -> {
							mvpView?.showProgress(response.code())
						}
					}
				}, { error ->
					mvpView?.showContent()
					mvpView?.showError(error)
				})
		)

	}

	fun approveAll(playlistId: Int, recommend: Boolean) {
		mvpView?.hideProgress()
		checkViewAttached()

		addDisposable(
			mDataManager.callPlaylistApproveAllRequest(mDataManager.getCSRFToken(), playlistId, RequestTypeRequest(if (recommend) 2 else 1))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ response ->
					mvpView?.showContent()

					when {
						response.code() in ServiceResult.success -> {
							mvpView?.showEmpty()
						}

						response.code() in ServiceResult.error -> {
							mvpView?.showProgress(response.code())
						}
					}
				}, { error ->
					mvpView?.showContent()
					mvpView?.showError(error)
				})
		)


	}

	/**
	 * deletedPosition is never sent to the server and is only handed back to the view on success,
	 * so it can remove that row.
	 */
	fun updateContentStatus(playlistId: Int, requestId: Int, status: Int, deletedPosition: Int) {
		mvpView?.hideProgress()
		checkViewAttached()

		addDisposable(
			mDataManager.callPlaylistApproveRejectRequestContent(mDataManager.getCSRFToken(), playlistId, requestId, StatusRequest(status))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ response ->
					mvpView?.showContent()

					when {
						response.code() in ServiceResult.success -> {
							mvpView?.showErrorCode(deletedPosition)
						}

						response.code() in ServiceResult.error -> {
							mvpView?.showProgress(response.code())
						}
					}
				}, { error ->
					mvpView?.showContent()
					mvpView?.showError(error)
				})
		)

	}

}
