package app.classes2;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseQrCode;
import com.talsazo.hrd.data.model.response.success.classes.Classes;
import com.talsazo.hrd.data.model.response.success.messenger.Messenger;
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse;

/**
 * The class screen a ClassesPresenter drives: loading, the route its enrollment status leads to,
 * the schedule conflict check, the messenger, the QR code and the empty / data states.
 */
public interface ClassesView extends MvpView {

    void showLoading();

    void hideLoading();

    void stopProgress();

    /**
     * The class's enrollment status picks exactly one of these three routes.
     */
    void routeToClassDetail(Classes classes);

    void routeToClassEnroll(Classes classes);

    void routeToClassReserve(Classes classes);

    void routeToForm(int classesId, int formId);

    /**
     * Each schedule conflict check ends in either this call or showNoScheduleConflict.
     */
    void showScheduleConflict(ContentConflictResponse conflict);

    void showNoScheduleConflict();

    void showMessenger(Messenger messenger);

    void showQrCode(BaseQrCode qrCode);

    void displayContent();

    void displayEmpty();

    void displayData(DataManager dataManager);
}
