package formsection

import android.widget.Button
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Class object from FormSectionPresenter.
 *
 * @property dataManager
 */

class FormSectionPresenter(mDataManager: DataManager) : BasePresenter<FormSectionView>() {

    private val dataManager = mDataManager

    /**
     * Attach a view to this presenter.
     *
     * @param mvpView
     */

    override fun attachView(mvpView: FormSectionView) {
        super.attachView(mvpView)
    }

    /**
     * Submit form answer.
     *
     * @param requestId
     * @param formId
     * @param sectionId
     * @param requestFormAnswer
     * @param position
     */

    fun submitFormAnswer(requestId: Int, formId: Int, sectionId: Int?, requestFormAnswer: HashMap<String, Any>, position: Int) {
        // Progress is shown before checkViewAttached, so the mvpView null-check guards this call
        // if no view is attached yet.
        mvpView?.showProgress()
        checkViewAttached()

        // The subscription is registered with addDisposable so the presenter can dispose it along
        // with its other requests. The results are handled in onFormSubmitResponse or
        // onFormSubmitError.
        addDisposable(
                dataManager
                        .callRequestFormSectionSubmit(dataManager.getCSRFToken(), requestId, formId, requestFormAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onFormSubmitResponse(sectionId, requestId, position, response) }, { error -> onFormSubmitError(error) })
        )

    }

    /**
     * On form info error.
     *
     * @param error
     */

    private fun onFormInfoError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * On form submit response.
     *
     * @param sectionId
     * @param requestId
     * @param position
     * @param response
     */

    private fun onFormSubmitResponse(sectionId: Int?, requestId: Int, position: Int, response: Response<*>) {
        mvpView?.hideProgress()
        when  {
            // A successful submit with a section id reloads that section's form info instead of
            // reporting success; only a null section id ends the flow with the submit success
            // screen.
            response.code() in ServiceResult.success -> sectionId?.let { loadFormInfo(requestId, it, position) } ?: mvpView?.showSubmitSuccess()
            response.code() in ServiceResult.error -> {
                mvpView?.hideProgress()
                // Error status codes are passed to the view through the showProgress overload that
                // takes the code. Codes in neither range fall through and leave the view with
                // progress hidden and nothing else shown.
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * On form submit error.
     *
     * @param error
     */

    private fun onFormSubmitError(error: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(error)
    }

    /**
     * On section info response.
     *
     * @param position
     * @param response
     */

    private fun onSectionInfoResponse(position: Int, response: Response<*>) {
        mvpView?.showContent()
        when {
            // The body is force-unwrapped and cast, so a success code with an empty body or a body
            // of another type throws inside the response callback.
            response.code() in ServiceResult.success -> mvpView?.showFormInfo(response.body()!! as FormList, position)
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * On section info error.
     *
     * @param error
     */

    private fun onSectionInfoError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * On section submit response.
     *
     * @param subSectionId
     * @param requestId
     * @param formId
     * @param position
     * @param response
     */

    private fun onSectionSubmitResponse(subSectionId: Int?, requestId: Int, formId: Int, position: Int, response: Response<*>) {
        mvpView?.hideProgress()
        when  {
            // Mirrors the form flow: a non-null sub-section id chains into loadSectionInfo with
            // the same request, form and position, otherwise success is shown.
            response.code() in ServiceResult.success -> subSectionId?.let { loadSectionInfo(requestId, formId, it, position) } ?: mvpView?.showSubmitSuccess()
            response.code() in ServiceResult.error -> {
                mvpView?.hideProgress()
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * On section submit error.
     *
     * @param error
     */

    private fun onSectionSubmitError(error: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(error)
    }

    /**
     * On form info response.
     *
     * @param position
     * @param response
     */

    private fun onFormInfoResponse(position: Int, response: Response<*>) {
        mvpView?.showContent()
        when {
            // The same position is passed back to showFormInfo so the view can place the result
            // where the request came from.
            response.code() in ServiceResult.success -> mvpView?.showFormInfo(response.body()!! as FormList, position)
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Show detail page.
     */

    fun showDetailPage() {
        mvpView?.showDetail()
    }

    /**
     * Show submit page.
     */

    fun showSubmitPage() {
        mvpView?.showSubmit()
    }

    /**
     * Show history page.
     */

    fun showHistoryPage() {
        mvpView?.showHistory()
    }

    /**
     * Show overview page.
     */

    fun showOverviewPage() {
        mvpView?.showOverview()
    }

    /**
     * Show note page.
     */

    fun showNotePage() {
        mvpView?.showNote()
    }

    /**
     * On first button click.
     *
     * @param button
     */

    fun onFirstButtonClick(button: Button) {
        mvpView?.onFirstButton(button)
    }

    /**
     * On second button click
     *
     * @param button
     */

    fun onSecondButtonClick(button: Button) {
        mvpView?.onSecondButton(button)
    }

    /**
     * Show cancel dialog.
     */

    fun showCancelDialog() {
        mvpView?.showCancel()
    }

    /**
     * Open request form.
     */

    fun openRequestForm() {
        mvpView?.openRequestForm(dataManager)
    }

    /**
     * Load section info.
     *
     * @param requestId
     * @param formId
     * @param subSectionId
     * @param position
     */

    fun loadSectionInfo(requestId: Int, formId: Int, subSectionId: Int, position: Int) {

        // Loads use showLoading and end with showContent, while submits use showProgress and end
        // with hideProgress; each response handler closes the indicator its request opened.
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(
                dataManager
                        .callContentRequestRequestFormSectionInformation(requestId, formId, subSectionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onSectionInfoResponse(position, response) }, { error -> onSectionInfoError(error) })
        )

    }

    /**
     * Submit section answer.
     *
     * @param requestId
     * @param formId
     * @param sectionId
     * @param subSectionId
     * @param requestFormAnswer
     * @param position
     */

    fun submitSectionAnswer(requestId: Int, formId: Int, sectionId: Int, subSectionId: Int?, requestFormAnswer: HashMap<String, Any>, position: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        addDisposable(
                dataManager
                        .callContentRequestRequestFormSectionSubmit(dataManager.getCSRFToken(), requestId, formId, sectionId, requestFormAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onSectionSubmitResponse(subSectionId, requestId, formId, position, response) }, { error -> onSectionSubmitError(error) })
        )

    }

    /**
     * Load form info.
     *
     * @param requestId
     * @param sectionId
     * @param position
     */

    fun loadFormInfo(requestId: Int, sectionId: Int, position: Int) {

        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(
                dataManager.callRequestFormSectionInformation(requestId, sectionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onFormInfoResponse(position, response) }, { error -> onFormInfoError(error) })
        )

    }
}
