/*
 * Loads one class program, on its own or within a learning path section, and hands it to the
 * attached ClassesProgramDetailView. Every request goes through load, which shows loading, runs
 * the call on the IO scheduler and delivers on the main thread. load also keeps the subscription
 * so that detachView can drop it.
 */
package classprogram

import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter of the class program detail screen: hands the view its DataManager, then loads the
 * program on its own or inside a learning path (learning-path type 0 uses the section endpoint,
 * any other type the schedule one).
 */
class BasePresenter(private val dataManager: DataManager) {

    private var view: ClassesProgramDetailView? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: ClassesProgramDetailView) {
        this.view = view
    }

    fun detachView() {
        // Clearing drops any request still running, so no callback reaches a detached screen; the
        // presenter can be attached again afterwards.
        view = null
        disposables.clear()
    }

    fun initDataManager() {
        view?.getDataManager(dataManager)
    }

    fun initToolbar() {
        view?.setupToolbar()
    }

    fun initViews() {
        view?.showDialog()
    }

    fun getClassDetail(programId: Int) {
        load(dataManager.callClassesProgramDetail(programId))
    }

    /**
     * The data-manager calls take the ids in learning-path, section, program order, not in this
     * method's order.
     */
    fun getClassDetailInLearningPath(programId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int) {
        load(
            if (learningPathType == 0) {
                dataManager.callLearningPathClassesProgramDetail(learningPathId, learningPathSectionId, programId)
            } else {
                dataManager.callLearningPathScheduleClassesProgramDetail(learningPathId, learningPathSectionId, programId)
            }
        )
    }

    private fun load(request: Observable<Response<Classes>>) {
        view?.showLoading()
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.hideLoading()
                    // Loading is hidden before the status is checked, and a code in neither the
                    // success nor the error set does nothing more. An error code goes to
                    // showProgress as the status code.
                    when {
                        it.code() in ServiceResult.success -> view?.onClassesLoaded(it.body()!!)
                        it.code() in ServiceResult.error -> view?.showProgress(it.code())
                    }
                }, {
                    view?.hideLoading()
                    view?.showError(it)
                })
        )
    }
}
