package app.classes.session;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseQrCode;
import com.talsazo.hrd.data.model.response.success.classes.Session;
import com.talsazo.hrd.data.model.response.success.live.Live;

/**
 * Screen contract for one class session, filled by SessionPresenter: the session, its live
 * detail, its QR code and check-in / check-out results.
 */
public interface SessionView extends MvpView {

    void showLoading();

    void hideLoading();

    void showSession(Session session);

    void showLiveDetail(Live live);

    void showQrCode(BaseQrCode qrCode);

    /**
     * popupText is the message to show; datetimeUpdate is the check-in time that goes with it.
     */
    void showCheckInResult(String popupText, String datetimeUpdate);

    void showCheckInError(String errorMessage);

    void showLive();

    void showQrScanner();

    void showCheckIn();

    void showLearningPath(DataManager dataManager);
}
