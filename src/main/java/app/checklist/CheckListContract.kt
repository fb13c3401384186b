package app.checklist

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.success.activity.CheckList

/**
 * View contract of the activity checklist screen, driven by [ActivityChecklistPresenter].
 * An error status code goes to [showErrorAlert] and the end of a load to [hideLoading]; the
 * [MvpView] forms of the two hand on to them.
 */
interface CheckListContract : MvpView {

    override fun showProgress(stringResource: Int) = showErrorAlert(stringResource)

    override fun showContent() = hideLoading()

    fun onDataManagerLoaded(mDataManager: DataManager)

    fun setupToolbar()

    fun initProgressDialog()

    /**
     * This no-argument form is separate from the MvpView showProgress above, which shows an error
     * alert.
     */
    fun showProgress()

    fun showLoading()

    fun hideLoading()

    fun showErrorAlert(errorCode: Int)

    fun showQrCode(mQrcode: BaseQrCode)

    fun onCheckListLoaded(mCheckList: CheckList)

    fun showBottomButtons()

    fun onRefresh()

    fun onFileUploaded(fileUploaded: BaseAttachment)

    /**
     * position is the attachment's index in the list shown.
     */
    fun removeAttachment(position: Int)

    fun refreshAttachments()
}
