/*
 * Loads, polls and deletes the messages of a class session through DataManager and reports each
 * result to a LiveView. Every request runs on the io scheduler, delivers on the main thread and
 * registers its Disposable through addDisposable. Each chunk load keeps itself going: a successful
 * response starts a timer that issues the next request. That chain stops as soon as a request
 * throws or returns a status outside ServiceResult.success. Each public load or delete call first
 * runs checkViewAttached.
 */
package app.classes4

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.live.Messenger
import com.talsazo.hrd.data.remote.ServiceResult
import java.util.concurrent.TimeUnit
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ClassMessengerPresenter(
    private val mDataManager: DataManager
) : BasePresenter<LiveView>() {
    override fun attachView(mvpView: LiveView) {
        super.attachView(mvpView)
    }

    /**
     * Hands the view the same DataManager reference this presenter uses.
     */
    fun passDataManagerToView() {
        mvpView?.setDataManager(mDataManager)
    }

    /**
     * Fetches one messenger once; unlike the chunk loaders, its handler schedules no follow-up
     * request.
     */
    fun loadMessengerById(classBankId: Int, classPk: Int, messengerPk: Int) {
        checkViewAttached()
        val disposable = mDataManager.callClassesSessionMessengerByID(classBankId, classPk, messengerPk)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onMessengerByIdResponse(response)
            }, { error ->
                onMessengerByIdError(error)
            })
        addDisposable(disposable)
    }

    /**
     * Later polls from this call repeat every 10 seconds and report through showMessages.
     */
    fun loadMessengerChunk(classBankId: Int, classPk: Int, messengerPk: Int, position: Int) {
        checkViewAttached()
        // Uses the same endpoint as reloadMessengerChunk; the two differ only in which view method
        // receives the chunk and in the delay their handlers pick.
        val disposable = mDataManager.callClassesSessionMessengerChunk(classBankId, classPk, messengerPk)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onChunkResponseDelayed10s(position, classBankId, classPk, messengerPk, response)
            }, { error ->
                onChunkFetchError(error)
            })
        addDisposable(disposable)
    }

    /**
     * Later polls from this call repeat every 3 seconds and report through appendMessages.
     */
    fun reloadMessengerChunk(classBankId: Int, classPk: Int, messengerPk: Int, position: Int) {
        checkViewAttached()
        // If this request throws, onChunkRequestError shows the error and schedules nothing, so
        // the 3-second loop ends here.
        val disposable = mDataManager.callClassesSessionMessengerChunk(classBankId, classPk, messengerPk)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onChunkResponseDelayed3s(position, classBankId, classPk, messengerPk, response)
            }, { error ->
                onChunkRequestError(error)
            })
        addDisposable(disposable)
    }

    fun deleteMessenger(classId: Int, classPk: Int, messengerId: Int) {
        checkViewAttached()

        // The CSRF token is read from DataManager each time this is called and sent with the
        // delete request.
        val disposable = mDataManager.callClassesSessionMessengerDelete(
            mDataManager.getCSRFToken(), classId, classPk,
            messengerId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onDeleteResponse(messengerId, response)
            }, { error ->
                onDeleteError(error)
            })
        addDisposable(disposable)
    }

    private fun onMessengerByIdResponse(response: Response<BaseResponseList>) {
        val statusCode = response.code()
        // A status in neither ServiceResult.success nor ServiceResult.error leaves the view
        // unchanged.
        if (statusCode in ServiceResult.success) {
            mvpView?.showList(
                response.body()!!
            )
        } else if (statusCode in ServiceResult.error) {
            // The error branch passes the raw HTTP status code to showProgress.
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * Errors thrown by the request stream arrive here rather than as a status code; showContent
     * runs before showError.
     */
    private fun onMessengerByIdError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Only the success branch starts a new timer, so an error-range status also ends the 10-second
     * polling chain.
     */
    private fun onChunkResponseDelayed10s(
        position: Int,
        classBankId: Int,
        classPk: Int,
        messengerPk: Int,
        response: Response<ArrayList<Messenger>>
    ) {
        val statusCode = response.code()
        if (statusCode in ServiceResult.success) {
            mvpView?.showMessages(response.body()!!, position)
            // Poll again after 10 seconds, continuing from the first message of this chunk
            val disposable = Observable.timer(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Example: if the chunk's first message has id 57, the next poll asks from 57;
                    // an empty chunk reuses the incoming messengerPk, so the same request is
                    // repeated.
                    val messengerMaxPk = if (response.body()!!.isEmpty()) messengerPk else response.body()!!
                        .first().id
                    // Every follow-up poll passes position 3, whatever position the first call
                    // used.
                    loadMessengerChunk(classBankId, classPk, messengerMaxPk, 3)
                }
                .subscribe()
            addDisposable(disposable)
        } else if (statusCode in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onChunkFetchError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * On success, the view is given the id of the deleted messenger through onPageSelected.
     */
    private fun onDeleteResponse(messengerId: Int, response: Response<*>) {
        val statusCode = response.code()
        if (statusCode in ServiceResult.success) {
            mvpView?.onPageSelected(messengerId)
        } else if (statusCode in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onDeleteError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Works like onChunkResponseDelayed10s, but it appends messages and re-enters through
     * reloadMessengerChunk.
     */
    private fun onChunkResponseDelayed3s(
        position: Int,
        classBankId: Int,
        classPk: Int,
        messengerPk: Int,
        response: Response<ArrayList<Messenger>>
    ) {
        val statusCode = response.code()
        if (statusCode in ServiceResult.success) {
            mvpView?.appendMessages(response.body()!!, position)
            // Poll again after 3 seconds, continuing from the first message of this chunk
            val disposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    val messengerMaxPk: Int = if (response.body()!!.isEmpty())
                        messengerPk
                    else
                        response.body()!!
                            .first().id
                    // As in the 10-second loop, follow-up polls always pass position 3.
                    reloadMessengerChunk(classBankId, classPk, messengerMaxPk, 3)
                }
                .subscribe()
            addDisposable(disposable)
        } else if (statusCode in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onChunkRequestError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }
}
