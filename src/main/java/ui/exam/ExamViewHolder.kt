/*
 * Binds one exam to a card view entirely in the constructor: the cover or tinted header, localized
 * title, expiry, provider, category, code, timing, tags, question types, competencies, start
 * button, points and playlist button. Every label comes from DataManager.getDict, and every colour
 * comes from DataManager hex settings. Tag and competency rows start collapsed to a limit.
 * TagViewBuilder calls back into the see-more and see-less methods here, which rewrite the offset,
 * visible-count and expanded fields and then rebuild the same FlexboxLayout. Button taps go out
 * through StartTestListener and the playlist listener, and a competency tap opens a
 * CompetencyDialog.
 */
package ui.exam

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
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
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.QuestionHintView
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import style.loadCircularImage
import style.setBackgroundTintHex
import style.setGradientColorHex
import style.setImageTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex
import java.text.NumberFormat
import java.util.Locale

/**
 * All binding happens at construction, so one holder shows only the exam passed in. criteria feeds
 * only the points area, and inProgress switches the expiry source, the points area and the
 * playlist button.
 */
class ExamViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val mExam: Exam, startTestClickListener: StartTestListener, private val criteria: Criteria?, private val inProgress: Boolean, private val addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener) : RecyclerView.ViewHolder(itemView), TagViewBuilder.ExamSeeMoreListener, TagViewBuilder.CompetencySeeMoreListener, TagViewBuilder.CompetencyClickListener {
    /**
     * Tag paging state: tagLimit is how many tags show while collapsed, tagOffset is the list
     * index the next addExamTags call starts from, and tagVisibleCount is the end count passed
     * with it.
     */
    private var tagLimit: Int = 0
    private var tagOffset: Int = 0
    private var tagVisibleCount: Int = 0
    private var tagsExpanded: Boolean = false
    private var tagsCollapsed: Boolean = false
    /**
     * Same paging scheme for competencies, with competencyLoaded guarding the first build in init.
     */
    private var competencyLimit: Int = 0
    private var competencyOffset: Int = 0
    private var competencyVisibleCount: Int = 0
    private var competencyExpanded: Boolean = false
    private var competencyCollapsed: Boolean = false
    private var competencyLoaded: Boolean = false

