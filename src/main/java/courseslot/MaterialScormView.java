/*
 * Builds on MvpView with six calls specific to this screen. Here the identification check and the
 * slot request are calls on the view itself, and content arrives through loadContent rather than
 * showContent.
 */
package courseslot;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.material.Content;

/**
 * Screen contract for a SCORM slot that SlotDetailPresenter drives: the DataManager, the toolbar
 * title, the identification check, the slot request and the loaded content with its session id.
 */
public interface MaterialScormView extends MvpView {

    void applyDataManager(DataManager dataManager);

    void setupToolbarTitle();

    void showDataAndEmptyState();

    void checkIdentification();

    void loadSlotDetail();

    void loadContent(Content content, String sessionId);
}
