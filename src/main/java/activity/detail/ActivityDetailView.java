package activity.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseCheckList;
import com.talsazo.hrd.data.model.response.base.BaseQrCode;
import com.talsazo.hrd.data.model.response.success.activity.Activity;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.onboard.Information;
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest;

/**
 * The activity detail page that ActivityDetailPresenter fills: the activity with its checklist,
 * information, request and criteria, and the check-in QR codes.
 */
public interface ActivityDetailView extends MvpView {

    /**
     * The whole page arrives in one call; the request and criteria come as the presenter holds
     * them.
     */
    void onActivityLoaded(Activity activity, BaseCheckList checkList, Information information,
                          PublicRequest request, Criteria criteria);

    void openEnrollChecklist();

    void showCancelDialog();

    void bindDataManager(DataManager dataManager);

    void createProgressDialog();

    void bindBottomButton();

    /**
     * error is a code for the failed service call, not a message.
     */
    void showServiceError(int error);

    /** Shows the progress dialog that createProgressDialog built. */
    void showProgress();

    /**
     * The QR code used to check in to the activity.
     */
    void showQrCode(BaseQrCode qrCode);

    void showEmpty();

    void hideEmpty();
}
