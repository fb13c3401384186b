package notification;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * The Notifications tab (notifications and messages pages): NotificationPresenter hands it the
 * DataManager for its colours, then asks it to title the toolbar.
 */
public interface NotificationView extends MvpView {
    void setupViews();

    void updateToolbarTitle();

    /**
     * The presenter calls this before updateToolbarTitle, as in the class doc.
     */
    void applyTheme(DataManager dataManager);
}
