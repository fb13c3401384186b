package preview

import com.talsazo.hrd.data.DataManager

/**
 * Hands the preview screen the data manager of the signed-in session, whose colours and session
 * the player uses.
 */
class PreviewPresenter(private val dataManager: DataManager) {

    private var view: PreviewView? = null

    fun attachView(view: PreviewView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    /**
     * Does nothing if no view is attached, so call it after attachView.
     */
    fun openWithSession() {
        view?.setDataManager(dataManager)
    }
}
