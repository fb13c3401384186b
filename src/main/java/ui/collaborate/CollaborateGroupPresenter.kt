/*
 * Requests the collaborate account groups for a group id through the DataManager and passes them
 * to a CollaborateGroupView. The request runs on the io scheduler and its result is handled on the
 * main thread, with the subscription registered through addDisposable.
 */
package ui.collaborate

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CollaborateGroupPresenter(private val mDataManager: DataManager) : BasePresenter<CollaborateGroupView>() {

    fun loadCollaborateGroups(groupId: Int) {
        getMvpView()?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callCollaborateGroupList(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            response ->
                            run {
                                // showContent is called before the code check, so it runs for
                                // success codes, error-range codes and any other code alike.
                                getMvpView()?.showContent()
                                if ((response.code() in ServiceResult.success)) {
                                    val groups = response.body()!! as ArrayList<CollaborateAccountGroup>
                                    getMvpView()?.showCollaborators(groups)
                                } else if ((response.code() in ServiceResult.error)) {
                                    // For an error-range code the view gets showProgress with that
                                    // code; a code in neither range leads to no further view call
                                    // after showContent.
                                    getMvpView()?.showProgress(response.code())
                                }
                            }
                        },
                        {
                            throwable ->
                            run {
                                getMvpView()?.showContent()
                                getMvpView()?.showError(throwable)
                            }
                        }
                )
        )
    }

}
