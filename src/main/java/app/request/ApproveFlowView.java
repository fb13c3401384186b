/*
 * Declares the calls a presenter makes on the approve flow screen: toolbar title, progress dialog
 * creation and display, list loading state, service errors, finishing with a result, and delivery
 * of loaded approvers.
 */
package app.request;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest;

public interface ApproveFlowView extends MvpView {
    void setToolbarTitle();

    void createProgressDialog();

    void setDataManager(DataManager dataManager);

    void setPublicRequest(PublicRequest publicRequest);

    /** The list's loading state, shown while the progress steps load. */
    void showLoading();

    void hideLoading();

    void onServiceError(int errorCode);

    void finishWithResult();

    /**
     * Receives the loaded response list together with the lp_id value.
     */
    void onApproversLoaded(BaseResponseList responses, int lp_id);

    void bindStatusView();

    void showProgressDialog();

    void hideProgressDialog();
}
