/*
 * Fills one survey or poll card in a RecyclerView list from a single Survey, a content-type string
 * and a Criteria record. All binding runs once, from the init block, in a fixed order: card text
 * and dates, duration colours, the take-survey button's tint and enabled state, and then the click
 * handlers. Every step looks views up through itemView.findViewById and reads texts, colours and
 * feature flags from DataManager. The button's enabled flag is the shared state: bindSurveyButton
 * writes it and the click handler reads it at tap time. A holder shows the survey it was built
 * with for as long as it lives.
 */
package ui.survey

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.AvatarStackBinder
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import java.text.NumberFormat
import java.util.Locale
import logging.Logger
import style.setBackgroundTintHex
import style.setImageTintRes
import style.setTextColorHex
import style.setTextColorRes

/**
 * SurveyViewHolder - ViewHolder สำหรับ Survey/Poll card
 */
class SurveyViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mSurveyDetail: Survey,
    private val contentType: String,
    @Suppress("UNUSED_PARAMETER") isReadableSurvey: Boolean,
    private val clickListener: SurveyClickListener,
    private val criteria: Criteria?,
    private val gamificationEnabled: Boolean,
    private val addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast runs during construction, so the context passed in must be an Activity or the
     * holder cannot be built. It is used only to open CriteriaDetailActivity from the criteria
     * icon.
     */
    private var activity: Activity = context as Activity

    /**
     * Click listener interface for Survey events
     */
    interface SurveyClickListener {
        /**
         * The callback takes no arguments, so the listener has to know by itself which survey the
         * card belongs to. It is called only while the button is enabled.
         */
        fun onSurveyButtonClicked()
    }

    /**
     * Check if period type is expire type (type_expire = 1)
     */
    val isPeriodExpireType: Boolean
        get() = mSurveyDetail.content_period_doing?.type_expire == 1

    /**
     * The order matters: setupClickListeners must come after bindSurveyButton, because its handler
     * relies on the isEnabled value set there. The methods are public, so calling one again
     * rebinds only that part of the card.
     */
    init {
        bindSurveyInfo()
        applyThemeColors()
        bindSurveyButton()
        setupClickListeners()
    }

    /**
     * ===============================================================================================
     * BindSurveyButton
     * ===============================================================================================
     */
    fun bindSurveyButton() {
        // Set survey icon tint
        itemView.findViewById<ImageView>(ViewIds.iconbtnSurvey).setImageTintRes(R.color.white)
        // This is the default label. The already-submitted branch below replaces it.
        itemView.findViewById<TextViewCustom>(ViewIds.tvBtnSurvey).text = mDataManager.getDict("take_this_survey")
        itemView.findViewById<ImageView>(ViewIds.iconbtnSurvey).visibility = View.VISIBLE
        // The start date starts hidden. Only the assigned-survey branch shows it again, when its
        // transaction does not yet allow a start.
        itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).visibility = View.GONE

        // This logs the raw submit flag before it decides the button state.
        Logger.log("issubmit is ${mSurveyDetail.is_submit}")

        // Check if survey is already submitted
        if (mSurveyDetail.is_submit!!) {
            // A submitted survey gets the disabled tint and label and loses its icon, whatever the
            // content type.
            itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).setBackgroundTintHex(mDataManager.buttonDisableColor)
            itemView.findViewById<TextViewCustom>(ViewIds.tvBtnSurvey).text = mDataManager.getDict("survey_already_taken")
            itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).isEnabled = false
            itemView.findViewById<ImageView>(ViewIds.iconbtnSurvey).visibility = View.GONE
        } else {
            // Handle different content types
            when (contentType) {
                "survey.survey" -> {
                    // A survey that is not assigned is enabled or disabled by is_allow_take alone.
                    // An assigned one is decided by its transaction instead.
                    if (!mSurveyDetail.is_assign) {
                        if (mSurveyDetail.is_allow_take) {
                            itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).setBackgroundTintHex(mDataManager.primaryColor)
                            itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).isEnabled = true
                        } else {
                            itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).setBackgroundTintHex(mDataManager.buttonDisableColor)
                            itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).isEnabled = false
                        }
                    } else {
                        // If an assigned survey has no transaction, neither the tint nor the
                        // enabled flag is set here, so the button keeps the state it got from the
                        // layout.
                        mSurveyDetail.transaction?.let { transaction ->
                            if (!transaction.is_allow_start) {
                                // Disable button
                                itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).setBackgroundTintHex(mDataManager.buttonDisableColor)
                                // A transaction that has not started yet disables the button and
                                // explains why with its start date.
                                itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).isEnabled = false

                                // Show start date
                                val utcDateTime = DateTimeUtil.normalizeDateTime(transaction.datetime_start)
                                // The text reads "(label: date)". The label comes from the
                                // start_date dictionary entry, and the date is datetime_start
                                // after normalizeDateTime and formatDisplayDate.
                                itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).text =
                                    String.format("(%s: %s)", mDataManager.getDict("start_date"), DateTimeUtil.formatDisplayDate(utcDateTime))
                                itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).visibility = View.VISIBLE
                            } else {
                                itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).setBackgroundTintHex(mDataManager.primaryColor)
                                itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).isEnabled = true
                            }
                        }
                    }
                }

                "event.event", "learning_path.learningpath" -> {
                    // Events and learning paths ignore assignment and transactions. Only
                    // is_allow_take decides.
                    if (mSurveyDetail.is_allow_take) {
                        itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).setBackgroundTintHex(mDataManager.primaryColor)
                        itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).isEnabled = true
                    } else {
                        itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).setBackgroundTintHex(mDataManager.buttonDisableColor)
                        itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).isEnabled = false
                    }
                }

                else -> {
                    // Any other content type gets an enabled button, unless the survey was already
                    // submitted.
                    itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).setBackgroundTintHex(mDataManager.primaryColor)
                    itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).isEnabled = true
                }
            }
        }

        // Handle assignment expired status
        if (contentType == "survey.survey" && (mSurveyDetail.transaction?.status == -2)) {
            // This check runs after the branches above, so a survey transaction with status -2
            // ends up disabled even if is_allow_start had just enabled it. The label and icon stay
            // as they were set.
            itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).setBackgroundTintHex(mDataManager.buttonDisableColor)
            itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).isEnabled = false
        }

        // Show dependency icon if dependent
        if (mSurveyDetail.is_dependency == true) {
            // A dependency icon takes the place of the survey icon. The enabled state of the
            // button is not touched.
            itemView.findViewById<ImageView>(ViewIds.iconDependency).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.iconbtnSurvey).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(ViewIds.iconDependency).visibility = View.GONE
        }
    }

    /**
     * ===============================================================================================
     * SetupClickListeners - Setup click listeners for view holder
     * ===============================================================================================
     */
    fun setupClickListeners() {
        // Survey button click
        itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).setOnClickListener {
            // The enabled flag is checked at tap time, so only the state bindSurveyButton left can
            // trigger the callback.
            if (itemView.findViewById<LinearLayout>(ViewIds.btnSurvey).isEnabled) {
                clickListener.onSurveyButtonClicked()
            }
        }

        // Playlist button click
        if (gamificationEnabled && mDataManager.learningPlaylistIsEnable) {
            // The playlist button appears only when both the constructor flag and the DataManager
            // flag are on. Otherwise it is hidden.
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).setOnClickListener {
                // When content_type is null, the target type falls back to 0. It is passed on
                // together with the survey id.
                val targetType = mSurveyDetail.content_type?.id ?: 0
                addToPlaylistListener.onAddToPlaylistClicked(targetType, mSurveyDetail.id)
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.GONE
        }
    }

    /**
     * ===============================================================================================
     * BindSurveyInfo - Bind survey data to view
     * ===============================================================================================
     */
    fun bindSurveyInfo() {
        // The questionnaire label is set first so that a type other than 0 or 1 still has a label.
        // In that case the icon keeps its layout default.
        itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = mDataManager.getDict("questionnaire")

        when (mSurveyDetail.type) {
            0 -> {
                // Type 0 is shown as a poll and type 1 as a questionnaire.
                itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = mDataManager.getDict("poll")
                itemView.findViewById<ImageView>(ViewIds.iconSurveyType).setImageResource(R.drawable.ic_poll)
            }
            1 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = mDataManager.getDict("questionnaire")
                itemView.findViewById<ImageView>(ViewIds.iconSurveyType).setImageResource(R.drawable.ic_questionnaire)
            }
        }

        // A slot's name replaces the survey's own name whenever a slot is present.
        if (mSurveyDetail.slot == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyName).text = mSurveyDetail.name
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyName).text = mSurveyDetail.slot?.name
        }

        // Surveys take their progress from the transaction, and so have none without one. Every
        // other content type uses the survey's own progress.
        val progress = if (contentType == "survey.survey") {
            mSurveyDetail.transaction?.progress
        } else {
            mSurveyDetail.progress
        }

        // Status 30 shows the completion date and skips all of the expiry text below.
        if (progress?.status == 30) {
            // Completed status
            val utcDateTime = DateTimeUtil.normalizeDateTime(progress.datetime_complete)
            itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                String.format("%s : %s", mDataManager.getDict("submitted_on"), DateTimeUtil.formatDisplayDate(utcDateTime))
        } else {
            // Different logic per content type
            if (isPeriodExpireType) {
                // The period end is normalised once and shared by the branches below. When
                // is_active is null, none of them runs and tvExpireDate keeps its earlier text.
                val expiredOn = DateTimeUtil.normalizeDateTime(mSurveyDetail.content_period_doing?.datetime_end)
                if (mSurveyDetail.content_period_doing?.is_active == false) {
                    if (DateTimeUtil.isExpired(mSurveyDetail.content_period_doing?.datetime_end)) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                            String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(expiredOn))
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                            String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(expiredOn))
                    }
                } else if (mSurveyDetail.content_period_doing?.is_active == true) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                        String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(expiredOn))
                }
            } else {
                when (contentType) {
                    "survey.survey" -> {
                        // A survey with no transaction takes its dates from content_period_doing.
                        // It shows no_expiry when that period has no end, and a formatted
                        // start-to-end range when it has one.
                        if (mSurveyDetail.transaction == null) {
                            if (mSurveyDetail.content_period_doing?.datetime_end == null) {
                                itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = mDataManager.getDict("no_expiry")
                            } else {
                                val utcStartDate = DateTimeUtil.normalizeDateTime(mSurveyDetail.content_period_doing?.datetime_start)
                                val utcEndDate = DateTimeUtil.normalizeDateTime(mSurveyDetail.content_period_doing?.datetime_end)
                                itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                                    DateTimeUtil.formatDateRange(utcStartDate, utcEndDate)
                            }
                        } else if (mSurveyDetail.transaction?.status == -2) {
                            // Expired assignment
                            if (mSurveyDetail.transaction?.datetime_end == null) {
                                // An expired assignment with no end date shows the expired_on
                                // label followed by the no_expiry text.
                                itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                                    String.format("%s %s", mDataManager.getDict("expired_on"), mDataManager.getDict("no_expiry"))
                            } else {
                                val utcEndDate = DateTimeUtil.normalizeDateTime(mSurveyDetail.transaction?.datetime_end)
                                itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                                    String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(utcEndDate))
                            }
                        } else {
                            // Any other transaction status shows the transaction's own
                            // start-to-end range, or no_expiry when it has no end.
                            if (mSurveyDetail.transaction?.datetime_end == null) {
                                itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = mDataManager.getDict("no_expiry")
                            } else {
                                val utcStartDate = DateTimeUtil.normalizeDateTime(mSurveyDetail.transaction?.datetime_start)
                                val utcEndDate = DateTimeUtil.normalizeDateTime(mSurveyDetail.transaction?.datetime_end)
                                itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                                    DateTimeUtil.formatDateRange(utcStartDate, utcEndDate)
                            }
                        }
                    }

                    "course.course" -> {
                        // Courses look only at the transaction's end date and show it as an expiry
                        // date. The start date is not used.
                        if (mSurveyDetail.transaction?.datetime_end == null) {
                            itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = mDataManager.getDict("no_expiry")
                        } else {
                            val expiredOn = DateTimeUtil.normalizeDateTime(mSurveyDetail.transaction?.datetime_end)
                            itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                                String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(expiredOn))
                        }
                    }

                    "event.event" -> {
                        val typeExpire = mSurveyDetail.content_period_doing?.type_expire
                        when {
                            // When the event has no type_expire, the date line is hidden. Nothing
                            // later in this class makes it visible again.
                            typeExpire == null -> itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).visibility = View.GONE
                            // A type_expire of 0 means no expiry for an event.
                            typeExpire == 0 -> itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = mDataManager.getDict("no_expiry")
                            typeExpire == 1 -> {
                                val expiredOn = DateTimeUtil.normalizeDateTime(mSurveyDetail.content_period_doing?.datetime_end)
                                itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                                    String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(expiredOn))
                            }
                        }
                    }

                    else -> {
                        // Every other content type that is not complete shows no_expiry.
                        itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = mDataManager.getDict("no_expiry")
                    }
                }
            }
        }

        // Provider name
        if (mDataManager.providerIsEnabled) {
            // The provider line appears only when the feature is on and both the provider and its
            // name are non-null. Otherwise it keeps its layout visibility.
            mSurveyDetail.provider?.let { providerData ->
                providerData.name?.let { providerName ->
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text =
                        String.format("%s: %s", mDataManager.getDict("content_provider"), providerName)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).visibility = View.VISIBLE
                }
            }
        }

        // Survey type display
        if (!mSurveyDetail.survey_type_display.isNullOrEmpty()) {
            // The value instructor, with a non-empty list, shows the instructor avatars. Any other
            // non-empty value is looked up as a dictionary key and shown after the _for label.
            if (mSurveyDetail.survey_type_display == "instructor" && !mSurveyDetail.instructor_list.isNullOrEmpty()) {
                // Show instructor list
                itemView.findViewById<LinearLayout>(ViewIds.layoutImageStack).visibility = View.VISIBLE

                // Four avatar slots, the fourth slot's container and a count view are handed over,
                // and the list is laid out in them.
                AvatarStackBinder.bindInstructorStack(
                    context = itemView.context,
                    layoutImageStack = itemView.findViewById(ViewIds.layoutImageStack),
                    img1 = itemView.findViewById(ViewIds.imgStack1),
                    img2 = itemView.findViewById(ViewIds.imgStack2),
                    img3 = itemView.findViewById(ViewIds.imgStack3),
                    img4 = itemView.findViewById(ViewIds.imgStack4),
                    layoutImageStack4 = itemView.findViewById(ViewIds.layoutImageStack4),
                    tvSize = itemView.findViewById(ViewIds.tvAmount),
                    mInstructorList = mSurveyDetail.instructor_list
                )

                // The count label is chosen by ChoiceFormatter from the instructors entry and the
                // size of the list.
                itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorAmount).text =
                    ChoiceFormatter.formatChoice(mDataManager.getDict("instructors"), mSurveyDetail.instructor_list?.size)
                itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorAmount).setTextColorRes(R.color.gray)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyFor).visibility = View.VISIBLE
                // The text is "<_for text> <text for survey_type_display>", with the two parts
                // joined by a single space.
                itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyFor).text =
                    String.format("%s %s", mDataManager.getDict("_for"), mDataManager.getDict(mSurveyDetail.survey_type_display))
            }
        }

        // Category
        mSurveyDetail.category?.let { categoryData ->
            categoryData.name?.let { categoryName ->
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                    String.format("%s: %s", mDataManager.getDict("category"), categoryName)
                // The category line appears only when the category and its name are present.
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            }
        }

        // Slot parent1, parent2
        if (mSurveyDetail.slot != null) {
            // Each parent row is shown only for a parent that exists. A missing one keeps its
            // layout visibility.
            mSurveyDetail.slot?.parent1?.let { parent1 ->
                itemView.findViewById<LinearLayout>(ViewIds.layoutParent1).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvParent1).text = parent1.name
            }
            mSurveyDetail.slot?.parent2?.let { parent2 ->
                itemView.findViewById<LinearLayout>(ViewIds.layoutParent2).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvParent2).text = parent2.name
            }
        }

        // The respondents label is chosen from the dictionary entry by count_submit.
        itemView.findViewById<TextViewCustom>(ViewIds.tvRespondents).text =
            ChoiceFormatter.formatChoice(mDataManager.getDict("respondents"), mSurveyDetail.count_submit)

        // Gamification / Criteria
        if (mDataManager.gamificationIsEnable) {
            // Points appear only when both the DataManager flag and this holder's flag are on.
            // With the global flag on and the holder flag off, layoutPoint keeps its layout
            // visibility.
            if (gamificationEnabled) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
                // Color.parseColor throws IllegalArgumentException if headerBackgroundColor is not
                // a colour string it can parse.
                itemView.findViewById<ImageView>(ViewIds.iconPoint).setColorFilter(Color.parseColor(mDataManager.headerBackgroundColor))

                // This check must come after the visibility set above. Criteria with no results
                // hide the point row and the criteria icon again.
                if (criteria?.results.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.iconCriteria).visibility = View.GONE
                }

                // A submitted survey shows the points already earned, and any other survey shows
                // the total it can earn.
                if (mSurveyDetail.is_submit!!) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPoint).text =
                        String.format("%s %s %s", mDataManager.getDict("current"), NumberFormat.getNumberInstance(Locale.US).format(criteria?.current_point), ChoiceFormatter.pickChoice(mDataManager.getDict("point_unit"), criteria?.current_point?.toInt()))
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPoint).text =
                        String.format("%s %s %s", mDataManager.getDict("total"), NumberFormat.getNumberInstance(Locale.US).format(criteria?.total_point), ChoiceFormatter.pickChoice(mDataManager.getDict("point_unit"), criteria?.total_point?.toInt()))
                }

                // The handler is attached whatever the results are. A tap can only come while the
                // icon is visible, which the check above allows only when results are non-empty.
                itemView.findViewById<ImageView>(ViewIds.iconCriteria).setOnClickListener {
                    if (criteria?.results!!.isNotEmpty()) {
                        // The content type passed on is always the literal "survey.survey",
                        // together with the survey id, whatever this card's contentType is.
                        CriteriaDetailActivity.start(activity, mDataManager, criteria, "survey.survey", mSurveyDetail.id)
                    }
                }
            }
        } else {
            // With gamification off across the whole app, the point row is hidden whatever the
            // holder flag says.
            itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
        }
    }

    /**
     * ===============================================================================================
     * ApplyThemeColors - Apply theme colors
     * ===============================================================================================
     */
    fun applyThemeColors() {
        // The duration icon and the duration text both take primaryColor. Color.parseColor throws
        // if that string is not a colour it can parse.
        itemView.findViewById<ImageView>(ViewIds.iconDuration).setColorFilter(Color.parseColor(mDataManager.primaryColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).setTextColorHex(mDataManager.primaryColor)
    }
}
