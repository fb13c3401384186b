/*
 * Lets a session screen check in and out of a class session and load its detail, live detail and
 * QR code, with every request sent through DataManager. Each network method follows the same path:
 * update the view's loading state, confirm a view is attached, run the call on the io scheduler,
 * and deliver the result on the Android main thread. There the HTTP code is matched against the
 * ServiceResult.success and ServiceResult.error ranges, and a thrown error goes to showError. Each
 * subscription is passed to addDisposable. The show* methods only forward user navigation to the
 * view.
 */
package app.classes.session

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SessionPresenter(
        private val mDataManager: DataManager
) :
        BasePresenter<SessionView>() {

    /**
     * Set only by a successful loadSessionDetail. Being lateinit, reading it before that succeeds
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mSession: Session

    /**
     * Only delegates to BasePresenter, so attaching behaves exactly as in the base class.
     */
    override fun attachView(mvpView: SessionView) {
        super.attachView(mvpView)
    }

    /**
     * Shows loading, then hides it once the call returns. A code in the error range is passed to
     * showProgress, and a failed call goes to showError. A success code makes no further view
     * call.
     */
    fun checkIn(classId: Int, sessionId: Int) {

        mvpView?.showLoading()
        checkViewAttached()

        val subscription = mDataManager.callCheckInConference(classId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The view is reached through safe calls. If no view is attached when
                            // the response arrives, these updates are skipped.
                            mvpView?.hideLoading()

                            when {
                                it.code() in ServiceResult.success -> {
                                }
                                it.code() in ServiceResult.error -> {
                                    mvpView?.showProgress(it.code())
                                }
                            }
                        },
                        {
                            mvpView?.hideLoading()
                            mvpView?.showError(it)
                        }
                )
        addDisposable(subscription)
    }

    /**
     * Unlike checkIn, a successful check-out reports its result to the view through
     * showCheckInResult.
     */
    fun checkOut(classId: Int, sessionId: Int) {

        mvpView?.showLoading()
        checkViewAttached()

        val subscription = mDataManager.callCheckOutConference(classId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mvpView?.hideLoading()

                            when {
                                it.code() in ServiceResult.success -> {
                                    // A missing popup_text is shown as an empty string, while
                                    // datetime_update is passed as it is. A null body would throw
                                    // at the !! assertion.
                                    mvpView?.showCheckInResult(
                                            it.body()!!.popup_text ?: "",
                                            it.body()!!.datetime_update
                                    )
                                }
                                // The when takes the first branch that matches. If
                                // ServiceResult.error contains 400 or 406, moving this branch
                                // below it would send those codes to showProgress instead of a
                                // parsed message.
                                it.code() == 400 || it.code() == 406 -> {
                                    val errorMsg =
                                            ErrorResponseParser.parseErrorDetail(it)
                                    mvpView?.showCheckInError(errorMsg)
                                }
                                // Codes that fall in neither range, and are not 400 or 406, reach
                                // no branch. In that case only hideLoading has run.
                                it.code() in ServiceResult.error -> {
                                    mvpView?.showProgress(it.code())
                                }
                            }
                        },
                        {
                            mvpView?.hideLoading()
                            mvpView?.showError(it)
                        }
                )
        addDisposable(subscription)
    }

    /**
     * Loads live detail for a plain class session. loadLearningPathLiveDetail feeds the same
     * showLiveDetail, so the view gets one body type from either path.
     */
    fun loadSessionLiveDetail(classId: Int, sessionId: Int, liveId: Int) {

        mvpView?.showLoading()
        checkViewAttached()

        val subscription = mDataManager.callClassesSessionLiveDetail(classId, sessionId, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mvpView?.hideLoading()

                            when {
                                it.code() in ServiceResult.success -> {
                                    mvpView?.showLiveDetail(it.body()!!)
                                }
                                it.code() in ServiceResult.error -> {
                                    mvpView?.showProgress(it.code())
                                }
                            }
                        },
                        {
                            mvpView?.hideLoading()
                            mvpView?.showError(it)
                        }
                )
        addDisposable(subscription)
    }

    /**
     * A successful response body goes to showQrCode as it is. The flow otherwise matches
     * loadSessionLiveDetail.
     */
    fun loadQrCode(classId: Int, sessionId: Int) {

        mvpView?.showLoading()
        checkViewAttached()

        val subscription = mDataManager.callClassesSessionQrcode(classId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mvpView?.hideLoading()

                            when {
                                it.code() in ServiceResult.success -> {
                                    mvpView?.showQrCode(it.body()!!)
                                }
                                it.code() in ServiceResult.error -> {
                                    mvpView?.showProgress(it.code())
                                }
                            }
                        },
                        {
                            mvpView?.hideLoading()
                            mvpView?.showError(it)
                        }
                )
        addDisposable(subscription)
    }

    /**
     * Identifies the same live detail through the learning-path chain, including sectionId, which
     * loadSessionDetail's learning-path request does not take.
     */
    fun loadLearningPathLiveDetail(
            learningPathId: Int,
            scheduleId: Int,
            sectionId: Int,
            classId: Int,
            sessionId: Int
    ) {
        mvpView?.showLoading()
        checkViewAttached()

        val subscription = mDataManager
                .callLearningPathScheduleSectionClassesSessionLiveDetail(
                        learningPathId, scheduleId, sectionId, classId, sessionId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mvpView?.hideLoading()

                            when {
                                it.code() in ServiceResult.success -> {
                                    mvpView?.showLiveDetail(it.body()!!)
                                }
                                it.code() in ServiceResult.error -> {
                                    mvpView?.showProgress(it.code())
                                }
                            }
                        },
                        {
                            mvpView?.hideLoading()
                            mvpView?.showError(it)
                        }
                )
        addDisposable(subscription)
    }

    /**
     * Drives the main content state rather than the loading overlay. It calls hideProgress first
     * and showContent on any outcome, so the screen leaves its progress or error state whether the
     * call succeeds or fails.
     */
    fun loadSessionDetail(
            isLearningPath: Boolean,
            learningPathId: Int,
            scheduleId: Int,
            classId: Int,
            sessionId: Int
    ) {

        mvpView?.hideProgress()
        checkViewAttached()

        // The learning-path endpoint is used only when the flag is set and both ids are non-zero.
        // For example, isLearningPath=true with scheduleId=0 falls back to the plain class
        // endpoint using only classId and sessionId.
        val request = if (isLearningPath && learningPathId != 0 && scheduleId != 0) {
            mDataManager.callLearningPathScheduleSectionClassesSessionDetail(
                    learningPathId, scheduleId, classId, sessionId
            )
        } else {
            mDataManager.callClassesSessionDetail(classId, sessionId)
        }

        val subscription = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mvpView?.showContent()

                            when {
                                it.code() in ServiceResult.success -> {
                                    // The session is cached before it is shown, so mSession and
                                    // the view hold the same object.
                                    mSession = it.body()!!
                                    mvpView?.showSession(mSession)
                                }
                                it.code() in ServiceResult.error -> {
                                    mvpView?.showProgress(it.code())
                                }
                            }
                        },
                        {
                            mvpView?.showContent()
                            mvpView?.showError(it)
                        }
                )

        addDisposable(subscription)
    }

    fun showLive() {
        mvpView?.showLive()
    }

    fun showQrScanner() {
        mvpView?.showQrScanner()
    }

    fun showCheckIn() {
        mvpView?.showCheckIn()
    }

    /**
     * Passes the DataManager to the view along with the navigation request.
     */
    fun showLearningPath() {
        mvpView?.showLearningPath(mDataManager)
    }

}
