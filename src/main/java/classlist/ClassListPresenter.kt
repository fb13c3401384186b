/*
 * Forwards toolbar refresh and dictionary application to the attached view and passes the injected
 * DataManager along. When mvpView is null, the ?. calls skip the work.
 */
package classlist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class ClassListPresenter constructor(private val mDataManager: DataManager) : BasePresenter<ClassListView>() {
    override fun attachView(mvpView: ClassListView) {
        super.attachView(mvpView)
    }

    fun refreshToolbar(){
        mvpView?.refreshToolbar()
    }

    fun applyDictionary(){

        mvpView?.applyDictionary(mDataManager)
    }
}
