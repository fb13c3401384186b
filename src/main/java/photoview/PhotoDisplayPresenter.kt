package photoview

import com.talsazo.hrd.data.DataManager

/**
 * Drives the full-screen photo: the screen is themed when its image starts loading, and the close
 * button closes it.
 */
class PhotoDisplayPresenter(private val dataManager: DataManager) {

    /**
     * Null while detached. Every call is then a no-op, so callbacks arriving after detachView are
     * ignored.
     */
    private var view: PhotoDisplayView? = null

    fun attachView(view: PhotoDisplayView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun onLoadImage() {
        view?.applyTheme(dataManager)
    }

    fun onCloseClicked() {
        view?.closeScreen()
    }
}
