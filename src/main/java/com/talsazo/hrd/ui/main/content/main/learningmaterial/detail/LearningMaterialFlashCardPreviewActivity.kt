/*
 * Shows a flash card deck as pages in a ViewPager, with a segmented progress bar, a "n/total"
 * label and previous and next toolbar buttons. onCreate reads the launch extras into fields, then
 * loadFlashCards fetches the deck metadata and, in that request's callback, the card list.
 * parseFlashCardList fills cards, and the pager is built in showCardFlip, a view callback that
 * needs both cards and mFlashCardResponse to be set first. Every page change sends a progress
 * stamp through updateProgress, and a course stamp can raise a finish dialog whose confirm button
 * closes the screen with RESULT_OK. currentPage, currentCardId and quizFragments are shared
 * between the page listener, the info-sheet button and the stamp calls.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.TitledFragmentStateAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.QuizAnswer
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.UserAnswerQuiz
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.NetworkUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_vp_toolbar_flashcard.*
import pager.setupPager
import style.setBackgroundColorHex

/**
 * The presenter reports to this activity as its view, each card fragment reports its quiz status
 * through onCardReady, and the finish dialog calls back into onConfirm and onCancel2.
 */
class LearningMaterialFlashCardPreviewActivity : BaseMvpActivity(), FlashCardPreviewView,
    FlashCardFragment.ClickListener, ConfirmDialog.ConfirmListener {
    /**
     * The presenter's progress, content and error callbacks do nothing in this screen.
     */
    override fun showProgress(progress: Int) {
    }

    override fun hideProgress() {
    }

    override fun showContent() {
    }

    override fun showError(error: Throwable) {
    }

    /**
     * Injected in onCreate, so nothing may use it before injectLearningMaterialFlashCardPreview
     * has run.
     */
    @Inject
    lateinit var presenter: FlashCardPresenter
    /**
     * Assigned only in onCreate. Reading this lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mCardlistResponse: UgcMainResponse.FlashCardList
    /**
     * Set in the loadFlashCards callback. showCardFlip and showEmptyDeck read its name, and the
     * info sheet receives it, so they must run after that callback.
     */
    private lateinit var mFlashCardResponse: UgcMainResponse
    /**
     * Sections of the course, each with a slot_list. updateProgress uses them only to test whether
     * this material is the last slot of the last section.
     */
    private var courseSections: ArrayList<Material>? = null
    /**
     * Holds the latest quiz-answer response fetched for the current card by the info-sheet button.
     */
    private lateinit var mBaseResponseList: BaseResponseList
    /**
     * The deck id that both loads and every stamp call use. readIntentExtras resolves it, and 0
     * means no id was found.
     */
    private var flashCardId: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var classId: Int = 0
    private var slotId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var isFromSchedule: Boolean = false
    private var isPreview: Boolean = false
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType = 0
    /**
     * state moves from 1 to finishedState only when a course stamp finds the last material.
     * onConfirm compares the two.
     */
    val finishedState = 2
    var state = 1
    /**
     * Stays true once the finish dialog has been shown, even after cancel, so no later stamp shows
     * it again.
     */
    var dialogShown = false

    /**
     * Elements are nullable because they come from JSON parsing. showCardFlip asserts each one
     * with !! when it builds a fragment.
     */
    private val cards = ArrayList<FlashResponseCardIdResponse?>()
    /**
     * quizAnswers and userAnswers are refilled by parseBaseResponse and handed to the info sheet
     * on each tap.
     */
    private val quizAnswers = arrayListOf<QuizAnswer>()
    private val userAnswers = arrayListOf<UserAnswerQuiz>()
    /**
     * Card positions reported as quizzes, kept in step with quizFragments.
     */
    private val quizPositions = arrayListOf<Int>()
    /**
     * Page size sent with each quiz-answer request.
     */
    private var pageSize = 6

    /**
     * The layout supplies viewPager, segmented_progress_bar, the toolbar buttons and the labels
     * that the synthetic import exposes.
     */
    override fun getLayoutId(): Int = R.layout.view_vp_toolbar_flashcard

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Despite its name, this calls pauseMedia on the card at that position. Callers use it on the
     * pages next to the selected one so their media stops.
     */
    private fun resumeFragmentAt(adapter: TitledFragmentStateAdapter, position: Int) {
        val fragment = adapter.getItem(position)
        // The type check skips any page that is not a FlashCardFragment. Every page that
        // showCardFlip adds is one.
        if (fragment is FlashCardFragment) {
            fragment.pauseMedia()
        }
    }

    /**
     * Despite its name, this calls resumeMedia. Callers use it on the page that is becoming
     * current.
     */
    private fun pauseFragmentAt(adapter: TitledFragmentStateAdapter, position: Int) {
        val fragment = adapter.getItem(position)
        if (fragment is FlashCardFragment) {
            fragment.resumeMedia()
        }
    }

    @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun showCardFlip() {
        // A fresh adapter on the activity's fragment manager is built on each call, and each page
        // is one fragment per card.
        val adapter = TitledFragmentStateAdapter(supportFragmentManager)
        // ViewPager treats any limit below 1 as 1, so the neighbour on each side is still created
        // and kept.
        viewPager.offscreenPageLimit = 0
        // Each fragment gets the deck id, its card, a 1-based card number (index 0 gets 1) and
        // this activity as the listener that receives onCardReady.
        cards.forEachIndexed { index, mFlashCardComponent ->
            adapter.addFragment(
                FlashCardFragment.create(
                    flashCardId, mFlashCardComponent!!, index + 1, isPreview, this
                )
            )
        }
        // Color.parseColor throws IllegalArgumentException when the stored primary color string is
        // not a parsable color.
        segmented_progress_bar.segmentSelectedStrokeColor = Color.parseColor(mDataManager.primaryColor)
        segmented_progress_bar.segmentSelectedBackgroundColor = Color.parseColor(mDataManager.primaryColor)
        segmented_progress_bar.segmentStrokeColor = R.color.gray_light
        // The adapter is attached only after every card fragment has been added to it.
        viewPager.adapter = adapter

        // currentPage == 0 and currentPage == 1 both open card index 0. Only the 0 case reads
        // cards[0] directly, which throws IndexOutOfBoundsException when the deck is empty.
        if (currentPage == 0) {
            currentCardId = cards.get(0)?.id ?: 0
            viewPager.currentItem = 0
            pauseFragmentAt(adapter, 0)
            // childCount counts the pager's attached child views, not cards.size.
            if (viewPager.childCount > 1) {
                resumeFragmentAt(adapter, 1)
            }
            //update progress
            updateProgress(1)
            tv_current_progress_text.text = String.format("%s/%s", 1, cards.size)
        } else {
            // The jump to a restored page is posted 100 ms later rather than set directly. Every
            // other step in this branch runs immediately with index currentPage - 1, which must be
            // below cards.size.
            viewPager.postDelayed({
                // The page listener is added further down, so when this posted call changes the
                // item, onPageSelected runs for it. For example, currentPage 3 selects item 2, and
                // page 3 is stamped here and again by the listener.
                viewPager.setCurrentItem(currentPage - 1)
            }, 100)
            pauseFragmentAt(
                adapter,
                currentPage - 1
            )
            currentCardId = cards.get(currentPage - 1)?.id ?: 0
            //update progress
            updateProgress(currentPage)
            tv_current_progress_text.text = String.format("%s/%s", currentPage, cards.size)
        }

        viewPager.setupPager()

        // One segment per card. setPosition takes a 0-based index, so currentPage 3 selects
        // segment 2.
        segmented_progress_bar.segmentCount = cards.size
        // currentPage 0 and currentPage 1 both highlight segment 0.
        if (currentPage == 0) {
            segmented_progress_bar.setPosition(currentPage)
            segmented_progress_bar.refresh()
        } else {
            segmented_progress_bar.setPosition(currentPage - 1)
            segmented_progress_bar.refresh()
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The selected card gets resumeMedia and its existing neighbours get pauseMedia. The
            // first and last pages skip the missing neighbour on one side. A one-card deck takes
            // the position == 0 branch.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    //first page
                    viewPager.currentItem = position
                    if (viewPager.childCount > 1) {
                        resumeFragmentAt(adapter, position + 1)
                    }
                    pauseFragmentAt(adapter, position)
                } else if (position + 1 == cards.size) {
                    //last page
                    resumeFragmentAt(adapter, position - 1)
                    pauseFragmentAt(adapter, position)
                } else {
                    if (position > 0) {
                        resumeFragmentAt(adapter, position + 1)
                        resumeFragmentAt(adapter, position - 1)
                        pauseFragmentAt(adapter, position)
                    }
                }
                // position is 0-based while currentPage, the "n/total" label and the stamp page
                // are 1-based. For example, position 2 shows "3/5" and submits page 3.
                currentPage = position + 1
                tv_current_progress_text.text = String.format(
                    "%s/%s", currentPage, cards.size
                )
                // A card counts as a quiz only if its fragment reported isQuiz through onCardReady
                // before this page was selected.
                currentCardIsQuiz = quizFragments.contains(
                    adapter.getItem(position)
                )
                // The selected card's id is kept for the info-sheet request.
                currentCardId = cards.get(position)?.id ?: 0
                //update progress
                updateProgress(position + 1)
                //update segmented_progress_bar
                segmented_progress_bar.setPosition(position)
                segmented_progress_bar.refresh()
            }

        })
        // 上一張
        toolbar_left_layout.setOnClickListener {
            // Previous button; it does nothing on the first card.
            if (viewPager.currentItem > 0) {
                viewPager.currentItem = viewPager.currentItem - 1
            }
        }
        // 下一張
        toolbar_right_layout.setOnClickListener {
            // Next button; it does nothing on the last card.
            if (viewPager.currentItem + 1 != cards.size) {
                viewPager.currentItem = viewPager.currentItem + 1
            }
        }
        // created_by may be null, and then its name is formatted as the text "null".
        title_text.text = mFlashCardResponse.name_content
        who.text = String.format("%s %s", mDataManager.getDict("by"), mFlashCardResponse.created_by?.name)
        // The info button is shown and wired only outside preview mode. In preview it keeps its
        // layout visibility.
        if (!isPreview) {
            image_add_vocabulary.visibility = View.VISIBLE


            image_add_vocabulary.setOnClickListener {
                // Each tap reloads the quiz answers for the current card before the sheet opens,
                // so the sheet always reflects the latest server response.
                currentCardIsQuiz = quizFragments.contains(
                    adapter.getItem(viewPager.currentItem)
                )
                // The sheet is created inside the response callback, so with no response no sheet
                // opens.
                presenter.onAnswerQuizResponseHolder(pageSize, currentCardId) {
                    mBaseResponseList = it
                    parseBaseResponse(mBaseResponseList)
                    // The sheet receives currentCardIsQuiz as just computed and both answer lists
                    // after parseBaseResponse has refilled them.
                    val sheet = FlashCardInfoSheet.Factory.newInstance(
                        mDataManager, mFlashCardResponse,
                        currentCardIsQuiz,
                        quizAnswers,
                        userAnswers,
                    )
                    sheet.show(supportFragmentManager, sheet.tag)
                }
            }
        }
    }

    fun loadFlashCards() {
        // Without a network connection nothing is requested, and the pager is never built.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            // Both branches make the same two requests in the same order. Deck metadata comes
            // first, and the card list is requested inside its callback, so mFlashCardResponse is
            // always set before parseFlashCardList and loadPageData run.
            if (isPreview) {
               presenter.loadFlashCardUgc(flashCardId) {
                   //fetch cards response
                   mFlashCardResponse = it
                   // totalCards still holds the count from the previous parseFlashCardList here.
                   // On the first load it is 0, so fetchCount becomes 1.
                   fetchCount = totalCards + 1
                   presenter.loadCardList(flashCardId) {
                       // The cards must be parsed before loadPageData, because the presenter steps
                       // it starts can lead to the view callbacks that read cards.
                       parseFlashCardList(it)
                       loadPageData()
                   }
               }
            } else {
                presenter.loadFlashCardUgc(flashCardId) {
                    //fetch cards response
                    mFlashCardResponse = it
                    fetchCount = totalCards + 1
                    presenter.loadCardList(flashCardId) {
                        parseFlashCardList(it)
                        loadPageData()
                    }
                }
            }
        }
    }
    /**
     * This replaces both lists rather than appending to them, so answers from a previously viewed
     * card never leak into the sheet. A null choice parses as an empty list.
     */
    fun parseBaseResponse(mBaseResponseList: BaseResponseList) {
        quizAnswers.clear()
        userAnswers.clear()
        quizAnswers.addAll(
            GsonHelper.fromJson<Collection<QuizAnswer>>(
                mBaseResponseList.choice ?: arrayListOf<Any>()
            )
        )
        userAnswers.addAll(
            GsonHelper.fromJson<Collection<UserAnswerQuiz>>(
                mBaseResponseList.results
            )
        )
    }
    /**
     * cards is cleared and refilled from the JSON results string, and totalCards takes the server
     * total, or 0 when it is absent.
     */
    fun parseFlashCardList(mCardlistResponse: UgcMainResponse.FlashCardList) {
        // The raw response is kept in the field so that totalCards can read its total.
        this.mCardlistResponse = mCardlistResponse
        cards.run {
            clear()
            addAll(
                GsonHelper.fromJson<Collection<FlashResponseCardIdResponse>>(
                    mCardlistResponse.results
                )
            )
        }
        totalCards = this.mCardlistResponse.total ?: 0
    }
    /**
     * The parameter shadows the mDataManager field, so this call only colors the toolbar with the
     * header color and leaves the field as onCreate set it.
     */
    override fun setDataManager(mDataManager: DataManager) {
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    /**
     * A null deck name gives an empty toolbar title. The toolbar then takes the primary color
     * instead of the header color.
     */
    override fun showEmptyDeck() {
        setupToolbar(toolBar, mFlashCardResponse.name_content ?: "", mDataManager)
        toolBar.setBackgroundColorHex(mDataManager.primaryColor)
    }

    /**
     * Fragment equality is identity, so contains matches only the same instance that
     * adapter.getItem returns for a page.
     */
    private val quizFragments = arrayListOf<Fragment>()
    /**
     * Recomputed on each page selection and on each info-button tap, and passed to the info sheet.
     */
    private var currentCardIsQuiz = false
    /**
     * Id of the card on screen. 0 until the pager is built, or when a card has a null id.
     */
    private var currentCardId = 0

    /**
     * Only quiz cards are recorded. quizFragments and quizPositions grow in the same order, one
     * entry per call, with no check for duplicates.
     */
    override fun onCardReady(mFlashCardComponent2: FlashCardComponentResponse, showQuiz: Fragment, isQuiz: Boolean, position: Int) {
        if (isQuiz) {
            quizFragments.add(showQuiz)
            quizPositions.add(position)
        }
    }

    /**
     * 1-based page number. readIntentExtras overwrites it with the extra, which is 0 when absent.
     */
    private var currentPage: Int = 1

    /**
     * Confirming closes the screen only after the finish state was reached inside a course.
     * Otherwise the dialog just dismisses.
     */
    override fun onConfirm(textHeader: String) {
        if (state == finishedState && courseId != 0) {
            onBackPressed()
        }
    }

    /**
     * Cancelling leaves state and dialogShown as they are, so the screen stays open and the dialog
     * does not return.
     */
    override fun onCancel2() {

    }

    /**
     * Injection and attachView must run before loadFlashCards, and mDataManager must be set before
     * it too, because loadFlashCards reads mDataManager for the network check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because the next line uses the injected presenter.
        activityComponent.injectLearningMaterialFlashCardPreview(this)
        presenter.attachView(this)
        mDataManager = dataManagerUtils.dataManager
        //get data
        readIntentExtras()
        loadFlashCards()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home arrow goes through onBackPressed so the result is set. The method
            // still returns the superclass result afterwards.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * After the card list is parsed, presenter.bindData runs, followed by presenter.dismissDialog
     * and presenter.showEmptyState.
     */
    fun loadPageData() {
        presenter.bindData()
        presenter.dismissDialog()
        presenter.showEmptyState()
    }

    /**
     * The result is always RESULT_OK, so a caller waiting on REQUEST_CODE_MEETING cannot tell a
     * finished deck from an early exit.
     */
    override fun onBackPressed() {
        // The result is set before super.onBackPressed so it is already attached when the activity
        // finishes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
    }

    /**
     * Which stamp is sent depends on the ids read from the intent, checked in this order: course
     * inside a learning path, then course, then learning path, then a standalone flash card. A
     * value of 0 means "not set".
     */
    fun updateProgress(page: Int) {
        // For example, courseId 5 with learningPathId 0 skips this branch and sends the course
        // stamp. courseId 0 with learningPathId 7 sends the learning path stamp.
        if (courseId != 0 && learningPathId != 0) {
            presenter.submitLearningPathCourseStamp(
                learningPathId, learningPathSectionId, learningPathType, courseId, slotId,
                flashCardId, 10, "app", page
            ) {
            }
        } else if (courseId != 0) {
            presenter.submitCourseFlashCardStamp(
                courseId, slotId, 10, "app", page
            ) {
                // Status 30 from the course stamp is the only trigger for the finish dialog. It
                // also needs both a section id and a slot id, and the section list passed in at
                // launch.
                if (it.status == 30 && courseSectionId != 0 && slotId != 0) {
                    // A null courseSections or no matching section id ends the callback here. The
                    // labelled return exits only this lambda, not updateProgress.
                    val indexSec = courseSections?.indices?.firstOrNull {
                        courseSections!![it].id == courseSectionId
                    } ?: return@submitCourseFlashCardStamp
                    // indexSlot is null when no slot in that section has slotId, and then the
                    // finish check below fails.
                    val indexSlot = courseSections!![indexSec].slot_list.indices.firstOrNull {
                        courseSections!![indexSec].slot_list[it].id == slotId
                    }
                    //最後一個素材才顯示結束警告
                    if (indexSlot != null && indexSlot + 1 == courseSections!![indexSec].slot_list.size && indexSec + 1 == courseSections!!.size) {
                        // state is set on every qualifying stamp, even after the dialog has
                        // already been shown.
                        state = finishedState
                        // Every page change submits a stamp, so this flag keeps the dialog to a
                        // single showing per activity instance.
                        if (!dialogShown) {
                            dialogShown = true
                            // Passing this as clickListener routes the dialog's buttons to
                            // onConfirm and onCancel2.
                            ConfirmDialog(this, mDataManager).show(
                                textHeader = mDataManager.getDict("congratulations"),
                                textDetail = mDataManager.getDict("you_have_finished_last_material"),
                                textConfirm = mDataManager.getDict("back_to_curriculum"),
                                textCancel = mDataManager.getDict("cancel"),
                                clickListener = this,
                                isCloseShow = false,
                            )
                        }
                    }
                }
            }
        } else if (learningPathId != 0) {
            presenter.submitLearningPathFlashCardStamp(
                learningPathId, learningPathSectionId, learningPathType, flashCardId,
                10, "app", page
            ) {
            }
        } else {
            // Standalone stamp, used when neither courseId nor learningPathId was supplied, for
            // example by startWithSlot or startPreview.
            presenter.submitFlashCardStamp(
                "flashcard.flashcard", flashCardId, 10, 1, 1, 1, 1, "app", page
            ) {
            }
        }
    }

    fun readIntentExtras() {
        // With no extras at all nothing is read, every field keeps its default, and flashCardId
        // stays 0.
        intent.extras?.run {
            getInt(LearningMaterialFlashCardPreviewActivity.EXTRAS_PAGE_SIZE)
            flashCardId = getInt(LearningMaterialFlashCardPreviewActivity.EXTRAS_FLASH_CARD_ID)
            // The material id overwrites whatever the flash card id extra held, so every launcher
            // shown here only needs to pass EXTRAS_MATERIAL_ID. When it is absent, getInt returns
            // 0 and the check below takes over.
            flashCardId = getInt(LearningMaterialFlashCardPreviewActivity.EXTRAS_MATERIAL_ID)
            learningPathId =
                getInt(EXTRAS_LEARNINGPATH_ID)
            learningPathSectionId =
                getInt(EXTRAS_LEARNINGPATH_SECTION_ID)
            isFromSchedule =
                getBoolean(LearningMaterialFlashCardPreviewActivity.EXTRAS_IS_FROM_SCHEDULE)

            getParcelableArrayList<Material>(
                LearningMaterialFlashCardPreviewActivity.EXTRAS_SCHEDULE_PATH_LIST
            )
            // A missing type extra keeps the field's current value, which is 0 at this point.
            learningPathType = getInt(
                EXTRAS_LEARNINGPATH_TYPE,
                learningPathType
            )
            // When no numeric id was supplied, the id falls back to the "content_id" string extra.
            // toInt() throws NumberFormatException on a non-numeric string, and a missing extra
            // leaves the id at 0.
            if (flashCardId == 0) {
                flashCardId =
                    getString(LearningMaterialFlashCardPreviewActivity.EXTRAS_COURSE_MODULE_ID)?.toInt()
                        ?: 0
            }
            // Each missing integer extra reads as 0, which the stamp routing treats as "not set".
            courseId =
                getInt(LearningMaterialFlashCardPreviewActivity.EXTRAS_COURSE_ID)
            classId =
                getInt(LearningMaterialFlashCardPreviewActivity.EXTRAS_CLASS_ID)
            courseSectionId =
                getInt(LearningMaterialFlashCardPreviewActivity.EXTRAS_COURSE_SECTION_ID)
            slotId =
                getInt(LearningMaterialFlashCardPreviewActivity.EXTRAS_SLOT_ID)
            onboardId =
                getInt(LearningMaterialFlashCardPreviewActivity.EXTRAS_ONBOARD_ID)
            onboardSectionId =
                getInt(LearningMaterialFlashCardPreviewActivity.EXTRAS_ONBOARD_SECTION_ID)
            learningPathId =
                getInt(EXTRAS_LEARNINGPATH_ID)
            learningPathSectionId =
                getInt(EXTRAS_LEARNINGPATH_SECTION_ID)
            // A missing flag reads as false, which turns on the info button and its quiz-answer
            // requests.
            isPreview =
                getBoolean(LearningMaterialFlashCardPreviewActivity.EXTRAS_IS_PREVIEW)

            // currentPage is 1-based. A missing extra reads as 0, which showCardFlip treats as
            // "start at the first card". startWithCourse defaults it to 1, which lands on the same
            // card by the other branch.
            currentPage =
                getInt(LearningMaterialFlashCardPreviewActivity.EXTRAS_CURRENT_PAGE)

            // The section list is read as parcelables under EXTRAS_COURSE_SECTION, the key that
            // startWithCourse writes.
            val sections =
                getParcelableArrayList<Material>(
                    LearningMaterialFlashCardPreviewActivity.EXTRAS_COURSE_SECTION
                )
            // A missing section list becomes an empty list, so the finish check in updateProgress
            // never matches.
            courseSections = sections ?: arrayListOf()
        }
    }

    /**
     * Extra keys shared by the launch helpers and readIntentExtras. A key written by one must be
     * read under the same constant by the other.
     */
    companion object LaunchHelper {
        const val EXTRAS_PAGE_SIZE: String = "EXTRAS_PAGE_SIZE"
        const val EXTRAS_FLASH_CARD_ID: String = "EXTRAS_FLASH_CARD_ID"
        const val EXTRAS_MATERIAL_ID: String = "EXTRAS_MATERIAL_ID"
        const val EXTRAS_IS_FROM_SCHEDULE: String = "EXTRAS_IS_FROM_SCHEDULE"
        const val EXTRAS_IS_PREVIEW: String = "EXTRAS_IS_PREVIEW"
        /**
         * This is the only key whose string differs from its constant name. A sender that puts the
         * literal "content_id" as a numeric string feeds the fallback id in readIntentExtras.
         */
        const val EXTRAS_COURSE_MODULE_ID: String = "content_id"
        const val EXTRAS_COURSE_ID: String = "EXTRAS_COURSE_ID"
        const val EXTRAS_COURSE_SECTION_ID: String = "EXTRAS_COURSE_SECTION_ID"
        const val EXTRAS_COURSE_SECTION: String = "EXTRAS_COURSE_SECTION"
        const val EXTRAS_SLOT_ID: String = "EXTRAS_SLOT_ID"
        const val EXTRAS_CLASS_ID: String = "EXTRAS_CLASS_ID"
        const val EXTRAS_ONBOARD_ID: String = "EXTRAS_ONBOARD_ID"
        const val EXTRAS_ONBOARD_SECTION_ID: String = "EXTRAS_ONBOARD_SECTION_ID"
        const val EXTRAS_LEARNINGPATH_ID: String = "EXTRAS_LEARNINGPATH_ID"
        const val EXTRAS_LEARNINGPATH_TYPE: String = "EXTRAS_LEARNINGPATH_TYPE"
        const val EXTRAS_LEARNINGPATH_SECTION_ID: String = "EXTRAS_LEARNINGPATH_SECTION_ID"
        const val EXTRAS_SCHEDULE_PATH_LIST: String = "EXTRAS_SCHEDULE_PATH_LIST"
        const val EXTRAS_CURRENT_PAGE: String = "EXTRAS_CURRENT_PAGE"
        /**
         * Request code used by startWithSlot and startWithCourse. The caller's onActivityResult
         * receives RESULT_OK whenever the screen closes through onBackPressed.
         */
        const val REQUEST_CODE_MEETING = 999
        /**
         * This launch carries no course or learning path ids, so progress goes through the
         * standalone flash card stamp.
         */
        fun startWithSlot(
            activity: Activity,
            materialId: Int,
            slotId: Int = 0,
            classId: Int = 0
        ) {
            Intent(activity, LearningMaterialFlashCardPreviewActivity::class.java).also {
                it.putExtra(LearningMaterialFlashCardPreviewActivity.EXTRAS_MATERIAL_ID, materialId)
                it.putExtra(LearningMaterialFlashCardPreviewActivity.EXTRAS_CLASS_ID, classId)
                // classId and slotId are stored, but with no courseId the slot never reaches the
                // course stamp or the finish check.
                it.putExtra(LearningMaterialFlashCardPreviewActivity.EXTRAS_SLOT_ID, slotId)
                activity.startActivityForResult(it, REQUEST_CODE_MEETING)
            }
        }

        /**
         * This passes only the id and the preview flag, and starts without asking for a result.
         */
        fun startPreview(activity: Activity, materialId: Int, isPreview: Boolean) {
            Intent(activity, LearningMaterialFlashCardPreviewActivity::class.java).also {
                it.putExtra(EXTRAS_MATERIAL_ID, materialId)
                it.putExtra(EXTRAS_IS_PREVIEW, isPreview)
                // The activity starts without a request code, so onBackPressed's RESULT_OK reaches
                // no caller from this launch.
                activity.startActivity(it)
            }
        }

        /**
         * courseSection feeds the last-material check that decides whether the finish dialog
         * appears.
         */
        fun startWithCourse(
            activity: Activity,
            materialId: Int,
            courseId: Int,
            courseSectionId: Int,
            slotId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            currentPage: Int = 1,
            courseSection: ArrayList<Material>? = null
        ) {
            Intent(activity, LearningMaterialFlashCardPreviewActivity::class.java).also {
                it.putExtra(EXTRAS_MATERIAL_ID, materialId)
                it.putExtra(EXTRAS_COURSE_ID, courseId)
                it.putExtra(EXTRAS_COURSE_SECTION_ID, courseSectionId)
                it.putExtra(EXTRAS_SLOT_ID, slotId)
                it.putExtra(EXTRAS_ONBOARD_ID, onboardId)
                it.putExtra(EXTRAS_ONBOARD_SECTION_ID, onboardSectionId)
                it.putExtra(EXTRAS_LEARNINGPATH_ID, learningPathId)
                it.putExtra(EXTRAS_LEARNINGPATH_SECTION_ID, learningPathSectionId)
                it.putExtra(EXTRAS_LEARNINGPATH_TYPE, learningPathType)
                // currentPage defaults to 1 here, which opens the first card through the
                // restored-page branch of showCardFlip.
                it.putExtra(EXTRAS_CURRENT_PAGE, currentPage)
                it.putExtra(EXTRAS_COURSE_SECTION, courseSection)
                activity.startActivityForResult(it, REQUEST_CODE_MEETING)
            }
        }
    }

    /**
     * fetchCount is set to totalCards + 1 before each card list request.
     */
    private var fetchCount: Int = 0
    /**
     * Server total from the last parsed card list, 0 before any list arrives or when the total is
     * absent.
     */
    private var totalCards: Int = 0
}
