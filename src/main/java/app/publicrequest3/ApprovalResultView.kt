/*
 * Declares the callbacks of the approval result screen: toolbar and progress dialog setup once a
 * DataManager arrives, the loaded public request, its approvers page by page, retry and routing to
 * a request form.
 */
package app.publicrequest3

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest

/**
 * The approval result screen as ApprovalResultPresenter drives it.
 */
interface ApprovalResultView : MvpView {
    /** Shows the progress dialog; MvpView.hideProgress dismisses it. */
    fun showProgress()

    fun showEmpty()

    /**
     * Passes the form type, request and step ids together with the domestic and overseas Location
     * lists that the form is opened with.
     */
    fun openRequestForm(
        formType: Int,
        requestId: Int,
        stepId: Int,
        mLocationDomestic: ArrayList<Location>,
        mLocationOverseas: ArrayList<Location>
    )

    fun onPublicRequestLoaded(mPublicRequest: PublicRequest)

    fun onRetry()

    fun initProgressDialog()

    fun applyToolbarTitle()

    fun onDataManagerReady(mDataManager: DataManager)

    fun onApproversLoaded(mBaseResponseList: BaseResponseList, page: Int)
}
