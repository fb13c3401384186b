/*
 * Declares what the main screen handles: taking a DataManager, clearing the session, showing a
 * profile or an empty state, and showing a notification count.
 */
package app.profile.presenter;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.account.Profile;
import com.talsazo.hrd.data.model.response.success.notification.NotificationCount;

public interface MainView extends MvpView {

    void attachDataManager(DataManager dataManager);

    void clearSession();
    void showProfile(Profile profile);
    void showEmptyState();

    void showNotificationCount(NotificationCount mNotificationCount);

}
