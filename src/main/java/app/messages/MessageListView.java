/*
 * Contract for the message list screen: accept a DataManager and show an empty state.
 */
package app.messages;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface MessageListView extends MvpView {
    void showEmptyState();

    void setDataManager(DataManager dataManager);
}
