/*
 * Extends MvpView, which supplies the progress, error and no-argument showContent calls that
 * CourseSlotPresenter also makes; this contract adds only the three calls specific to this screen.
 */
package course2;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.material.Content;

/**
 * Screen contract for a web-link (CourseSlot) slot: CourseSlotPresenter hands over the DataManager,
 * the toolbar title and the slot content with its session id.
 */
public interface CourseSlotView extends MvpView {

    void applyDataManager(DataManager dataManager);

    void updateToolbarTitle();

    void showContent(Content content, String sessionId);
}
