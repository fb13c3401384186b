/*
 * Callbacks a presenter uses to drive a live-detail screen: the loading state, the empty state, a
 * schedule conflict, and the Live item with its enroll type.
 */
package app.live.presenter;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.live.Live;
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse;
import com.talsazo.hrd.util.EnrollType;

public interface LiveDetailView extends MvpView {
    void hideLoading();

    void setDataManager(DataManager dataManager);

    void showConflict(ContentConflictResponse contentConflictResponse);

    void showEmpty();

    void showLive(Live live, EnrollType enrollType);
}
