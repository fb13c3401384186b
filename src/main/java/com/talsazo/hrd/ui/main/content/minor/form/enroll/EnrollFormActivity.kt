/*
 * Loads a form for one piece of content, shows its sections one page at a time, collects the
 * answers and submits them. The content type and ids arrive as intent extras. They choose which
 * presenter load call fetches the form in requestContent and which submit call sends it from
 * goToNextPage. When the form arrives in showForm, every question id gets a null slot in
 * formAnswers, one SectionFormFragment per section is added to a pager that cannot be swiped, and
 * the answers flow back through setAnswer. currentPage drives the Back and Next bindings, the page
 * label and which section's required questions are checked.
 */
package com.talsazo.hrd.ui.main.content.minor.form.enroll

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.form.SectionFormFragment
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.TitledFragmentStateAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.NoSwipePagerCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.util.NetworkUtils
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import form.FormPresenter
import form.FormView
import javax.inject.Inject
import style.setBackgroundColorHex
import style.setBackgroundTintRes
import style.setBackgroundTintHex
import logging.Logger

class EnrollFormActivity : BaseMvpActivity(), FormView,
    SectionFormFragment.AnswerUpdater,
    SectionFormFragment.UploadStatusListener {
    /**
     * When a section fragment reports that an upload has started, Next is rebound through
     * bindSubmitButton. That is the same binding notifyAnswersChanged uses while a required answer
     * is missing.
     */
    override fun onUploadStart() {
        presenter.bindSubmitButton(findViewById(ViewIds.btnNext))
    }

    override fun getLayoutId(): Int = R.layout.activity_enroll_form
    companion object {
        /**
         * Extras are written under the same keys that readExtras reads. The caller receives its
         * result under request code 999. learningMaterialCode defaults to 1, which makes the video
         * type use the non-external load and submit calls.
         */
        fun start(
            activity: Activity, contentId: Int,
            transactionId: Int, learningPathType: Int, contentType: String,
            learningMaterialCode: Int = 1
        ) {
            val intent = Intent(activity, EnrollFormActivity::class.java)
            intent.apply {
                putExtra("EXTRAS_CONTENT_ID", contentId)
                putExtra("EXTRAS_TRANSACTION_ID", transactionId)
                putExtra("EXTRAS_CONTENT_TYPE", contentType)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
                putExtra("EXTRAS_LEARNING_MATERIAL_CODE", learningMaterialCode)
            }
            activity.startActivityForResult(intent, 999)
        }
    }

    private var contentId = 0
    private var transactionId = 0
    /**
     * Zero-based index into section_list, kept equal to the pager's current item.
     */
    private var currentPage = 0
    private var learningPathType = 0
    private var learningMaterialCode = 0

    @Inject
    lateinit var presenter: FormPresenter
    lateinit var adapter: TitledFragmentStateAdapter
    private lateinit var progressDialog: ProgressDialog
    private lateinit var dataManager: DataManager

    private lateinit var formList: FormList
    /**
     * Keyed by question id as a string. A null value means the question is unanswered.
     */
    private val formAnswers = HashMap<String, Any?>()

    /**
     * Selects the presenter endpoint for both loading and submitting. A value not matched in those
     * when blocks makes both do nothing.
     */
    private var contentType = ""

    private fun onBackClicked(view: View) = presenter.showEmptyActivities()

    private fun onNextClicked(view: View) = presenter.showEmptyCourses()

    override fun openActivityDetail() {
        ActivityDetailActivity.start(this, contentId)
        finish()
    }

    override fun disableButton(button: Button) {
        button.apply {
            isEnabled = false
            background.setColorFilter(
                ContextCompat.getColor(this@EnrollFormActivity, R.color.gray),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    override fun enableButton(button: Button) {
        button.apply {
            isEnabled = true
            // Color.parseColor throws IllegalArgumentException if primaryColor is not a parsable
            // color string.
            background.setColorFilter(Color.parseColor(dataManager.primaryColor), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Called by the section fragments as AnswerUpdater. Storing null marks the question as
     * unanswered again.
     */
    override fun setAnswer(key: String, answer: Any?) {
        formAnswers[key] = answer
        formAnswers.forEach {
            Logger.log("${it.key} ${formAnswers[it.key]}")
        }
    }

    override fun notifyAnswersChanged() {
        // Only the questions on the visible section are checked. Answers on other pages do not
        // affect the result.
        val questionList = formList.section_list!![currentPage].question_list

        // Next is enabled only when every required question on the current page has an answer
        var allAnswered = false
        // If the map is empty, or the page has no questions, allAnswered stays false. For example,
        // required A answered, optional B, then required C null: the loop sets true, true, false
        // and stops at C.
        if (formAnswers.isNotEmpty()) {
            for (question in questionList) {
                allAnswered = if (!question!!.is_optional) {
                    // This lookup matches because initFormAnswers and the fragments use the id's
                    // string form as the key.
                    formAnswers[question.id.toString()] != null
                } else {
                    true
                }
                if (!allAnswered)
                    break
            }
        }

        when {
            allAnswered -> presenter.bindSaveButton(findViewById(ViewIds.btnNext))
            !allAnswered -> presenter.bindSubmitButton(findViewById(ViewIds.btnNext))
        }
    }

    override fun showForm(formList: FormList) {
        // The form is stored first because initFormAnswers, setupSectionPages and setupViewPager
        // all read it.
        this.formList = formList
        findViewById<TextViewCustom>(ViewIds.tvFormName).text = formList.name

        presenter.showEmptyAudios()

        // The null slots must exist before the pages are built, since setupSectionPages passes
        // formAnswers to each fragment.
        initFormAnswers()
        setupSectionPages()
        setupViewPager()
    }

    override fun showProgress(code: Int) {
        // Overload of showProgress that takes a code. It only hands the code to
        // ServiceResult.onAlertError and does not touch the progress dialog.
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showLoading() {
        findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    override fun openLearningPathSchedule() {
        LearningPathScheduleDetailActivity.launch(this, contentId, learningPathType)
        finish()
    }

    override fun openCourseDetail() {
        CourseDetailActivity.startCourse(this, contentId)
        finish()
    }

    override fun openClassesDetail() {
        ClassesDetailActivity.startForContent(this, contentId)
        finish()
    }

    override fun openLearningMaterial() {
        // finish() only marks the activity to close, so the launch below still runs.
        finish()
        // Articles open their own detail screen. Every other material type goes to
        // LearningMaterialDetailActivity with its content type.
        if (contentType == "material.article") {
            LearningMaterialArticleDetailActivity.startWithFragment(this, contentId)
        } else {
            LearningMaterialDetailActivity.start(this, contentId, contentType, 1)
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("requestCode", 100)
        // The caller started this screen with request 999 and gets RESULT_OK before super closes
        // the activity.
        setResult(Activity.RESULT_OK)

        super.onBackPressed()
    }

    @SuppressLint("SetTextI18n")
    override fun goToPreviousPage() {
        // The check uses the target page before the decrement. Going from page 1 to 0 binds Back
        // through bindSubmitButton, and any other target uses bindSaveButton.
        when (currentPage - 1) {
            0 -> presenter.bindSubmitButton(findViewById(ViewIds.btnBack))
            else -> presenter.bindSaveButton(findViewById(ViewIds.btnBack))
        }

        --currentPage

        findViewById<NoSwipePagerCustom>(ViewIds.viewPager).currentItem = currentPage
        // Next is relabelled because leaving the last page may have changed it to the submit
        // label.
        findViewById<ButtonCustom>(ViewIds.btnNext).text = String.format("%s >", dataManager.getDict("next"))
        // The pager item is zero-based, so it shows as item plus one. For example, going back from
        // the third of three sections reads "page 2/3".
        findViewById<TextViewCustom>(ViewIds.tvPage).text =
            String.format(
                "%s %d/%d",
                dataManager.getDict("page"),
                findViewById<NoSwipePagerCustom>(ViewIds.viewPager).currentItem + 1,
                formList.section_list!!.size
            )
        // The required-answer check is re-run for the section now shown.
        notifyAnswersChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun goToNextPage() {
        when (currentPage) {
            // On the last section, Next submits instead of paging. The submit goes out only if the
            // network check passes, and with no network nothing changes.
            formList.section_list!!.size - 1 -> {
                if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
                    when (contentType) {
                        "material.pdf" ->
                            presenter.submitFormDocument(formList.id, contentId, formAnswers)
                        "material.article" ->
                            presenter.submitFormArticle(formList.id, contentId, formAnswers)
                        "event.event" ->
                            presenter.submitFormClasses(formList.id, contentId, formAnswers)
                        "audio.audio" ->
                            presenter.submitFormAudio(formList.id, contentId, formAnswers)
                        "video.video" ->
                            if (learningMaterialCode == 1)
                                presenter.submitFormVideo(formList.id, contentId, formAnswers)
                            else
                                presenter.submitFormExternalVideo(formList.id, contentId, formAnswers)
                        "course.course" ->
                            presenter.submitFormCourse(formList.id, contentId, formAnswers)
                        "learning_path.learningpath" ->
                            presenter.submitLearningPathForm(formList.id, contentId, learningPathType, formAnswers)
                        "activity.activity" ->
                            presenter.submitFormActivity(formList.id, contentId, formAnswers)
                    }
                }
            }
            else -> {
                // Moving forward from section 0 of 3 makes currentPage 1, the label "page 2/3",
                // and Back is bound through bindSaveButton.
                ++currentPage

                findViewById<NoSwipePagerCustom>(ViewIds.viewPager).currentItem = currentPage
                presenter.bindSaveButton(findViewById(ViewIds.btnBack))
                notifyAnswersChanged()

                findViewById<TextViewCustom>(ViewIds.tvPage).text =
                    String.format(
                        "%s %d/%d",
                        dataManager.getDict("page"),
                        findViewById<NoSwipePagerCustom>(ViewIds.viewPager).currentItem + 1,
                        formList.section_list!!.size
                    )

                // After moving onto the final section, Next shows the submit label. The next press
                // then takes the submit branch above.
                if (currentPage == formList.section_list!!.size - 1)
                    findViewById<ButtonCustom>(ViewIds.btnNext).text = dataManager.getDict("submit")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with attachView in onCreate.
        presenter.detachView()
    }

    fun initFormAnswers() {
        // Every question in every section starts with a null slot, so formAnswers is non-empty as
        // soon as the form has any question.
        for (i in 0 until formList.section_list!!.size) {
            formList.section_list!![i].question_list.forEach {
                formAnswers[it!!.id.toString()] = null
            }
        }
    }

    fun readExtras() {
        // If there are no extras, the fields keep their defaults of 0 and an empty content type. A
        // missing int key also reads as 0.
        intent.extras?.apply {
            contentId = getInt("EXTRAS_CONTENT_ID")
            transactionId = getInt("EXTRAS_TRANSACTION_ID")
            contentType = getString("EXTRAS_CONTENT_TYPE") ?: ""
            learningPathType = getInt("EXTRAS_LEARNINGPATH_TYPE")
            learningMaterialCode = getInt("EXTRAS_LEARNING_MATERIAL_CODE")
        }
    }

    override fun applyTheme(dataManager: DataManager) {
        // This is the only place dataManager is assigned. Every method that reads it, including
        // initView and requestContent, throws for an uninitialized lateinit if it runs before
        // this.
        this.dataManager = dataManager
        findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(dataManager.headerBackgroundColor)
        findViewById<android.view.View>(ViewIds.btnBack).setBackgroundTintRes(R.color.gray)
        findViewById<android.view.View>(ViewIds.btnNext).setBackgroundTintHex(dataManager.primaryColor)
    }

    override fun setButtonLabels() {
        findViewById<ButtonCustom>(ViewIds.btnBack).text = String.format("< %s", dataManager.getDict("back"))
        findViewById<ButtonCustom>(ViewIds.btnNext).text = String.format("%s >", dataManager.getDict("next"))
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        // A form with one section hides Back and labels Next as submit from the start, because the
        // first page is also the last.
        when (formList.section_list!!.size) {
            1 -> {
                findViewById<ButtonCustom>(ViewIds.btnBack).visibility = View.INVISIBLE
                findViewById<ButtonCustom>(ViewIds.btnNext).text = dataManager.getDict("submit")
                findViewById<TextViewCustom>(ViewIds.tvPage).text =
                    String.format("%s %d/%d", dataManager.getDict("page"), 1, formList.section_list!!.size)
            }
            else -> {
                findViewById<TextViewCustom>(ViewIds.tvPage).text =
                    String.format("%s %d/%d", dataManager.getDict("page"), 1, formList.section_list!!.size)
            }
        }
        // Button clicks go through onBackClicked and onNextClicked, which delegate to the
        // presenter.
        findViewById<ButtonCustom>(ViewIds.btnBack).setOnClickListener { onBackClicked(it) }
        findViewById<ButtonCustom>(ViewIds.btnNext).setOnClickListener { onNextClicked(it) }
    }

    fun setupSectionPages() {
        adapter = TitledFragmentStateAdapter(supportFragmentManager)
        // Fragments are added in section order, so pager item i shows section i and matches
        // currentPage.
        for (i in formList.section_list!!.indices) {
            adapter.addFragment(
                SectionFormFragment.newInstance(
                    formList.section_list!![i],
                    formList.desc ?: "",
                    formAnswers
                )
            )
        }
    }

    fun setupViewPager() {
        findViewById<NoSwipePagerCustom>(ViewIds.viewPager).apply {
            // Swiping is disabled, so only goToNextPage and goToPreviousPage change the page and
            // currentPage stays in step.
            setPagingEnabled(false)
            // The limit equals the section count, so every section's fragment is kept alive while
            // the user moves between pages.
            offscreenPageLimit = formList.section_list!!.size
            this.adapter = this@EnrollFormActivity.adapter
        }

    }

    override fun createProgressDialog() {
        progressDialog = ProgressDialog(this)
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    // The presenter shows the dialog before a request and restores the screen with showContent.
    override fun showContent() = hideProgress()

    /**
     * This reads dataManager for the toolbar title, so it depends on applyTheme having already
     * run.
     */
    override fun initView() {
        presenter.onResumeWithData()
        presenter.showEmptyDocuments()
        presenter.showEmptyLearningPaths()
        findViewById<Toolbar>(ViewIds.toolBar).apply {
            setupToolbar(this, dataManager.getDict("form"), dataManager)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is a lateinit set by the
        // component.
        activityComponent.injectEnrollForm(this)

        presenter.attachView(this)
        readExtras()
        // initView runs after readExtras, and requestContent runs last so that contentType and the
        // ids are set before the endpoint is chosen.
        initView()

        requestContent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button goes through onBackPressed so it returns the same
                // RESULT_OK.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun requestContent() {
        // When the network check fails, no load starts.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            when (contentType) {
                "material.pdf" ->
                    presenter.loadFormDocumentList(transactionId, contentId)
                "material.article" ->
                    presenter.loadFormArticleList(transactionId, contentId)
                "event.event" ->
                    presenter.loadFormClassesList(transactionId, contentId)
                "audio.audio" ->
                    presenter.loadFormAudioList(transactionId, contentId)
                "video.video" ->
                    if (learningMaterialCode == 1)
                        presenter.loadFormVideoList(transactionId, contentId)
                    else
                        presenter.loadFormExternalVideoList(transactionId, contentId)
                "course.course" ->
                    presenter.loadFormCourseList(transactionId, contentId)
                "learning_path.learningpath" ->
                    presenter.loadFormLearningPathList(transactionId, contentId)
                "activity.activity" ->
                    presenter.loadFormActivityList(transactionId, contentId)
            }
        }
    }
}
