package app.program

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.contentprogram.ContentProgram
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProgramDetailPresenter(private val mDataManager: DataManager) : BasePresenter<ContentProgramDetailView>() {

    private lateinit var mContentProgram: ContentProgram

    override fun attachView(mvpView: ContentProgramDetailView) {
        super.attachView(mvpView)

    }

    fun loadProgramDetail(id: Int) {
        // Hides progress before the request starts.
        mvpView?.hideProgress()
        // Drops earlier subscriptions so an older load cannot deliver results after a new one.
        clearDisposables()

        // Loads the program detail first, then its content type list
        val disposable = mDataManager.callContentProgramDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {

                    // mContentProgram is set only on a success code, and the second request still
                    // runs after an error code, so a later read of an unset lateinit throws.
                    if (it.code() in ServiceResult.success) {
                        mContentProgram = it.body()!!
                    } else if (it.code() in ServiceResult.error) {
                        mvpView?.showProgress(it.code())
                        // clearDisposables() is called from inside the chain, and the content type request
                        // is still returned.
                        clearDisposables()
                    }

                    mDataManager.callContentProgramContentTypeList(id).subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({


                    // Restores the content view before checking the second response's code.
                    mvpView?.showContent()
                    if (it.code() in ServiceResult.success) {
                        mvpView?.showContentProgram(mContentProgram)
                        mvpView?.showContentTypes(it.body()!!)
                    } else if (it.code() in ServiceResult.error) {
                        mvpView?.showProgress(it.code())
                    }

                }) {
                    // Network or parse failures from either request end here.
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }

        addDisposable(disposable)
    }

    fun onBackClicked() {
        mvpView?.initToolbar()
    }

    fun openContentList() {
        mvpView?.setDataManager(mDataManager)
    }

}
