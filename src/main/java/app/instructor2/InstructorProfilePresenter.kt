/*
 * Loads an instructor's profile and then that instructor's content-type list as two chained
 * requests, and hands both results to the attached view together. loadInstructorProfile starts the
 * chain, and a success code passes the profile into loadContentTypes, whose own success shows
 * profile and list at once. Each request subscribes on the io scheduler and delivers on the main
 * thread, and each subscription is registered through addDisposable. Error-range codes go to
 * showProgress with the code, thrown errors go to showError, and codes in neither range are
 * dropped.
 */
package app.instructor2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class InstructorProfilePresenter(private val dataManager: DataManager): BasePresenter<InstructorDetailView>() {

    fun attach(mvpView: InstructorDetailView) {
        super.attachView(mvpView)
    }

    /**
     * Every view call uses a safe call on mvpView, so with no view attached this does nothing;
     * attach has to come first.
     */
    fun bindView(){
        mvpView?.setDataManager(dataManager)
    }

    fun getDataManager():DataManager{
        return dataManager
    }

    fun showContent() {
        mvpView?.showEmptyView()
    }

    /**
     * The view is checked only after hideProgress, and it is checked again in loadContentTypes
     * once the first response arrives.
     */
    fun loadInstructorProfile(id: Int) {
        mvpView?.hideProgress()

        checkViewAttached()

        this.addDisposable(
            this.dataManager.callInstructorProfile(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                        response -> run{ handleInstructorProfileResponse(id,response)}
                }, {
                        e -> handleInstructorProfileError(e)
                })
        )
    }

    /**
     * The profile is not shown here but carried through to the second response, so the view never
     * receives a profile without its content types.
     */
    fun loadContentTypes(id: Int,profile: InstructorProfile) {
        checkViewAttached()

        this.addDisposable(
            this.dataManager.callInstructorContentTypeList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                        response -> run{ handleContentTypeListResponse(profile,response)}
                }, {
                        e -> handleContentTypeListError(e)
                })
        )
    }

    /**
     * Both ranges are inclusive from first to last; the success branch force-unwraps and casts the
     * body, so it needs a non-null InstructorProfile.
     */
    private fun handleInstructorProfileResponse(id: Int,response: Response<*>){
        var code = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last){
            loadContentTypes(id, response.body()!! as InstructorProfile)
        }else if(code in ServiceResult.error.first..ServiceResult.error.last){
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * Only this error path calls showContent before showError; the content-type error path only
     * reports the error.
     */
    private fun handleInstructorProfileError(e: Throwable){
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    private fun handleContentTypeListResponse(profile: InstructorProfile,response: Response<*>){
        var code = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last){
            mvpView?.showContent()
            // The body is cast to a list of content types without checking its elements.
            mvpView?.showProfile(profile,response.body()!! as List<com.talsazo.hrd.data.model.response.base.BaseContentType>)
        }else if(code in ServiceResult.error.first..ServiceResult.error.last){
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleContentTypeListError(e: Throwable){
        mvpView?.showError(e)
    }
}
