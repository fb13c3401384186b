/*
 * Runs the messenger screen's network calls through DataManager on the io scheduler and delivers
 * the results on the main thread to MessengerView. The usual start is loadInstructors, which
 * stores the instructor list and then calls loadNewerMessages. After each successful response,
 * loadNewerMessages schedules another call 5 seconds later, which makes a polling loop. The
 * message success handlers read the lateinit instructorList, so loadInstructors must succeed
 * first. Every subscription goes through addDisposable, and postComment clears them before
 * posting.
 */
package messenger

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.LiveMessengerRequest
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.remote.ServiceResult
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessengerPresenter(private val dataManager: DataManager) : BasePresenter<MessengerView>() {
    private lateinit var instructorList: ArrayList<Instructor>
    private var hasLoaded = false

    fun attach(mvpView: MessengerView) {
        super.attachView(mvpView)
    }

    /**
     * Fetches messages before messageId, since it is passed as the second request argument. The
     * position value is handed straight to onMessagesLoaded.
     */
    fun loadOlderMessages(id: Int, messageId: Int?, position: Int) {
        // Runs only until the first message response has arrived, because hasLoaded is set in the
        // success handler.
        if (!hasLoaded) {
            mvpView?.hideProgress()
        }
        checkViewAttached()
        // The older-messages query puts messageId in the second argument, while loadNewerMessages
        // puts it in the third.
        val disposable = dataManager.callMessengerMessage(id, messageId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    hasLoaded = true

                    // A code in neither range gets only the showContent call above.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mvpView?.onMessagesLoaded(response.body()!!, instructorList, position)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        addDisposable(disposable)
    }

    fun showEmptyState() {
        mvpView?.updateToolbar()
    }

    fun showRetry() {
        mvpView?.updateTexts()
    }

    fun showInstructorDialog() {
        mvpView?.onDataManagerReady(dataManager)
    }

    fun postComment(id: Int, messageId: Int?, type: Int, content: String?, extra: String?) {
        // Clears the subscriptions gathered through addDisposable, including a pending poll timer,
        // before posting. A successful post starts polling again through loadNewerMessages.
        clearDisposables()
        checkViewAttached()
        val disposable = dataManager.callMessengerMessageComment(dataManager.csrfToken, id, LiveMessengerRequest(type, content, extra))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // The view gets position 2 after a post, while the first load and
                            // every poll pass 3.
                            loadNewerMessages(id, messageId, 2)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        addDisposable(disposable)
    }

    fun loadInstructors(id: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callMessengerInstructor(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // Messages are loaded only after instructors arrive, because
                            // onMessagesLoaded needs instructorList.
                            instructorList = response.body()!!
                            loadNewerMessages(id, null, 3)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        addDisposable(disposable)
    }

    /**
     * Each success shows the batch and then schedules the next poll. An error response or a
     * failure schedules nothing more, which ends the loop.
     */
    fun loadNewerMessages(id: Int, messageId: Int?, position: Int) {
        if (!hasLoaded) {
            mvpView?.hideProgress()
        }
        checkViewAttached()
        val disposable = dataManager.callMessengerMessage(id, null, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    hasLoaded = true
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mvpView?.onMessagesLoaded(response.body()!!, instructorList, position)
                            // Poll again after 5 seconds, starting from the newest message received
                            val timerDisposable = Observable
                                    .timer(5000, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map {
                                        // If the batch is empty, the same messageId is kept, so
                                        // the next poll repeats the same query. If ids 10, 11 and
                                        // 12 arrive, the next call uses 12.
                                        var newMessageId = messageId
                                        if (response.body()!!.isNotEmpty())
                                            newMessageId = response.body()!!.last().id
                                        // Calls this method again from inside map only for its
                                        // side effect, and each cycle adds two more disposables.
                                        loadNewerMessages(id, newMessageId, 3)
                                    }
                                    .subscribe()
                            addDisposable(timerDisposable)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                        }
                    }

                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        addDisposable(disposable)
    }
}
