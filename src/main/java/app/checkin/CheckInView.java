package app.checkin;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.classes.CheckIn;

import java.util.List;

public interface CheckInView extends MvpView {

    void onDataManagerReady(DataManager dataManager);
    /**
     * Check-ins arrive with the result type (the popup text code) and the check-in time in one
     * call.
     */
    void showCheckInResult(List<CheckIn.CheckInList> checkInList, String type, String message);
    void showMessageDialog(String message);
    void createProgressDialog();
    void resetToolbarTitle();

    /**
     * Shown while a multi-session check-in runs; hideProgress ends it.
     */
    void showProgress();

}
