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
    fun showLoading()

    fun hideLoading()

    fun showFilter(
        requestType: Int,
        userId: Int,
        year: Int,
        locations: ArrayList<Location>,
        filteredLocations: ArrayList<Location>
    )

    fun showDetail(publicRequest: PublicRequest)

    fun onActionSuccess()

    fun goBack()

    fun goNext()

    fun showCreateRequest(mDataManager: DataManager)

    fun showProgressSteps(response: BaseResponseList, position: Int)
}
