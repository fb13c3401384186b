/*
 * Walks the learner through a request form one section at a time and submits each section's
 * answers. onCreate reads the ids and the location lists from the intent, and the presenter loads
 * the section into showFormInfo, which builds one page per question in a pager that only Back and
 * Next can move. Every page gets the same formAnswers map. The pages write into it through
 * setAnswer and report their uploads through the upload callbacks. Next on the last page sends the
 * map along with the following section's id, and a successful send opens the summary and returns
 * RESULT_OK.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.form

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import app.enroll.QuestionFormFragment
import com.talsazo.hrd.base.TitledFragmentStateAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary.FormSummaryActivity
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import formsection.FormSectionPresenter
import formsection.FormSectionView
import kotlinx.android.synthetic.main.activity_request_form.*
import logging.Logger

/**
 * A training request's form, one section at a time: each question of the section is a
 * QuestionFormFragment page; Back and Next move between them, and Next on the last page submits
 * the section. The presenter then loads the next section, or reports the form done, and the
 * request's summary opens.
 */
class RequestFormActivity : BaseMvpActivity(), FormSectionView,
    QuestionFormFragment.AnswerUpdater, QuestionFormFragment.UploadStatusListener {

    /**
     * presenter is lateinit, so it must hold a value by the attachView call in onCreate.
     */
    lateinit var presenter: FormSectionPresenter
    /**
     * dataManager and progressDialog are lateinit and assigned only in
     * openRequestForm(DataManager). That callback must therefore have run before onCreate checks
     * the network, and before any loading or error callback arrives.
     */
    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: ProgressDialog
    private lateinit var adapter: TitledFragmentStateAdapter

    private var requestId = 0
    private var requestFormId = 0
    private var sectionId = 0
    private var domesticLocations = ArrayList<Location>()
    private var overseasLocations = ArrayList<Location>()

    private var formList: FormList? = null
    /**
     * Holds the answers of every section so far. showFormInfo hands this same map to each new
     * section's pages, so answers from earlier sections stay in it.
     */
    private val formAnswers = HashMap<String, Any>()
    private var currentPage = 0
    /**
     * showFormInfo stores the position it is given here, and a submit passes this value plus one.
     */
    private var sectionPosition = 0
    /**
     * The number of uploads the pages have started but not yet settled; Next does nothing while it
     * is above zero.
     */
    private var uploadsRunning = 0

    override fun getLayoutId(): Int = R.layout.activity_request_form

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectRequestForm(this)
        presenter.attachView(this)

        intent.extras?.let {
            requestId = it.getInt("EXTRAS_REQUEST_ID")
            requestFormId = it.getInt("EXTRAS_REQUEST_FORM_ID")
            sectionId = it.getInt("EXTRAS_SECTION_ID")
            domesticLocations = it.getParcelableArrayList("EXTRAS_LOCATION_DOMESTIC") ?: arrayListOf()
            overseasLocations = it.getParcelableArrayList("EXTRAS_LOCATION_OVERSEAS") ?: arrayListOf()
        }
        presenter.openRequestForm()

        btnBack.setOnClickListener { presenter.onFirstButtonClick(it as Button) }
        btnNext.setOnClickListener { presenter.onSecondButtonClick(it as Button) }

        // With no network nothing is loaded, formList stays null, and Next does nothing.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.loadFormInfo(requestId, sectionId, sectionPosition)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) presenter.showCancelDialog()
        return super.onOptionsItemSelected(item)
    }

    override fun openRequestForm(dataManager: DataManager) {
        this.dataManager = dataManager
        progressDialog = ProgressDialog(this)
        setupToolbar(toolBar, dataManager.getDict("form"), dataManager)
    }

    override fun showFormInfo(formList: FormList, position: Int) {
        this.formList = formList
        sectionPosition = position
        currentPage = 0
        adapter = TitledFragmentStateAdapter(supportFragmentManager)
        val questions = formList.question_list ?: arrayListOf()
        // Pages are numbered from 1, so the third question gets number 3. A null question list
        // gives no pages, and a null is_editor counts as editable.
        questions.forEachIndexed { index, question ->
            adapter.addFragment(
                QuestionFormFragment.newInstance(
                    requestFormId, index + 1, question, formList.is_editor ?: true,
                    formAnswers, domesticLocations, overseasLocations
                )
            )
        }
        // Swiping is off, so the page only changes through Back and Next. An offscreen limit equal
        // to the question count keeps every page alive: 3 questions give a limit of 3, and an
        // empty section still gives 1.
        requestFormPager.setPagingEnabled(false)
        requestFormPager.offscreenPageLimit = questions.size.coerceAtLeast(1)
        requestFormPager.adapter = adapter
        showPage()
    }

    /**
     * With 3 pages, index 0 hides Back and the counter reads 1/3, while index 2 labels the button
     * submit and the counter reads 3/3.
     */
    private fun showPage() {
        val count = adapter.count
        requestFormPager.currentItem = currentPage
        btnBack.visibility = if (currentPage == 0) View.INVISIBLE else View.VISIBLE
        btnNext.text = dataManager.getDict(if (currentPage >= count - 1) "submit" else "next")
        tvPage.text = String.format("%s %d/%d", dataManager.getDict("page"), currentPage + 1, count)
    }

    /** Back: the previous question. */
    override fun onFirstButton(button: Button) {
        if (currentPage > 0) {
            currentPage--
            showPage()
        }
    }

    /** Next: the next question, or, on the last one, the section's answers are sent. */
    override fun onSecondButton(button: Button) {
        // Before the form has loaded there is nothing to move through or send.
        val form = formList ?: return
        if (uploadsRunning > 0) return
        // With no pages the count is 0, so 0 < -1 fails and Next goes straight to submitting.
        if (currentPage < adapter.count - 1) {
            currentPage++
            showPage()
        } else if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            // The next section's id, if the form has one; without it the submit ends the form.
            val nextSectionId = form.next?.section_id
            // The whole map is sent, answers from earlier sections included, together with the
            // position of the section after this one.
            presenter.submitFormAnswer(requestId, requestFormId, nextSectionId, formAnswers, sectionPosition + 1)
        }
    }

    /**
     * The summary opens first. RESULT_OK then tells the caller, which started this screen with
     * request code 999, to reload, and this screen closes.
     */
    override fun showSubmitSuccess() {
        FormSummaryActivity.start(this, requestId, requestFormId, formList?.is_editor ?: true)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showCancel() {
        finish()
    }

    // This screen shows only the form: the other pages the presenter can name do not exist here.
    override fun showDetail() {}

    override fun showSubmit() {}

    override fun showHistory() {}

    override fun showOverview() {}

    override fun showNote() {}

    override fun setAnswer(key: String, value: Any?) {
        // A null value removes the key, so a cleared answer is not sent at all.
        if (value == null) formAnswers.remove(key) else formAnswers[key] = value
    }

    override fun onUploadStarting() {
        uploadsRunning++
    }

    override fun onUploadSettled() {
        // The guard keeps the count from going below zero when more settle calls arrive than start
        // calls.
        if (uploadsRunning > 0) uploadsRunning--
    }

    override fun showLoading() {
        progressDialog.show()
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun showContent() {
        progressDialog.dismiss()
    }

    override fun showProgress(stringResource: Int) {
        ServiceResult.onAlertError(this, stringResource, dataManager)
    }

    override fun showError(throwable: Throwable) {
        Logger.log(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    companion object {

        private fun intent(activity: Activity, requestCode: Int, requestFormId: Int, sectionId: Int,
                           mLocationDomestic: ArrayList<Location>, mLocationOverseas: ArrayList<Location>): Intent =
            Intent(activity, RequestFormActivity::class.java).apply {
                // The requestCode parameter is the request's id, and it travels as
                // EXTRAS_REQUEST_ID.
                putExtra("EXTRAS_REQUEST_ID", requestCode)
                putExtra("EXTRAS_REQUEST_FORM_ID", requestFormId)
                putExtra("EXTRAS_SECTION_ID", sectionId)
                putParcelableArrayListExtra("EXTRAS_LOCATION_DOMESTIC", mLocationDomestic)
                putParcelableArrayListExtra("EXTRAS_LOCATION_OVERSEAS", mLocationOverseas)
            }

        /**
         * requestCode is the request's id, 0 for a new request; the form's section opens first.
         * Request code 999: the caller reloads when the form reports RESULT_OK.
         */
        fun start(activity: Activity, requestCode: Int, requestFormId: Int, sectionId: Int,
                  mLocationDomestic: ArrayList<Location>, mLocationOverseas: ArrayList<Location>) {
            activity.startActivityForResult(
                intent(activity, requestCode, requestFormId, sectionId, mLocationDomestic, mLocationOverseas), 999)
        }

        /**
         * Same as start, under the other name that callers use.
         */
        fun launch(activity: Activity, requestId: Int, requestFormId: Int, sectionId: Int,
                   mLocationDomestic: ArrayList<Location>, mLocationOverseas: ArrayList<Location>) {
            start(activity, requestId, requestFormId, sectionId, mLocationDomestic, mLocationOverseas)
        }
    }
}
