package photoview

import com.talsazo.hrd.data.DataManager

/**
 * A photo shown full screen: themed from the data manager, loads its image and closes on request.
 */
interface PhotoDisplayView {
    /**
     * PhotoDisplayPresenter calls only this and closeScreen.
     */
    fun applyTheme(mDataManager: DataManager)

    fun closeScreen()

    fun onViewReady()

    fun loadImage()
}
