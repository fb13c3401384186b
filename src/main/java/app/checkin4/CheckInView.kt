package app.checkin4

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The class check-in screen as CheckInPresenter drives it (implemented by CheckInActivity).
 */
interface CheckInView : MvpView {
    /**
     * The theme is read from the given DataManager.
     */
    fun applyTheme(mDataManager: DataManager)

    fun setupToolbar()

    fun onLoadComplete()
}
