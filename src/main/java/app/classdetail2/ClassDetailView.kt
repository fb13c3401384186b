package app.classdetail2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes

/**
 * The class program detail screen as ClassDetailPresenter drives it.
 */
interface ClassDetailView : MvpView {
    fun showClassDetail(classes: Classes)

    fun showEmptyView()

    fun showErrorView()

    /**
     * Takes only the DataManager; the class itself comes through showClassDetail.
     */
    fun showClasses(mDataManager: DataManager)
}
