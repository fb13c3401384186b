package app.checkin;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.classes.CheckIn;

import java.util.List;

public interface CheckInView extends MvpView {

    void attachDataManager(DataManager dataManager);
    /**
     * Check-ins arrive with the scanned code and a result string in one call.
     */
    void showCheckIns(List<CheckIn.CheckInList> checkInLists, String code, String result);
    void showMessage(String msg);
    void showLoading();
    void hideLoading();

    /**
     * Scan start and stop are reported separately from loading state.
     */
    void onScanStarted();
    void onScanStopped();

}