    init {
        // Collapsed means there are more tags than the limit; the flag may be cleared below when
        // the overflow is small.
        tagLimit = 10
        tagsCollapsed = mExam.tag_list.size > tagLimit
        competencyLimit = 5
        // Without an image, the cover layout is hidden and a header tinted with the primary colour
        // takes its place.
        if (mExam.image.isNullOrEmpty()) {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutCover).setVisibility(View.GONE)
            itemView.findViewById<RelativeLayout>(ViewIds.headerLayout).setVisibility(View.VISIBLE)
            itemView.findViewById<RelativeLayout>(ViewIds.headerLayout).setBackgroundTintHex(mDataManager.primaryColor)
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgCover).loadCircularImage(mExam.image)
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutCover).setVisibility(View.VISIBLE)
            itemView.findViewById<RelativeLayout>(ViewIds.headerLayout).setVisibility(View.GONE)
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentType).setText(mDataManager.getDict("exam"))
        // A non-empty slot name wins over the exam's own name.
        if (!mExam.slot?.name.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).setText(mExam.slot!!.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).setText(mExam.name)
        }
        // When in progress, expiry comes from the user's transaction if there is one, otherwise
        // from the testing-period length. When not in progress, it comes from the content period
        // end date.
        if (inProgress) {
            if (mExam.transaction == null) {
                // Only a duration of exactly 0 reads as no expiry. A null period or duration
                // reaches the else branch, where the fallback passes 0 to DateTimeUtil.toDays.
                if (mExam.content_period_doing?.duration == 0) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).setText(mDataManager.getDict("no_expiry"))
                } else {
                    // ChoiceFormatter.formatChoice picks the day wording for the count, and the
                    // localized testing-period suffix follows it.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).setText(String.format("%s %s", ChoiceFormatter.formatChoice(mDataManager.getDict("days"), DateTimeUtil.toDays(mExam.content_period_doing?.duration?.toInt() ?: 0)), mDataManager.getDict("of_testing_period")))
                }
            } else {
                if (mExam.transaction.datetime_end == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).setText(mDataManager.getDict("no_expiry"))
                } else {
                    // The end date is normalized before formatting and prefixed with the
                    // expired-on label.
                    val expiredDate = DateTimeUtil.normalizeDateTime(mExam.transaction.datetime_end)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).setText(String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDateTime(expiredDate)))
                }
            }
        } else {
            if (mExam.content_period_doing == null || mExam.content_period_doing.datetime_end == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).setText(mDataManager.getDict("no_expiry"))
            } else {
                val expiredDate = DateTimeUtil.normalizeDateTime(mExam.content_period_doing.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).setText(String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDateTime(expiredDate)))
            }
        }
        // Provider and category rows are only ever made visible here; when a name is missing,
        // their visibility stays as the layout defines it.
        if (mDataManager.providerIsEnabled) {
            mExam.provider?.name?.let { providerName ->
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).setText(String.format("%s: %s", mDataManager.getDict("content_provider"), providerName))
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).setVisibility(View.VISIBLE)
            }
        }
        mExam.category?.name?.let { categoryName ->
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setText(String.format("%s: %s", mDataManager.getDict("category"), categoryName))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setVisibility(View.VISIBLE)
        }
        // The code badge is written and tinted with the exam colour first, then hidden when the
        // code is null or empty.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setText(String.format("%s : %s", mDataManager.getDict("test_id"), mExam.code))
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColorHex(mDataManager.contentExamColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setStrokeAndColorHex(2, mDataManager.contentExamColor)
        if (mExam.code.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).setVisibility(View.GONE)
        }
        val timing: String
        // A test_time type of 0 shows the unlimited label; any other type formats the duration
        // through DateTimeUtil.formatDuration.
        timing = if (mExam.condition.test_time.type == 0) {
            mDataManager.getDict("unlimited")
        } else {
            DateTimeUtil.formatDuration(mDataManager, mExam.condition.test_time.duration.toInt())
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvTiming).setText(String.format("%s : %s", mDataManager.getDict("timing"), timing))
        itemView.findViewById<TextViewCustom>(ViewIds.tvTagTitle).setText(mDataManager.getDict("tag"))
        if (mExam.tag_list.isEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTag).setVisibility(View.GONE)
        }
        // Absorbs a small overflow. With 13 tags the excess is 3, so tagLimit becomes 13, all tags
        // show and no collapse is offered. With 20 tags the excess is 10, so the limit stays 10
        // and tagsCollapsed stays true.
        if (mExam.tag_list.size - tagLimit > 0 && mExam.tag_list.size - tagLimit <= 5) {
            tagLimit = mExam.tag_list.size
            tagsCollapsed = false
        }
        // Shows every tag when they fit, otherwise only the first tagLimit, starting at offset 0.
        tagVisibleCount = if (mExam.tag_list.size <= tagLimit) mExam.tag_list.size else tagLimit
        val tagBuilder = TagViewBuilder(itemView.getContext())
        tagBuilder.addExamTags(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag), mExam.tag_list, tagOffset, tagVisibleCount, mDataManager, tagsCollapsed, tagsExpanded, this)
        val questionHintView = QuestionHintView(itemView.getContext(), mDataManager)
        questionHintView.bindQuestionTypes(mExam.question_type_list, itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionType))
        itemView.findViewById<ImageView>(ViewIds.iconCompetency).setImageTintHex(mDataManager.primaryColor)
        // Competencies use a fixed limit of 5 with no overflow absorption, so 7 competencies show
        // 5 and start collapsed.
        if (mExam.competency_list.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCompetency).setVisibility(View.GONE)
        } else {
            competencyCollapsed = mExam.competency_list.size > competencyLimit
            itemView.findViewById<LinearLayout>(ViewIds.layoutCompetency).setVisibility(View.VISIBLE)
            competencyVisibleCount = if (mExam.competency_list.size > competencyLimit) competencyLimit else mExam.competency_list.size
            if (!competencyLoaded) {
                competencyLoaded = true
                val builder = TagViewBuilder(itemView.getContext())
                builder.addCompetencyTags(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTagCompetency), mExam.competency_list, competencyOffset, competencyVisibleCount, mDataManager, competencyCollapsed, competencyExpanded, this, this)
            }
        }
        val labelUtils = LabelUtils()
        // The start button's text, gradient colour, enabled flag and lock icon all come from the
        // label built for the exam state.
        val labelInfo: LabelUtils.Label = labelUtils.createLabel(itemView.getContext(), mDataManager, EnrollmentHelper.getExamState(mExam), "exam.exam")
        itemView.findViewById<TextViewCustom>(ViewIds.tvTesting).setText(labelInfo.label)
        itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setGradientColorHex(labelInfo.color)
        itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setEnabled(labelInfo.isEnable)
        if (labelInfo.iconLock) {
            itemView.findViewById<ImageView>(ViewIds.iconLock).setVisibility(View.VISIBLE)
        } else {
            itemView.findViewById<ImageView>(ViewIds.iconLock).setVisibility(View.GONE)
        }
        // When enrollment is not allowed, the button is greyed and disabled whatever the label's
        // isEnable says.
        if (!mExam.is_allow_enroll) {
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setGradientColorHex(mDataManager.buttonDisableColor)
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setEnabled(false)
        }
        // Only state 15 wires the button to onTestingClicked; every other state wires
        // onRetakeClicked.
        if (EnrollmentHelper.getExamState(mExam) == 15) {
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setOnClickListener(View.OnClickListener { startTestClickListener.onTestingClicked() })
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setOnClickListener(View.OnClickListener { startTestClickListener.onRetakeClicked() })
        }
        // With gamification off, the points area is hidden; when not in progress, it is left as
        // the layout defines it.
        if (!mDataManager.gamificationIsEnable) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).setVisibility(View.GONE)
        } else if (inProgress) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).setVisibility(View.VISIBLE)
            itemView.findViewById<ImageView>(ViewIds.iconPoint).setColorFilter(Color.parseColor(mDataManager.headerBackgroundColor))
            // The points area is shown first, then hidden again when criteria is null or has no
            // results.
            if (criteria?.results.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).setVisibility(View.GONE)
                itemView.findViewById<ImageView>(ViewIds.iconPointInfo).setVisibility(View.GONE)
            }
            // The total uses US number grouping, so 12345 points reads as 12,345. A null total
            // shows 0, while pickChoice receives a null count.
            itemView.findViewById<TextViewCustom>(ViewIds.tvTotalPoint).setText(String.format("%s %s %s", mDataManager.getDict("total"), NumberFormat.getNumberInstance(Locale.US).format(criteria?.total_point ?: 0L), ChoiceFormatter.pickChoice(mDataManager.getDict("point_unit"), criteria?.total_point?.toInt())))
            // The detail screen opens only when results exist, and it casts the item's context to
            // Activity.
            itemView.findViewById<ImageView>(ViewIds.iconPointInfo).setOnClickListener(View.OnClickListener {
                if (criteria?.results!!.isNotEmpty()) {
                    CriteriaDetailActivity.start(itemView.getContext() as Activity, mDataManager, criteria, "exam.exam", mExam.id)
                }
            })
        }
        // The playlist button appears only for an in-progress exam with playlists enabled; a
        // missing content type sends 0 as its id.
        if (inProgress && mDataManager.learningPlaylistIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).setVisibility(View.VISIBLE)
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).setOnClickListener(View.OnClickListener {
                addToPlaylistListener.onAddToPlaylistClicked(mExam.content_type?.id ?: 0, mExam.id)
            })
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).setVisibility(View.GONE)
        }
    }

    /**
     * Expands the tag row by appending the tags from index tagLimit up to the end of the list,
     * with tagsExpanded now true.
     */
    override fun onExamSeeMore() {
        val itemView: View = itemView
        tagsExpanded = true
        tagOffset = tagLimit
        tagVisibleCount = mExam.tag_list.size
        // Removes the child at index tagLimit, the slot just past the first tagLimit tags, before
        // the remaining tags are appended.
        itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeViewAt(tagLimit)
        val builder = TagViewBuilder(itemView.getContext())
        builder.addExamTags(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag), mExam.tag_list, tagOffset, tagVisibleCount, mDataManager, tagsCollapsed, tagsExpanded, this)
    }

    /**
     * Collapses the tag row: resetTags empties the container, then the first tagLimit tags (or all
     * of them, if fewer) are rebuilt from offset 0 with tagsExpanded false.
     */
    override fun onExamSeeLess() {
        val itemView: View = itemView
        tagsExpanded = false
        tagOffset = 0
        tagVisibleCount = if (mExam.tag_list.size <= tagLimit) mExam.tag_list.size else tagLimit
        val builder = TagViewBuilder(itemView.getContext())
        builder.resetTags(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag))
        val builder2 = TagViewBuilder(itemView.getContext())
        builder2.addExamTags(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag), mExam.tag_list, tagOffset, tagVisibleCount, mDataManager, tagsCollapsed, tagsExpanded, this)
    }

    /**
     * Mirrors onExamSeeMore for competencies: it starts at competencyLimit, runs to the end of the
     * list and first removes the child at index competencyLimit.
     */
    override fun onCompetencySeeMore() {
        val itemView: View = itemView
        competencyExpanded = true
        competencyOffset = competencyLimit
        competencyVisibleCount = mExam.competency_list?.size ?: 0
        itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTagCompetency).removeViewAt(competencyLimit)
        val builder = TagViewBuilder(itemView.getContext())
        builder.addCompetencyTags(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTagCompetency), mExam.competency_list ?: ArrayList(), competencyOffset, competencyVisibleCount, mDataManager, competencyCollapsed, competencyExpanded, this, this)
    }

    /**
     * Collapses competencies by clearing the container and rebuilding at most competencyLimit tags
     * from offset 0.
     */
    override fun onCompetencySeeLess() {
        val itemView: View = itemView
        competencyExpanded = false
        competencyOffset = 0
        competencyVisibleCount = if ((mExam.competency_list?.size ?: 0) <= competencyLimit) mExam.competency_list?.size!! else competencyLimit
        val builder = TagViewBuilder(itemView.getContext())
        builder.clearTags(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTagCompetency))
        val builder2 = TagViewBuilder(itemView.getContext())
        builder2.addCompetencyTags(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTagCompetency), mExam.competency_list ?: ArrayList(), competencyOffset, competencyVisibleCount, mDataManager, competencyCollapsed, competencyExpanded, this, this)
    }

    /**
     * Opens a dialog for the tapped competency, using the context given to the constructor.
     */
    override fun onCompetencyClick(mCompetency: Competency) {
        CompetencyDialog(context, mDataManager, mCompetency).show()
    }

    /**
     * Receives the start-button tap; which method fires is fixed in init by the exam state.
     */
    interface StartTestListener {
        fun onTestingClicked()
        fun onRetakeClicked()
    }
}
