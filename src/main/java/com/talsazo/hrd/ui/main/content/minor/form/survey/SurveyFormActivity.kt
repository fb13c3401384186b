/*
 * Runs a survey form that is split into sections. The launch helpers put content, slot and parent
 * ids into intent extras. onCreate reads them and asks the presenter to load the sections that
 * match the content type, and onSectionsLoaded then builds one pager page per section. Section
 * pages write answers into one shared map through putAnswer, and commit reads that map to decide
 * how the next button is set. The back and next buttons go through the presenter to
 * goToPreviousPage and goToNextPage, and on the last page next submits the map using the same
 * content-type routing as the load.
 */
package com.talsazo.hrd.ui.main.content.minor.form.survey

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
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.ViewIds.btnBack
import com.talsazo.hrd.ViewIds.btnNext
import com.talsazo.hrd.ViewIds.emptyView
import com.talsazo.hrd.ViewIds.toolBar
import com.talsazo.hrd.ViewIds.tvPageCount
import com.talsazo.hrd.ViewIds.viewPager
import com.talsazo.hrd.base.TitledFragmentStateAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.DialogListener
import com.talsazo.hrd.custom.dialog.custom.ResultDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.NoSwipePagerCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import survey.SurveyPresenter
import survey.SurveyView
import survey.upload.SurveySectionFragment

/**
 * Serves as the presenter's view, as the answer and upload listener for the section fragments, and
 * as the listener for the result dialog.
 */
