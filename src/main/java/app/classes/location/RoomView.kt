package app.classes.location

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The class rooms screen as RoomPresenter drives it (implemented by LocationListActivity).
 */
interface RoomView : MvpView {
    fun setupTheme(mDataManager: DataManager)

    fun setupToolbar()

    /**
     * Only one of these two bottom bars shows, depending on whether the screen serves the class or
     * check-in.
     */
    fun showClassBottom()

    fun showCheckInBottom()
}
