package app.messages

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

/**
 * The new-message screen (MessageListActivity): hands the view its DataManager, then lets it set
 * up its empty room and group list.
 */
class MessageListPresenter(private val dataManager: DataManager) : BasePresenter<MessageListView>() {

    /**
     * This only hands over the DataManager; no rooms are fetched.
     */
    fun loadRooms() {
        mvpView?.setDataManager(dataManager)
    }

    /**
     * No groups are fetched; the view is simply told its list is empty.
     */
    fun loadGroups() {
        mvpView?.showEmptyState()
    }
}
