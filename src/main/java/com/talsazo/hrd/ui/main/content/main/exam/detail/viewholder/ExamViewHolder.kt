/*
 * Binds one exam's detail card into a RecyclerView row. The init block reads the Exam, the
 * optional Criteria and DataManager once and fills the cover or header, expiry, provider,
 * category, code, timing, tags, question types, testing button, points, dependency icon,
 * competencies and playlist button. Several steps write the same status text and button state in
 * turn, so their order decides what the user sees. Tag and competency chips are drawn by
 * TagViewBuilder from a start index and visible count kept in fields, and the holder, as its
 * see-more and see-less listener, redraws them when those fields change.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.CompetencyDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.QuestionHintView
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout

import app.ui.ChoiceFormatter
import style.loadCircularImage
import style.setBackgroundTintHex
import style.setDebouncedClickListener
import style.setGradientColorHex
import style.setImageTintHex
import style.setStrokeHexAndColor
import style.setTextColorHex

import java.text.NumberFormat
import java.util.Locale

/**
 * mode 0 takes expiry from the transaction end, and any other mode takes it from
 * content_period_doing. allowActions gates the points section and the playlist button, and
 * criteria may be null.
 */
class ExamViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val exam: Exam,
    private val mode: Int,
    private val startTestClickListener: StartTestListener,
    private val criteria: Criteria?,
    private val allowActions: Boolean,
    private val playlistListener: PlaylistActions.OnAddToPlaylistListener
): RecyclerView.ViewHolder(itemView), TagViewBuilder.ExamSeeMoreListener, TagViewBuilder.CompetencySeeMoreListener,
   TagViewBuilder.CompetencyClickListener {


    /**
     * Receives a click on the testing button; the click handler in init picks which of the three
     * calls is made.
     */
    interface StartTestListener {

        fun onStartTestLocked()
        fun onStartTest()
        fun onStartTestDenied()

    }


    /**
     * Paging state for the tag chips: whether they are expanded, the index to start drawing from
     * and how many to draw.
     */
    private var tagsExpanded = false
    private var tagStart = 0
    private var tagVisibleCount = 0
    /**
     * Collapsed tag count. Init may raise it to the full list size.
     */
    private var tagLimit = 10
    private var hasMoreTags = false
    private var competenciesExpanded = false
    private var competencyStart = 0
    private var competencyVisibleCount = 0
    /**
     * Collapsed competency count, which unlike tagLimit is never raised.
     */
    private var competencyLimit = 5
    private var hasMoreCompetencies = false
    /**
     * Set when the competency chips are first drawn; init checks it before drawing them.
     */
    private var competenciesRendered = false


    init {
        // Computed against the starting limit of 10; the leftover-tag rule below may clear it
        // again.
        hasMoreTags = exam.tag_list.size > tagLimit
        // With no image, a header tinted with the primary color replaces the cover.
        if(exam.image.isNullOrEmpty()) {
            itemView.findViewById<ConstraintLayout>(ViewIds.coverLayout).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(ViewIds.headerLayout).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(ViewIds.headerLayout).setBackgroundTintHex(dataManager.getPrimaryColor())
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgCover).loadCircularImage(exam.image)
            itemView.findViewById<ConstraintLayout>(ViewIds.coverLayout).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(ViewIds.headerLayout).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvContentType).text = dataManager.getDict("exam")
        if(!exam.slot?.name.isNullOrEmpty()) itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = exam.slot?.name ?: exam.name else itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = exam.name

        // In mode 0 a missing transaction end means no expiry. Otherwise type_expire chooses the
        // text: null hides the view, 0 shows no expiry and 1 shows the period end date. Any other
        // value leaves the layout's text as it is.
        if (mode == 0) {
            if (exam.transaction?.datetime_end == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = dataManager.getDict("no_expiry")
            } else {
                val date = DateTimeUtil.normalizeDateTime(exam.transaction?.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = String.format("%s %s", dataManager.getDict("expired_on"), DateTimeUtil.formatDateTime(date))
            }
        } else when  {
            exam.content_period_doing?.type_expire == null -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).visibility = View.GONE

            }
            exam.content_period_doing?.type_expire == 0 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = dataManager.getDict("no_expiry")
            }
            exam.content_period_doing?.type_expire == 1 -> {
                val date = DateTimeUtil.normalizeDateTime(exam.content_period_doing?.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = String.format("%s : %s", dataManager.getDict("expired_on"), DateTimeUtil.formatDateTime(date))
            }
        }

        // The provider line shows only when the feature is enabled and a name exists; otherwise
        // the layout's visibility stays unchanged.
        if (dataManager.getProviderIsEnabled()) {
            exam.provider?.name?.let { name ->
                val text = String.format("%s: %s", dataManager.getDict("content_provider"), name)
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = text
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).visibility = View.VISIBLE
            }
        }

        exam.category?.name?.let { name ->
            val text = String.format("%s: %s", dataManager.getDict("category"), name)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = text
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
        }

        // The text is set even when the code is empty, but the view is then hidden just below.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text = String.format("%s : %s", dataManager.getDict("test_id"), exam.code)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColorHex(dataManager.getContentExamColor())
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setStrokeHexAndColor(2, dataManager.getContentExamColor())
        if (exam.code.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }

        // Timing type 0 shows unlimited. Any other type formats the condition's duration after
        // converting it to Int.
        val timing: String = if (exam.condition?.test_time?.type == 0) {
            dataManager.getDict("unlimited")
        } else {
            DateTimeUtil.formatDuration(dataManager, exam.condition?.test_time?.duration!!.toInt())
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvTiming).text = String.format("%s : %s", dataManager.getDict("timing"), timing)
        itemView.findViewById<TextViewCustom>(ViewIds.tvTagTitle).text = dataManager.getDict("tag")

        //TAG
        if (exam.tag_list.isEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTag).visibility = View.GONE
        }

        // A few leftover tags are shown right away instead of behind "see more"
        val remainingTags = exam.tag_list.size - tagLimit
        // Example: 13 tags give remaining 3, so tagLimit becomes 13, hasMoreTags is false and all
        // 13 show. With 16 tags, remaining is 6, the limit stays 10, hasMoreTags stays true and 10
        // show with see-more. With 8 tags, remaining is -2 and all 8 show.
        if (remainingTags in 1..5) {
            tagLimit =  exam.tag_list.size
            hasMoreTags = false
        }
        tagVisibleCount = if (exam.tag_list.size <= tagLimit) exam.tag_list.size else tagLimit
        TagViewBuilder(itemView.context).addExamTags(itemView.findViewById(ViewIds.layoutItemTag), exam.tag_list, tagStart, tagVisibleCount, dataManager, hasMoreTags, tagsExpanded, this)

        //QUESTION TYPE LIST
        QuestionHintView(itemView.context, dataManager).bindQuestionTypes(exam.question_type_list, itemView.findViewById(ViewIds.layoutQuestionType))

        // The style's color and enabled flag come from the submit count, status and allow flag,
        // and become the button's starting state.
        val statusStyle = QuestionHintView(itemView.context, dataManager).getStatusStyle(exam.progress.count_submit, exam.progress.status, exam.progress.is_allow_test)

        itemView.findViewById<TextViewCustom>(ViewIds.tvTestingStatus).text = dataManager.getDict(exam.progress.status_label)
        // Only the label key "expired_on" gets the transaction end date appended in short form.
        if ((exam.progress.status_label == "expired_on")) {
            val date = DateTimeUtil.normalizeDateTime(exam.transaction?.datetime_end)
            itemView.findViewById<TextViewCustom>(ViewIds.tvTestingStatus).append(" " + DateTimeUtil.formatDateTimeShort(date))
        }
        itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setGradientColorHex(statusStyle.color)
        itemView.findViewById<LinearLayout>(ViewIds.btnTesting).isEnabled = statusStyle.isEnabled
        itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).visibility = View.GONE
        // With no transaction, the progress label is replaced by the enroll text.
        if (exam.transaction == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTestingStatus).text = dataManager.getDict("enroll")
        }

        // 10: the testing period has not started yet
        if (EnrollmentHelper.getExamState(exam) == 10) {
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setBackgroundTintHex(dataManager.getButtonDisableColor())
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).isEnabled = false
            itemView.findViewById<TextViewCustom>(ViewIds.tvTestingStatus).text = dataManager.getDict("start_testing")
            val date = DateTimeUtil.normalizeDateTime(exam.transaction!!.datetime_start)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).text = String.format("(%s: %s)", dataManager.getDict("start_date"), DateTimeUtil.formatDateTime(date))
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).visibility = View.VISIBLE
        }

        // The listener is attached only if the button is enabled at this point. The later
        // upcoming-period step can disable the button after the listener is attached.
        if (itemView.findViewById<LinearLayout>(ViewIds.btnTesting).isEnabled) {
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setDebouncedClickListener(onClick = {
                if(exam.is_dependency == false) {
                    if(exam.progress.progress_exam != null || !exam.is_passcode) {
                        if(exam.progress.is_allow_test && exam.progress.result_status == 0 && exam.is_passcode) {
                            startTestClickListener.onStartTest()
                        } else {
                            startTestClickListener.onStartTestLocked()
                        }
                    } else {
                        startTestClickListener.onStartTest()
                    }
                } else {
                    if(exam.progress.progress_exam != null || !exam.is_passcode) {
                        if(exam.progress.is_allow_test && exam.progress.result_status == 0 && exam.is_passcode) {
                            startTestClickListener.onStartTest()
                        } else {
                            startTestClickListener.onStartTestDenied()
                        }
                    } else {
                        startTestClickListener.onStartTest()
                    }
                }
            })
        }

        // Statuses -2, 22, 0 and 21 keep full opacity; every other status is dimmed to half,
        // whatever the enabled state.
        if(exam.progress.status != -2 && exam.progress.status != 22 && exam.progress.status != 0 && exam.progress.status != 21) {
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).alpha = 0.5f
        }
        //========================GAMIFICATION
        if (dataManager.gamificationIsEnable) {
            if (allowActions) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutGamification).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.iconPoint).setColorFilter(Color.parseColor(dataManager.getHeaderBackgroundColor()))
                // With no criteria results the section is hidden again, yet the point text below
                // is still filled in whenever criteria carries a current point.
                if (criteria?.results.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutGamification).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.iconCriteria).visibility = View.GONE
                }
                // The point uses US grouping, so 12500 becomes "12,500". Its integer value goes to
                // ChoiceFormatter together with the point_unit entry to get the unit text.
                if (criteria?.current_point != null) itemView.findViewById<TextViewCustom>(ViewIds.tvCurrentPoint).text =  String.format(
                    "%s %s %s",
                    dataManager.getDict("current"),
                    NumberFormat.getNumberInstance(Locale.US).format(criteria?.current_point),
                    ChoiceFormatter.pickChoice(dataManager.getDict("point_unit"), criteria?.current_point?.toInt())
                )
                // Criteria details open only when results are non-empty. The row's context is cast
                // to Activity to start the screen.
                itemView.findViewById<ImageView>(ViewIds.iconCriteria).setOnClickListener {
                    if (criteria?.results!!.isNotEmpty()) {
                        CriteriaDetailActivity.start(
                            itemView.context as Activity, dataManager, criteria, "exam.exam", exam.id)
                    }
                }
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutGamification).visibility = View.GONE
        }
        //======================exam_DEPENDENCY
        if (exam.is_dependency == true) {
            itemView.findViewById<ImageView>(ViewIds.iconDependency).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.iconDependency).visibility = View.GONE
        }
        //======================COMPETENCY
        itemView.findViewById<ImageView>(ViewIds.iconCompetency).setImageTintHex(dataManager.getPrimaryColor())
        val competencies = exam.competency_list
        if (competencies.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.GONE
        } else {
            // Example: 7 competencies give hasMoreCompetencies true and 5 shown with see-more,
            // while 4 show all 4.
            hasMoreCompetencies = competencies.size > competencyLimit
            itemView.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.VISIBLE
            competencyVisibleCount = if (competencies.size <= competencyLimit) competencies.size else competencyLimit
            if (!competenciesRendered) {
                competenciesRendered = true
                TagViewBuilder(itemView.context).addCompetencyTags(itemView.findViewById(ViewIds.layoutItemTagCompetency), competencies, competencyStart, competencyVisibleCount, dataManager, hasMoreCompetencies, competenciesExpanded, this, this)
            }
        }
        //========================BEFORE LEARNING
        if (exam.content_period_doing?.datetime_start != null && DateTimeUtil.isUpcoming(exam.content_period_doing?.datetime_start)) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTestingStatus).text = dataManager.getDict("start_learning")
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setBackgroundTintHex(dataManager.getButtonDisableColor())
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).isEnabled = false
        }
        // A missing content type is sent as id 0.
        if (allowActions && dataManager.learningPlaylistIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).setOnClickListener {
                playlistListener.onAddToPlaylistClicked(exam.content_type?.id ?: 0, exam.id)
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).visibility = View.GONE
        }
    }

    /**
     * Collapses the tags back to the first tagLimit. The container is reset and redrawn from index
     * 0, and since hasMoreTags is unchanged, see-more is offered again.
     */
    override fun onExamSeeLess() {
        tagsExpanded = false
        tagStart = 0
        tagVisibleCount =
            if (exam.tag_list.size <= tagLimit) exam.tag_list.size else tagLimit
        TagViewBuilder(itemView.context).resetTags(itemView.findViewById(ViewIds.layoutItemTag))
        TagViewBuilder(itemView.context).addExamTags(itemView.findViewById(ViewIds.layoutItemTag), exam.tag_list, tagStart, tagVisibleCount, dataManager, hasMoreTags, tagsExpanded, this)
    }

    /**
     * Opens the detail dialog with the context passed to the constructor.
     */
    override fun onCompetencyClick(competency: Competency) {
        CompetencyDialog(context, dataManager, competency).show()
    }

    /**
     * Same collapse as for tags. A null list counts as size 0, and the container is cleared and
     * redrawn from index 0 with the first competencyLimit items.
     */
    override fun onCompetencySeeLess() {
        competenciesExpanded = false
        competencyStart = 0
        val competencies = exam.competency_list
        val totalCompetencies = competencies?.size ?: 0

        competencyVisibleCount = if (totalCompetencies <= competencyLimit) {
            competencies?.size!!
        } else {
            competencyLimit
        }

        TagViewBuilder(itemView.context).clearTags(itemView.findViewById(ViewIds.layoutItemTagCompetency))
        TagViewBuilder(itemView.context).addCompetencyTags(itemView.findViewById(ViewIds.layoutItemTagCompetency), competencies ?: arrayListOf(), competencyStart, competencyVisibleCount, dataManager, hasMoreCompetencies, competenciesExpanded, this, this)
    }

    /**
     * Removes the child at index tagLimit, the view after the first tagLimit chips, and then asks
     * TagViewBuilder to draw from index tagLimit with the full size as visible count. Example:
     * with 16 tags it removes child 10 and draws from index 10 with count 16.
     */
    override fun onExamSeeMore() {
        tagsExpanded = true
        tagStart = tagLimit
        tagVisibleCount = exam.tag_list.size

        itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeViewAt(tagLimit)
        TagViewBuilder(itemView.context).addExamTags(itemView.findViewById(ViewIds.layoutItemTag), exam.tag_list, tagStart, tagVisibleCount, dataManager, hasMoreTags, tagsExpanded, this)
    }

    /**
     * Same expansion for competencies. It removes the child at index competencyLimit and draws
     * from index 5 with the list size, or 0 for a null list, as visible count.
     */
    override fun onCompetencySeeMore() {
        competenciesExpanded = true
        competencyStart = competencyLimit
        val competencies = exam.competency_list
        competencyVisibleCount = competencies?.size ?: 0

        itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTagCompetency).removeViewAt(competencyLimit)
        TagViewBuilder(itemView.context).addCompetencyTags(itemView.findViewById(ViewIds.layoutItemTagCompetency), competencies ?: arrayListOf(), competencyStart, competencyVisibleCount, dataManager, hasMoreCompetencies, competenciesExpanded, this, this)
    }
}