class SurveyFormActivity : BaseMvpActivity(),
    SurveyView,
    SurveySectionFragment.AnswerUpdater,
    SurveySectionFragment.UploadStatusListener,
    ResultDialog.ResultClickListener,
    DialogListener.ResultDialogListener {

    /**
     * Zero-based index of the section shown in the pager, kept in step by hand because swiping is
     * disabled.
     */
    private var currentPage: Int = 0
    /**
     * Every id below stays 0 when its extra is absent, because Bundle.getInt defaults to 0, and
     * the load and submit routing treat 0 as "not given".
     */
    private var contentId: Int = 0
    private var surveyId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0
    private var courseSectionId: Int = 0
    private var contentSectionId: Int = 0
    private var slotId: Int = 0
    /**
     * Only the event branches read this, to choose the slot calls over the learning-path event
     * calls.
     */
    private var isFromSchedule: Boolean = false
    @Inject
    lateinit var presenter: SurveyPresenter
    private lateinit var adapter: TitledFragmentStateAdapter
    private lateinit var mDataManager: DataManager
    private lateinit var mSurveySection: List<SurveySection>
    /**
     * Maps each question id, as a string, to its answer, with null meaning unanswered; the same
     * map object is handed to every section fragment.
     */
    private val formAnswer = HashMap<String, Any?>()
    /**
     * Stays empty if the intent carries no extras, and then neither when block matches, so nothing
     * is loaded or submitted.
     */
    private var contentType = ""

    override fun getLayoutId() = R.layout.activity_survey_form

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSurveyForm(this)
        presenter.attachView(this)
        // The result is set to OK before anything else, so the caller gets RESULT_OK however the
        // activity is closed.
        setResult(RESULT_OK)
        // Extras must be read before submitForm, which routes on contentType and the ids.
        readIntentExtras()
        initViews()
        // submitForm reads mDataManager, which is a lateinit set only in applyTheme, so the
        // presenter calls made in initViews must have reached applyTheme by this point or this
        // line throws.
        submitForm()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The toolbar home arrow acts like the system back key, and the item is still passed on to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun goToPreviousPage() {
        // The check looks at the page being moved to, so going back from page 1 to page 0 sends
        // the back button to clearButton, and any other step sends it to setButton.
        if (currentPage - 1 == 0) {
            presenter.clearButton(findViewById(btnBack))
        } else {
            presenter.setButton(findViewById(btnBack))
        }
        currentPage -= 1
        findViewById<ViewPager>(viewPager).currentItem = currentPage
        // Leaving the last page means the button no longer submits, so its "submit" label goes
        // back to the "next >" label.
        findViewById<ButtonCustom>(btnNext).text = "${mDataManager.getDict("next")} >"
        findViewById<TextViewCustom>(tvPageCount).text = String.format("%s %d/%d", mDataManager.getDict("survey"), currentPage + 1, mSurveySection.size)
    }

    /**
     * While answers upload, the next button goes to clearButton so the same form is not sent
     * twice.
     */
    override fun showUploading() {
        presenter.clearButton(findViewById(btnNext))
    }

    /**
     * A confirm on the result dialog leads to onOk, which finishes with RESULT_OK.
     */
    override fun showDialog() {
        val dialog = ResultDialog(this, mDataManager)
        dialog.show(0, this)
    }

    override fun onOk() {
        setResult(RESULT_OK)
        finish()
    }

    // Enables "next" only when every required question of the current section has an answer
    override fun commit() {
        val questionList = mSurveySection[currentPage].question_list
        var isAnswered = false
        val sectionType= (mSurveySection[currentPage].type)
        // A section of type 0 counts as answered with no check, so next is enabled right away.
        if (sectionType != null && sectionType == 0){
            isAnswered = true
        }else if(formAnswer.isNotEmpty()){
            if(questionList != null){
                for (i in questionList.indices){
                    if (!questionList[i].is_optional){
                        // A question that maps to null counts as unanswered. For example, if the
                        // required questions 7 and 9 have answers "A" and null, the loop passes 7,
                        // stops at 9, and next goes to clearButton.
                        val inAnswer = formAnswer[questionList[i].id.toString()] != null
                        isAnswered = inAnswer
                    }else{
                        isAnswered = true
                    }
                    if (!isAnswered){
                        break
                    }
                }
            } else{
                isAnswered = true
            }
        }
        if (isAnswered){
            presenter.setButton(findViewById<ButtonCustom>(btnNext))
        }else if (!isAnswered){
            presenter.clearButton(findViewById<ButtonCustom>(btnNext))
        }
    }

    /**
     * The order matters: the answer map must hold every question key before setupAdapter gives it
     * to the fragments, and the adapter must exist before setupPager attaches it.
     */
    override fun onSectionsLoaded(mSurveySection: List<SurveySection>) {
        this.mSurveySection = mSurveySection
        presenter.finishSurvey()
        initAnswerMap()
        setupAdapter()
        setupPager()
    }

    override fun onClosed() {
        finish()
    }

    // After a failed result the form stays open, so the answers can be sent again.
    override fun onFailureClosed() {}

    /**
     * Fragments call this on each change, and a null value keeps the key but marks the question
     * unanswered for commit. Every entry is logged on each call.
     */
    override fun putAnswer(key: String, value: Any?) {
        formAnswer[key] = value
        for (a in formAnswer.keys){
            Logger.debug("$a ${formAnswer[a]}")
        }
    }

    /**
     * A null message is printed as the text "null", because toString on a null reference gives
     * that string.
     */
    override fun showError(error: Throwable) {
        Logger.debug(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Disabling also tints the background gray so the state can be seen.
     */
    override fun disableButton(button: Button) {
        button.isEnabled = false
        button.background.setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN)
    }

    override fun goToNextPage() {
        // Only the last page submits, and every other page just moves forward.
        if (currentPage == mSurveySection.size - 1){
            // Without a network the submit is skipped and the form stays on the last page.
            if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)){
                // Branches on the same content types and ids, in the same order, as submitForm, so
                // answers go to the endpoint family the sections came from. For example,
                // "course.course" with learningPathId 4 and courseSectionId 0 calls
                // submitLearningPathCourseSurvey.
                when (contentType) {
                    "course.course" -> if (onboardId != 0 || learningPathId != 0 || courseSectionId != 0) {
                        if (learningPathId != 0) {
                            if (courseSectionId != 0) {presenter.submitCourseSectionSurvey(learningPathId, learningPathSectionId, learningPathType, contentId, courseSectionId, slotId, surveyId, formAnswer)
                            } else presenter.submitLearningPathCourseSurvey(learningPathId, learningPathSectionId, learningPathType, contentId, slotId, surveyId, formAnswer)
                        } else if (onboardId != 0) {
                            if (courseSectionId != 0) presenter.submitOnboardCourseSectionSurvey(onboardId, onboardSectionId, contentId, courseSectionId, slotId, surveyId, formAnswer)
                            else presenter.submitOnboardCourseSurvey(onboardId, onboardSectionId, contentId, slotId, surveyId, formAnswer)
                        } else {presenter.submitCourseSectionSurveyDetail(contentId, courseSectionId, slotId,  surveyId, formAnswer)}
                    } else presenter.submitCourseSurvey(contentId, slotId, surveyId, formAnswer)
                    "learning_path.learningpath" -> if (contentSectionId != 0) presenter.submitSurveyLearningPathSection(contentId, contentSectionId, learningPathType, slotId, surveyId, formAnswer)
                    else presenter.submitSurveyLearningPath(contentId, learningPathType, slotId, surveyId, formAnswer)
                    "onboard.onboard" -> presenter.submitOnboardSurvey(contentId, slotId, surveyId, formAnswer)
                    "event.event" -> if (learningPathId != 0) {
                        if (isFromSchedule) {presenter.submitSlot(contentId, surveyId, slotId, formAnswer, true, learningPathId, learningPathSectionId)
                        } else {presenter.submitEventSurvey(contentId, learningPathId, learningPathSectionId, learningPathType, slotId, surveyId, formAnswer)}
                    }else presenter.submitSlot(contentId, surveyId, slotId,  formAnswer, false, 0, 0)
                    "public_learning.publicrequest" -> presenter.submitPublicRequestSurvey(contentId, surveyId, formAnswer)
                    "survey.survey" -> presenter.submitSurvey(surveyId, formAnswer)
                }
            }
        }
        else{
            // Moving forward always sends the back button to setButton, because there is now a
            // page behind.
            currentPage+=1
            findViewById<ViewPager>(viewPager).currentItem = currentPage
            presenter.setButton(findViewById(btnBack))
            // With 3 sections, going from page 0 to page 1 shows the "survey" label with 2/3.
            findViewById<TextViewCustom>(tvPageCount).text = String.format("%s %d/%d", mDataManager.getDict("survey"), currentPage + 1, mSurveySection.size)
            // Reaching the last index, for example 2 of 3 sections, changes the next label to
            // "submit".
            if (currentPage == mSurveySection.size - 1){
                findViewById<ButtonCustom>(btnNext).text = mDataManager.getDict("submit")
            }
        }
    }

    override fun enableButton(button: Button) {
        button.isEnabled = true
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a color string
        // it can parse.
        button.background.setColorFilter(Color.parseColor(mDataManager.primaryColor), PorterDuff.Mode.SRC_IN)
    }

    override fun showLoading() {
        // Loading is shown through the EmptyView's empty state, and hideLoading switches it back
        // to the content.
        findViewById<EmptyView>(emptyView).showEmpty()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(emptyView).showContent()
    }

    // The presenter's loading calls: hideProgress before a request, showContent after it, and
    // showProgress with the HTTP error code.
    override fun hideProgress() = showLoading()

    override fun showContent() = hideLoading()

    override fun showProgress(stringResource: Int) = showServiceError(stringResource)

    /**
     * The presenter passes an error code here through showProgress, and ServiceResult shows the
     * alert for it.
     */
    override fun showServiceError(i: Int) {
        ServiceResult.onAlertError(this, i, mDataManager)
    }

    /**
     * Builds one fragment per section in section order, so pager index i shows mSurveySection[i].
     */
    fun setupAdapter() {
        val fragmentManager = supportFragmentManager
        adapter = TitledFragmentStateAdapter(fragmentManager)
        for (i in 0 until mSurveySection.size) {
            adapter.addFragment(SurveySectionFragment.newInstance(mSurveySection[i], formAnswer))
            // Registers this activity with SurveySectionFragment once per section, each time with
            // the same activity.
            SurveySectionFragment.bindUpdateAnswer(this)
        }
    }

    /**
     * These presenter calls prepare the screen before anything is loaded, and their order is kept
     * as written.
     */
    fun initViews() {
        presenter.showSurveyDetail()
        presenter.closeSurvey()
        presenter.navigateBack()
    }

    /**
     * Only launchWithSlot and launchWithContentSection put a slot id, and only launch and
     * launchWithSlot put onboard and course-section ids, so the other routes read those values as
     * 0.
     */
    fun readIntentExtras(){
        val bundle: Bundle? = intent.extras
        if (bundle != null){
            surveyId = bundle.getInt("EXTRAS_SURVEY_ID")
            contentId = bundle.getInt("EXTRA_CONTENT_ID")
            // The session id is read but not used
            bundle.getInt("EXTRAS_SESSION_ID")
            // The !! throws a NullPointerException if the caller put no content type.
            contentType = bundle.getString("EXTRA_CONTENT_TYPE")!!
            onboardId = bundle.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = bundle.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = bundle.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = bundle.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            courseSectionId = bundle.getInt("EXTRAS_COURSE_SECTION_ID")
            contentSectionId = bundle.getInt("EXTRAS_CONTENT_SECTION_ID")
            learningPathType = bundle.getInt("EXTRAS_LEARNINGPATH_TYPE")
            slotId = bundle.getInt("EXTRAS_SLOT_ID")
            isFromSchedule = bundle.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        }
    }

    /**
     * This is the only place mDataManager is set, so toolbar setup, button labels, the page
     * counter and the network checks all depend on it.
     */
    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        findViewById<Toolbar>(toolBar).setBackgroundColorHex(mDataManager.headerBackgroundColor)
        findViewById<ButtonCustom>(btnBack).setBackgroundTintRes(R.color.gray)
        findViewById<ButtonCustom>(btnNext).setBackgroundTintHex(mDataManager.primaryColor)
    }

    /**
     * Loads the sections for one content type, and the presenter later answers with
     * onSectionsLoaded. Within a type, nonzero ids choose the more specific endpoint. For example,
     * "learning_path.learningpath" with contentSectionId 12 calls
     * loadSurveyLearningPathCourseSectionList, and with 0 it calls
     * loadLearningPathSurveySectionList.
     */
    fun submitForm(){
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)){
            when (contentType) {
                "course.course" -> if (onboardId != 0 || learningPathId != 0 || courseSectionId != 0) {
                    if (learningPathId != 0) {
                        if (courseSectionId != 0) presenter.loadCourseSectionSurvey(learningPathId, learningPathSectionId, learningPathType, contentId, courseSectionId, slotId, surveyId)
                        else presenter.loadLearningPathCourseSurveySection(learningPathId, learningPathSectionId, learningPathType, contentId, slotId,  surveyId)
                    } else if (onboardId != 0) {
                        if (courseSectionId != 0) presenter.loadOnboardCourseSectionSurvey(onboardId, onboardSectionId, contentId, courseSectionId, slotId, surveyId)
                        else presenter.loadOnboardCourseSurveySection(onboardId, onboardSectionId, contentId, slotId, surveyId)
                    }else {presenter.loadCourseSectionSurveySectionList(contentId, courseSectionId, slotId,  surveyId)}
                } else presenter.loadCourseSurveySection(contentId, slotId, surveyId)
                "learning_path.learningpath" -> if (contentSectionId != 0) presenter.loadSurveyLearningPathCourseSectionList(contentId, contentSectionId, learningPathType, slotId, surveyId)
                else presenter.loadLearningPathSurveySectionList(contentId, learningPathType, slotId, surveyId)
                "onboard.onboard" -> presenter.loadOnboardSurveySectionList(contentId, slotId, surveyId)
                "event.event" -> if (learningPathId != 0) {
                    if (isFromSchedule) {presenter.loadLearningPathSlotSurveySection(contentId, surveyId, slotId, learningPathId, learningPathSectionId)
                    } else {presenter.loadEventSurveySectionList(contentId, learningPathId, learningPathSectionId, learningPathType, surveyId)}
                }else presenter.loadClassesSlotSurveySection(contentId, surveyId, slotId)
                "public_learning.publicrequest" -> presenter.loadPublicRequestSurveySectionList(contentId, surveyId)
                "survey.survey" -> presenter.loadSurveySection(surveyId)
            }
        }
    }

    override fun setupToolbar() {
        setupToolbar(findViewById<Toolbar>(toolBar), "", mDataManager)
    }

    /**
     * These are the default labels. initUi and page changes replace the next label with "submit"
     * on the last page.
     */
    override fun setButtonLabels() {
        findViewById<ButtonCustom>(btnBack).text = "< ${mDataManager.getDict("back")}"
        findViewById<ButtonCustom>(btnNext).text = "${mDataManager.getDict("next")} >"
    }

    /**
     * Puts a null entry for every question in every section, so commit sees each required question
     * as unanswered until its fragment reports a value. If a question id appears in two sections,
     * both share one key.
     */
    fun initAnswerMap() {
        for (i in 0 until mSurveySection.size) {
            mSurveySection[i].question_list?.forEach {
                formAnswer[it.id.toString()] = null
            }
        }
    }

    /**
     * Swiping is turned off so that pages change only through the buttons, which keeps currentPage
     * matching the pager.
     */
    fun setupPager() {
        findViewById<NoSwipePagerCustom>(viewPager).setPagingEnabled(false)
        findViewById<ViewPager>(viewPager).adapter = adapter
    }

    override fun initUi() {
        // A single-section survey starts on its last page, so back is hidden and next is labelled
        // "submit" from the start.
        if (mSurveySection.size == 1){
            findViewById<ButtonCustom>(btnBack).visibility = View.INVISIBLE
            findViewById<ButtonCustom>(btnNext).text = mDataManager.getDict("submit")
        }
        // The first counter uses the "section" label with page 1, while later page changes use the
        // "survey" label.
        findViewById<TextViewCustom>(tvPageCount).text = String.format("%s %d/%d", mDataManager.getDict("section"), 1, mSurveySection.size)
        findViewById<ButtonCustom>(btnBack).setOnClickListener { presenter.goToPreviousStep() }
        findViewById<ButtonCustom>(btnNext).setOnClickListener { presenter.goToNextStep() }
    }

    companion object {
        /**
         * Puts no slot id or schedule flag, so the activity reads slotId 0 and isFromSchedule
         * false. The activity always sets RESULT_OK, and the result comes back to the caller under
         * request code 103.
         */
        fun launch(activity: Activity, surveyId: Int, contentId: Int, sessionId: Int, onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseSectionId: Int, contentType: String) {
            val intent = Intent(activity, SurveyFormActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRA_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_SESSION_ID", sessionId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRA_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType )
            activity.startActivityForResult(intent, 103)
        }

        /**
         * Like launch, but adds the slot id and the schedule flag, which the event routing reads.
         */
        fun launchWithSlot(activity: Activity, surveyId: Int, contentId: Int, sessionId: Int, onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseSectionId: Int, contentType: String, slotId: Int, isFromSchedule: Boolean = false) {
            val intent = Intent(activity, SurveyFormActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRA_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_SESSION_ID", sessionId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRA_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType )
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            activity.startActivityForResult(intent, 103)
        }

        /**
         * Puts no onboard or course-section ids, so on this route the course branches can only
         * tell the cases apart by the learning path id.
         */
        fun launchWithContentSection(activity: Activity, surveyId: Int, contentId: Int, contentSectionId: Int = 0, sessionId: Int = 0, learningPathId: Int = 0, learningPathSectionId: Int = 0, learningPathType: Int = 0, contentType: String, slotId: Int, isFromSchedule: Boolean = false) {
            val intent = Intent(activity, SurveyFormActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRA_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_SESSION_ID", sessionId)
            intent.putExtra("EXTRA_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_CONTENT_SECTION_ID", contentSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType )
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            activity.startActivityForResult(intent, 103)
        }

        /**
         * Puts no slot id, so slotId is 0 for every load and submit started from this route.
         */
        fun launchFromSchedule(activity: Activity, surveyId: Int, contentId: Int, contentSectionId: Int = 0, sessionId: Int = 0, learningPathId: Int = 0, learningPathSectionId: Int = 0, learningPathType: Int = 0, contentType: String, isFromSchedule: Boolean = false) {
            val intent = Intent(activity, SurveyFormActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRA_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_SESSION_ID", sessionId)
            intent.putExtra("EXTRA_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_CONTENT_SECTION_ID", contentSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType )
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            activity.startActivityForResult(intent, 103)
        }
    }
}
