/*
 * Fetches slot detail for four kinds of course slot and reports the outcome to an attached
 * MaterialScormView. Each load method picks a DataManager call, runs it on the RxJava io scheduler
 * and gets the Retrofit response back on the Android main thread. A status code in the success
 * range sends the body, plus a session id read from the response headers, to loadContent. A code
 * in the error range goes to showProgress, and a thrown error goes to showContent and then
 * showError. checkViewAttached is called before each request is built, and every subscription is
 * passed to addDisposable.
 */
package courseslot

import io.reactivex.disposables.Disposable
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import app.ui.SessionUtils
import io.reactivex.Observable
import com.talsazo.hrd.data.model.response.success.material.Content
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SlotDetailPresenter (

    private val mDataManager: DataManager
) : BasePresenter<MaterialScormView>() {

    override fun attachView(mvpView: MaterialScormView) {
        super.attachView(mvpView)

    }




    /**
     * Forwards all four ids, in the order received, to callOnboardSectionCourseSlotDetail; the
     * response handling that follows is the same in every load method of this presenter.
     */
    fun loadOnboardingSectionSlotDetail(courseId: Int, courseSlotId: Int,  slotSequenceId:Int,scheduleRecurrenceId: Int) {

        getMvpView()?.hideProgress()

        checkViewAttached()

            // subscribeOn(Schedulers.io()) keeps the request off the main thread, and
            // observeOn(AndroidSchedulers.mainThread()) makes both callbacks run on the main
            // thread, where the view methods are called.
            val disposable: Disposable = mDataManager.callOnboardSectionCourseSlotDetail(courseId,courseSlotId,slotSequenceId,scheduleRecurrenceId)
            .subscribeOn(Schedulers.io())
            .observeOn( AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {


                    var headers = response.headers();
                    // The session id comes from the response headers together with mDataManager
                    // and is handed to the view alongside the body.
                    var sessionId = SessionUtils.extractSessionId(headers, mDataManager)

                   getMvpView()?.loadContent(response.body()!!, sessionId)
                } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last)  {
                    // Only codes in the error range reach the view here; a code inside neither
                    // range is dropped without any view call.
                    getMvpView()?.showProgress(response.code())


                }

            }

                , { error ->
                    getMvpView()?.showContent()

                   getMvpView()?.showError(error)
                })

        // Registers the in-flight subscription with the base presenter, which keeps a handle on
        // it.
        addDisposable(disposable)
    }

    fun loadClassesSlotDetail(courseId: Int, courseSlotId: Int, isPathScheduler:Boolean,pathSequenceId: Int, scheduleRecurrenceId: Int) {

        getMvpView()?.hideProgress()

        checkViewAttached()


        // Declared without an initializer because exactly one of the two branches below assigns
        // it.
        val observable: Observable<Response<Content>>
        // The path-schedule endpoint is used only when all three conditions hold; for example,
        // isPathScheduler true with pathSequenceId 0 falls back to callClassesSlotDetail, which
        // ignores both schedule ids.
        if(isPathScheduler && pathSequenceId != 0 && scheduleRecurrenceId != 0) {
             // Note the argument order: the path ids come first here, ahead of courseId and
             // courseSlotId.
             observable = mDataManager.callLearningPathScheduleSectionClassesSlotDetail(pathSequenceId,scheduleRecurrenceId,courseId,courseSlotId)
        }else{

            observable = mDataManager.callClassesSlotDetail(courseId,courseSlotId)
        }
        val disposable: Disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn( AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {


                    var headers = response.headers();
                    var sessionId = SessionUtils.extractSessionId(headers, mDataManager)

                    getMvpView()?.loadContent(response.body()!!, sessionId)
                } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last)  {
                    getMvpView()?.showProgress(response.code())


                }

            }

                , { error ->
                    getMvpView()?.showContent()

                    getMvpView()?.showError(error)
                })

        addDisposable(disposable)
    }


    /**
     * Uses only the course and slot ids; otherwise its flow matches the other load methods.
     */
    fun loadCourseSlotDetail(courseId: Int, courseSlotId: Int) {

        getMvpView()?.hideProgress()

        checkViewAttached()

        val disposable: Disposable = mDataManager.callCourseSlotDetail(courseId,courseSlotId)
            .subscribeOn(Schedulers.io())
            .observeOn( AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {


                    var headers = response.headers();
                    var sessionId = SessionUtils.extractSessionId(headers, mDataManager)

                    getMvpView()?.loadContent(response.body()!!, sessionId)
                } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last)  {
                    getMvpView()?.showProgress(response.code())


                }

            }

                , { error ->
                    getMvpView()?.showContent()

                    getMvpView()?.showError(error)
                })

        addDisposable(disposable)
    }

    /**
     * Both recurrence ids are passed straight through to callLearningPathSectionCourseSlotDetail.
     */
    fun loadLearningPathSectionCourseSlotDetail(courseId: Int, courseSlotId: Int, scheduleRecurrenceId: Int,pathScheduleRecurrenceId: Int) {

        getMvpView()?.hideProgress()

        checkViewAttached()

        val disposable: Disposable = mDataManager.callLearningPathSectionCourseSlotDetail(courseId,courseSlotId,scheduleRecurrenceId,pathScheduleRecurrenceId)
            .subscribeOn(Schedulers.io())
            .observeOn( AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {


                    var headers = response.headers();
                    var sessionId = SessionUtils.extractSessionId(headers, mDataManager)

                    getMvpView()?.loadContent(response.body()!!, sessionId)
                } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last)  {
                    getMvpView()?.showProgress(response.code())


                }

            }

                , { error ->
                    getMvpView()?.showContent()

                    getMvpView()?.showError(error)
                })

        addDisposable(disposable)
    }



    /**
     * Only asks the view to set up its toolbar title; no data is loaded.
     */
    fun showEmptyState() {
        getMvpView()?.setupToolbarTitle()
    }

    /**
     * Hands this presenter's DataManager to the view.
     */
    fun showData() {
        getMvpView()?.applyDataManager(mDataManager)
    }

}
