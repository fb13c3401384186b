/*
 * Fills the detail header row of a RecyclerView with one of five kinds of learning item. Localized
 * labels come from DataManager.getDict, and icon and text tints come from its primaryColor and
 * informationColor hex strings. The constructor sets the fixed labels once. Each bind method then
 * shows the optional rows its item type uses and tints their icons. All five binds end in the same
 * competency-tag step, which stores the list and paging counts in holder fields that the see-more
 * and see-less callbacks later reuse to rebuild the tags through TagViewBuilder.
 */
package app.ui.detail

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.CompetencyDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import con.conicle.aia.betogether.R
import style.setImageDrawableRes
import style.setImageTintHex
import style.setTextColorHex

/**
 * The holder listens both for see-more/see-less toggles and for tag taps, so it passes itself
 * twice to every addCompetencyTags call. Binds reassign competencies, competencyCount, hasMoreTags
 * and visibleTagCount. expanded, visibleStart and tagsLaidOut change only on the first tag build
 * and in the two toggle callbacks, so a rebound holder keeps them.
 */
class ItemDetailHolder(
    private val context: Context,
    view: View,
    private val dataManager: DataManager,
) : RecyclerView.ViewHolder(view), TagViewBuilder.CompetencySeeMoreListener,
    TagViewBuilder.CompetencyClickListener {

    /**
     * True after see-more and false after see-less. It is passed to TagViewBuilder on every build,
     * including the first one done by a bind.
     */
    private var expanded = false
    /**
     * Threshold for the collapsed view: lists larger than this set hasMoreTags, and a collapsed
     * build passes at most this many as visibleTagCount. onCompetencySeeMore also uses it as the
     * child index to remove and as the expanded start index.
     */
    private var maxVisibleTags = 5
    /**
     * Last non-empty competency list seen by any bind. The toggle callbacks rebuild from this
     * field, so it must be filled before a toggle can fire.
     */
    private var competencies: ArrayList<Competency> = ArrayList()
    private var competencyCount = 0
    /**
     * Holds competencyCount > maxVisibleTags, so six competencies give true and exactly five give
     * false.
     */
    private var hasMoreTags = false
    /**
     * Keeps the tag views from being built twice into the same FlexboxLayout. It is set on the
     * first bind with a non-empty list and never cleared, so later binds only update the stored
     * list and counts.
     */
    private var tagsLaidOut = false
    /**
     * Together with visibleStart, this forms the pair handed to addCompetencyTags. When collapsed
     * the pair is 0 and min(count, 5). When expanded it is maxVisibleTags and competencyCount, for
     * example 5 and 8 for eight competencies.
     */
    private var visibleTagCount = 0
    private var visibleStart = 0

    /**
     * Sets the labels that do not depend on item data, once per holder rather than on every bind.
     * Session type 5 later overwrites tvConference with the external label, and this block does
     * not run again to restore it.
     */
    init {
        view.findViewById<TextViewCustom>(ViewIds.tvOverview).text = dataManager.getDict("overview")
        val certLabel = dataManager.getDict("certificate_of_completion")
        view.findViewById<TextViewCustom>(ViewIds.tvCertificate).text = certLabel
        val liveLabel = dataManager.getDict("live")
        view.findViewById<TextViewCustom>(ViewIds.tvLive).text = liveLabel
        val conferenceLabel = dataManager.getDict("conference")
        view.findViewById<TextViewCustom>(ViewIds.tvConference).text = conferenceLabel
        val classRoomLabel = dataManager.getDict("class_room")
        view.findViewById<TextViewCustom>(ViewIds.tvClassRoom).text = classRoomLabel

        val activityLabel = dataManager.getDict("activity")
        view.findViewById<TextViewCustom>(ViewIds.tvActivity).text = activityLabel
    }

    /**
     * Activity items get only the primary icon tint, the certificate row and the competency tags.
     * The views, duration, expiry and survey rows keep whatever visibility the layout gives them.
     */
    fun bindActivity(data: Activity) {
        val views = data.count_view
        val view = itemView

        view.findViewById<ImageView>(ViewIds.iconPrimary).setColorFilter(Color.parseColor(dataManager.primaryColor))

        // is_certificate is used directly as a condition here, so it is a non-null Boolean, while
        // the other item types compare with == true. The certificate row is only ever made visible
        // by this holder, never hidden.
        if (data.is_certificate) {
            view.findViewById<LinearLayout>(ViewIds.layoutCertificate).visibility = VISIBLE
        }

        val competencyImage = view.findViewById<ImageView>(ViewIds.iconCompetency)
        competencyImage.setImageTintHex(dataManager.primaryColor)

        // A null or empty list hides the whole competency section. Otherwise the list and counts
        // are stored for the toggle callbacks, and the tags are built only if this holder has not
        // built them yet.
        if (data.competency_list.isNullOrEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.GONE
        } else {
            competencies = data.competency_list ?: ArrayList()
            competencyCount = competencies.size
            hasMoreTags = competencyCount > maxVisibleTags
            view.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.VISIBLE
            // For example, 3 competencies give 3 here; 12 give 5, with hasMoreTags true.
            visibleTagCount = minOf(competencyCount, maxVisibleTags)
            if (!tagsLaidOut) {
                tagsLaidOut = true
                // The build uses the current visibleStart and expanded values, which are 0 and
                // false at this point because tagsLaidOut is still false and no toggle can have
                // fired yet.
                TagViewBuilder(itemView.context).addCompetencyTags(
                    view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                    competencies,
                    visibleStart,
                    visibleTagCount,
                    dataManager,
                    hasMoreTags,
                    expanded,
                    this,
                    this
                )
            }
        }
    }

    /**
     * Classes items add the view count and the session-type rows to the common certificate and
     * competency steps.
     */
    fun bindClasses(data: Classes) {
        val views = data.count_view
        val view = itemView

        // The views row is tinted with informationColor for both icon and text, unlike the other
        // rows, which use primaryColor.
        view.findViewById<LinearLayout>(ViewIds.layoutViews).visibility = VISIBLE
        view.findViewById<ImageView>(ViewIds.iconViews).setColorFilter(Color.parseColor(dataManager.informationColor))
        view.findViewById<TextViewCustom>(ViewIds.tvViews).apply {
            // The text is built from the "views" dictionary entry together with count_view.
            text =
                ChoiceFormatter.formatChoice(choice = dataManager.getDict("views"), integer = views)
            setTextColorHex(dataManager.informationColor)

        }
        view.findViewById<ImageView>(ViewIds.iconPrimary).setColorFilter(Color.parseColor(dataManager.primaryColor))

        if (data.is_certificate == true) {
            view.findViewById<LinearLayout>(ViewIds.layoutCertificate).visibility = VISIBLE
        }

        // Each session type code turns on its own row. A list may carry several codes, and every
        // row turned on stays visible. Codes outside 1 to 5 match no branch and are ignored. The
        // list must be non-null, since !! throws a NullPointerException otherwise.
        data.session_type_list!!.forEach { sessionType ->
            when (sessionType) {
                1 -> {
                    view.findViewById<LinearLayout>(ViewIds.layoutSession1).visibility = VISIBLE
                    view.findViewById<ImageView>(ViewIds.iconSession1)
                        .setColorFilter(Color.parseColor(dataManager.primaryColor))
                }

                // Codes 2 and 5 share the conference row, but only code 5 changes its icon and
                // label. With both codes present, the external icon and label show whichever order
                // they arrive in.
                2 -> {
                    view.findViewById<LinearLayout>(ViewIds.layoutConference).visibility = VISIBLE
                    view.findViewById<ImageView>(ViewIds.iconConference)
                        .setColorFilter(Color.parseColor(dataManager.primaryColor))
                }

                3 -> {
                    view.findViewById<LinearLayout>(ViewIds.layoutClassRoom).visibility = VISIBLE
                    view.findViewById<ImageView>(ViewIds.iconClassRoom)
                        .setColorFilter(Color.parseColor(dataManager.primaryColor))
                    // This sets the same label that init already put on this row.
                    val classRoomLabel = dataManager.getDict("class_room")
                    view.findViewById<TextViewCustom>(ViewIds.tvClassRoom).text = classRoomLabel
                }

                4 -> {
                    view.findViewById<LinearLayout>(ViewIds.layoutSession4).visibility = VISIBLE
                    view.findViewById<ImageView>(ViewIds.iconSession4)
                        .setColorFilter(Color.parseColor(dataManager.primaryColor))
                }

                // Swaps the conference icon to the ic_zoom_app drawable and the label to the
                // external_conference entry, then applies the primary tint to the icon.
                5 -> {
                    view.findViewById<LinearLayout>(ViewIds.layoutConference).visibility = VISIBLE
                    view.findViewById<ImageView>(ViewIds.iconConference)
                        .setImageDrawableRes(R.drawable.ic_zoom_app)
                    view.findViewById<ImageView>(ViewIds.iconConference)
                        .setColorFilter(Color.parseColor(dataManager.primaryColor))
                    view.findViewById<TextViewCustom>(ViewIds.tvConference).text =
                        dataManager.getDict("external_conference")
                }
            }
        }
        val competencyImage = view.findViewById<ImageView>(ViewIds.iconCompetency)
        competencyImage.setImageTintHex(dataManager.primaryColor)

        if (data.competency_list.isNullOrEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.GONE
        } else {
            competencies = data.competency_list ?: ArrayList()
            competencyCount = competencies.size
            hasMoreTags = competencyCount > maxVisibleTags
            view.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.VISIBLE
            visibleTagCount = minOf(competencyCount, maxVisibleTags)
            if (!tagsLaidOut) {
                tagsLaidOut = true
                TagViewBuilder(itemView.context).addCompetencyTags(
                    view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                    competencies,
                    visibleStart,
                    visibleTagCount,
                    dataManager,
                    hasMoreTags,
                    expanded,
                    this,
                    this
                )
            }
        }
    }

    /**
     * Course items show the fullest set of rows: views, duration, material count, expiry,
     * competencies and surveys.
     */
    fun bindCourse(data: Course) {
        val views = data.count_view
        val view = itemView

        view.findViewById<LinearLayout>(ViewIds.layoutViews).visibility = VISIBLE
        view.findViewById<ImageView>(ViewIds.iconViews).setColorFilter(Color.parseColor(dataManager.informationColor))
        view.findViewById<TextViewCustom>(ViewIds.tvViews).apply {
            setTextColorHex(dataManager.informationColor)

        }
        // This lookup uses the same id as the TextViewCustom lookup above, so the color and the
        // text land on the one view.
        view.findViewById<TextView>(ViewIds.tvViews).text = ChoiceFormatter.formatChoice(choice = dataManager.getDict("views"), integer = views)
        view.findViewById<ImageView>(ViewIds.iconPrimary).setColorFilter(Color.parseColor(dataManager.primaryColor))

        if (data.is_certificate == true) {
            view.findViewById<LinearLayout>(ViewIds.layoutCertificate).visibility = VISIBLE
        }

        view.findViewById<ImageView>(ViewIds.iconDuration).setColorFilter(Color.parseColor(dataManager.primaryColor))
        // The duration text is always set, but its row is shown only when the duration is above 0;
        // a null duration counts as 0.
        view.findViewById<TextViewCustom>(ViewIds.tvDuration).text =
            "${dataManager.getDict("total")} ${DateTimeUtil.formatHms(data.duration?.toInt() ?: 0)}"
        if ((data.duration?.toInt() ?: 0) > 0) {
            view.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE
        }

        view.findViewById<ImageView>(ViewIds.iconItems).setColorFilter(Color.parseColor(dataManager.primaryColor))
        // The items row appears only when count_material is above 0. A null count_material throws
        // at the !! check, after the text has already been set.
        view.findViewById<TextViewCustom>(ViewIds.tvItems).text =
            ChoiceFormatter.formatChoice(choice = dataManager.getDict("materials"), integer = data.count_material)
        if (data.count_material!! > 0) {
            view.findViewById<LinearLayout>(ViewIds.layoutItems).visibility = View.VISIBLE
        }

        view.findViewById<ImageView>(ViewIds.iconExpiry).setColorFilter(Color.parseColor(dataManager.primaryColor))
        // The expiry text has three outcomes: a learning period in days, an expired-on date, or
        // no_expiry. The row is made visible after the choice in every case.
        if (data.transaction == null) {
            // With no transaction, any set duration_expire other than 0 is shown as days of learning
            // period. A value of 0 or null means no_expiry.
            if (data.duration_expire != null && data.duration_expire != 0) {
                view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                    "${
                        ChoiceFormatter.formatChoice(
                            choice = dataManager.getDict("days"),
                            integer = DateTimeUtil.toDays(data.duration_expire!!)
                        )
                    } ${dataManager.getDict("of_learning_period")}"
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                    dataManager.getDict("no_expiry")
            }
        } else {
            // The listed statuses need duration_expire to be non-null, because !! throws
            // otherwise. A duration_expire of 0 here still goes through toDays instead of falling
            // back to no_expiry.
            if (data.transaction!!.status in listOf(-6, -4, -3, 1, 2, 5)) {// these statuses show the learning period
                view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = "${
                    ChoiceFormatter.formatChoice(
                        choice = dataManager.getDict("days"),
                        integer = DateTimeUtil.toDays(data.duration_expire!!)
                    )
                } ${dataManager.getDict("of_learning_period")}"
            } else {
                // Any other status shows the transaction end date when one exists, normalized
                // first and then formatted for display. Without an end date it falls back to
                // no_expiry.
                if (data.transaction!!.datetime_end != null) {
                    val date = DateTimeUtil.normalizeDateTime(data.transaction!!.datetime_end!!)
                    view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = "${
                        dataManager.getDict("expired_on")
                    } ${DateTimeUtil.formatDisplayDate(date)}"
                } else {
                    view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                        dataManager.getDict("no_expiry")
                }
            }
        }
        // Shown unconditionally, unlike the duration and items rows, which depend on their counts.
        view.findViewById<LinearLayout>(ViewIds.layoutExpiry).visibility = VISIBLE

        val competencyImage = view.findViewById<ImageView>(ViewIds.iconCompetency)
        competencyImage.setImageTintHex(dataManager.primaryColor)

        if (data.competency_list.isNullOrEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.GONE
        } else {
            competencies = data.competency_list ?: ArrayList()
            competencyCount = competencies.size
            hasMoreTags = competencyCount > maxVisibleTags
            view.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.VISIBLE
            visibleTagCount = minOf(competencyCount, maxVisibleTags)
            if (!tagsLaidOut) {
                tagsLaidOut = true
                TagViewBuilder(itemView.context).addCompetencyTags(
                    view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                    competencies,
                    visibleStart,
                    visibleTagCount,
                    dataManager,
                    hasMoreTags,
                    expanded,
                    this,
                    this
                )
            }
        }

        // The survey row shows when count_survey is null or nonzero, so only an explicit 0 leaves
        // it as the layout has it. A null count is passed on to formatChoice unchanged.
        if (data.count_survey == null || data.count_survey != 0) {
            view.findViewById<LinearLayout>(ViewIds.layoutSurvey).visibility = VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvSurveys).text =
                ChoiceFormatter.formatChoice(choice = dataManager.getDict("surveys"), integer = data.count_survey)
            view.findViewById<ImageView>(ViewIds.iconSurvey).setColorFilter(Color.parseColor(dataManager.primaryColor))
        }

    }

    /**
     * Learning paths follow the Course layout with three differences. Duration is formatted by
     * formatDurationWithUnit instead of formatHms, the items row counts count_item under the
     * "items" entry instead of materials, and surveys are handled before expiry.
     */
    fun bindLearningPath(data: LearningPath) {
        val views = data.count_view
        val view = itemView

        view.findViewById<LinearLayout>(ViewIds.layoutViews).visibility = VISIBLE
        view.findViewById<ImageView>(ViewIds.iconViews).setColorFilter(Color.parseColor(dataManager.informationColor))
        view.findViewById<TextViewCustom>(ViewIds.tvViews).apply {
            setTextColorHex(dataManager.informationColor)

        }
        view.findViewById<TextView>(ViewIds.tvViews).text = ChoiceFormatter.formatChoice(choice = dataManager.getDict("views"), integer = views)
        view.findViewById<ImageView>(ViewIds.iconPrimary).setColorFilter(Color.parseColor(dataManager.primaryColor))

        if (data.is_certificate == true) {
            view.findViewById<LinearLayout>(ViewIds.layoutCertificate).visibility = VISIBLE
        }

        view.findViewById<ImageView>(ViewIds.iconDuration).setColorFilter(Color.parseColor(dataManager.primaryColor))
        view.findViewById<TextViewCustom>(ViewIds.tvDuration).text =
            "${dataManager.getDict("total")} ${
                DateTimeUtil.formatDurationWithUnit(
                    dataManager,
                    data.duration?.toInt() ?: 0,
                    true
                )
            }"
        if ((data.duration?.toInt() ?: 0) > 0) {
            view.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE
        }

        view.findViewById<ImageView>(ViewIds.iconItems).setColorFilter(Color.parseColor(dataManager.primaryColor))
        view.findViewById<TextViewCustom>(ViewIds.tvItems)
            .text = ChoiceFormatter.formatChoice(choice = dataManager.getDict("items"), integer = data.count_item)
        // Unlike count_material in bindCourse, a null count_item is treated as 0, so the row stays
        // as the layout has it instead of throwing.
        if ((data.count_item ?: 0) > 0) {
            view.findViewById<LinearLayout>(ViewIds.layoutItems).visibility = View.VISIBLE
        }

        if (data.count_survey == null || data.count_survey != 0) {
            view.findViewById<LinearLayout>(ViewIds.layoutSurvey).visibility = VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvSurveys).text = ChoiceFormatter.formatChoice(choice = dataManager.getDict("surveys"), integer = data.count_survey)
            view.findViewById<ImageView>(ViewIds.iconSurvey).setColorFilter(Color.parseColor(dataManager.primaryColor))
        }

        view.findViewById<ImageView>(ViewIds.iconExpiry).setColorFilter(Color.parseColor(dataManager.primaryColor))
        // This makes the same three-way expiry choice as bindCourse, including the non-null
        // duration_expire requirement for the listed statuses.
        if (data.transaction == null) {
            if (data.duration_expire != null && data.duration_expire != 0) {
                view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = "${ChoiceFormatter.formatChoice(choice = dataManager.getDict("days"), integer = DateTimeUtil.toDays(data.duration_expire!!))} ${
                    dataManager.getDict("of_learning_period")
                }"
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = dataManager.getDict("no_expiry")
            }
        } else {
            if (data.transaction!!.status in listOf(-6, -4, -3, 1, 2, 5)) {// these statuses show the learning period
                view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = "${
                    ChoiceFormatter.formatChoice(choice = dataManager.getDict("days"), DateTimeUtil.toDays(data.duration_expire!!))
                } ${dataManager.getDict("of_learning_period")}"
            } else {
                if (data.transaction!!.datetime_end != null) {
                    val date = DateTimeUtil.normalizeDateTime(data.transaction!!.datetime_end!!)
                    view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = "${
                        dataManager.getDict("expired_on")
                    } ${DateTimeUtil.formatDisplayDate(date)}"
                } else {
                    view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = dataManager.getDict("no_expiry")
                }
            }
        }

        view.findViewById<LinearLayout>(ViewIds.layoutExpiry).visibility = VISIBLE

        val competencyImage = view.findViewById<ImageView>(ViewIds.iconCompetency)
        competencyImage.setImageTintHex(dataManager.primaryColor)

        // Same competency step as the other binds. Whichever bind first sees a non-empty list on
        // this holder builds the tags.
        if (data.competency_list.isNullOrEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.GONE
        } else {
            competencies = data.competency_list ?: ArrayList()
            competencyCount = competencies.size
            hasMoreTags = competencyCount > maxVisibleTags
            view.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.VISIBLE
            visibleTagCount = minOf(competencyCount, maxVisibleTags)
            if (!tagsLaidOut) {
                tagsLaidOut = true
                TagViewBuilder(itemView.context).addCompetencyTags(
                    view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                    competencies,
                    visibleStart,
                    visibleTagCount,
                    dataManager,
                    hasMoreTags,
                    expanded,
                    this,
                    this
                )
            }
        }

    }

    /**
     * Onboard items show views, duration, surveys, expiry and competencies, but no items or
     * materials row.
     */
    fun bindOnboard(data: Onboard) {
        val views = data.count_view
        val view = itemView

        view.findViewById<LinearLayout>(ViewIds.layoutViews).visibility = VISIBLE
        view.findViewById<ImageView>(ViewIds.iconViews).setColorFilter(Color.parseColor(dataManager.informationColor))
        view.findViewById<TextViewCustom>(ViewIds.tvViews).apply {
            setTextColorHex(dataManager.informationColor)

        }
        view.findViewById<TextView>(ViewIds.tvViews).text = ChoiceFormatter.formatChoice(choice = dataManager.getDict("views"), integer = views)
        view.findViewById<ImageView>(ViewIds.iconPrimary).setColorFilter(Color.parseColor(dataManager.primaryColor))

        if (data.is_certificate == true) {
            view.findViewById<LinearLayout>(ViewIds.layoutCertificate).visibility = VISIBLE
        }

        view.findViewById<ImageView>(ViewIds.iconDuration).setColorFilter(Color.parseColor(dataManager.primaryColor))
        view.findViewById<TextViewCustom>(ViewIds.tvDuration).text =
            "${dataManager.getDict("total")} ${
                DateTimeUtil.formatDurationWithUnit(
                    dataManager,
                    data.duration?.toInt() ?: 0,
                    true
                )
            }"
        if ((data.duration?.toInt() ?: 0) > 0) {
            view.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE
        }

        if (data.count_survey == null || data.count_survey != 0) {
            view.findViewById<LinearLayout>(ViewIds.layoutSurvey).visibility = VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvSurveys).text = ChoiceFormatter.formatChoice(choice = dataManager.getDict("surveys"), integer = data.count_survey)
            view.findViewById<ImageView>(ViewIds.iconSurvey).setColorFilter(Color.parseColor(dataManager.primaryColor))
        }

        view.findViewById<ImageView>(ViewIds.iconExpiry).setColorFilter(Color.parseColor(dataManager.primaryColor))
        // This mirrors the expiry choice in bindCourse and bindLearningPath, with the same status
        // list and the same fallbacks.
        if (data.transaction == null) {
            if (data.duration_expire != null && data.duration_expire != 0) {
                view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = "${ChoiceFormatter.formatChoice(choice = dataManager.getDict("days"), integer = DateTimeUtil.toDays(data.duration_expire!!))} ${
                    dataManager.getDict("of_learning_period")
                }"
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = dataManager.getDict("no_expiry")
            }
        } else {
            if (data.transaction!!.status in listOf(-6, -4, -3, 1, 2, 5)) {// these statuses show the learning period
                view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = "${
                    ChoiceFormatter.formatChoice(choice = dataManager.getDict("days"), DateTimeUtil.toDays(data.duration_expire!!))
                } ${dataManager.getDict("of_learning_period")}"
            } else {
                if (data.transaction!!.datetime_end != null) {
                    val date = DateTimeUtil.normalizeDateTime(data.transaction!!.datetime_end!!)
                    view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = "${
                        dataManager.getDict("expired_on")
                    } ${DateTimeUtil.formatDisplayDate(date)}"
                } else {
                    view.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = dataManager.getDict("no_expiry")
                }
            }
        }

        view.findViewById<LinearLayout>(ViewIds.layoutExpiry).visibility = VISIBLE

        val competencyImage = view.findViewById<ImageView>(ViewIds.iconCompetency)
        competencyImage.setImageTintHex(dataManager.primaryColor)

        if (data.competency_list.isNullOrEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.GONE
        } else {
            competencies = data.competency_list ?: ArrayList()
            competencyCount = competencies.size
            hasMoreTags = competencyCount > maxVisibleTags
            view.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.VISIBLE
            visibleTagCount = minOf(competencyCount, maxVisibleTags)
            if (!tagsLaidOut) {
                tagsLaidOut = true
                TagViewBuilder(itemView.context).addCompetencyTags(
                    view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                    competencies,
                    visibleStart,
                    visibleTagCount,
                    dataManager,
                    hasMoreTags,
                    expanded,
                    this,
                    this
                )
            }
        }

    }

    /**
     * Expands in place. It removes the child at index maxVisibleTags, then calls addCompetencyTags
     * with start maxVisibleTags, count competencyCount and expanded true. For eight competencies
     * that passes 5 and 8. hasMoreTags is passed unchanged from the last bind.
     */
    override fun onCompetencySeeMore() {
        val view = itemView
        expanded = true
        visibleStart = maxVisibleTags
        visibleTagCount = competencyCount
        // A child must exist at index maxVisibleTags in the container for this removal to succeed.
        // The removal runs before the add.
        view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeViewAt(maxVisibleTags)
        TagViewBuilder(itemView.context)
            .addCompetencyTags(
                view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                competencies,
                visibleStart,
                visibleTagCount,
                dataManager,
                hasMoreTags,
                expanded,
                this,
                this
            )
    }

    /**
     * Collapses by clearing every tag view and rebuilding from index 0 with expanded false. For
     * example, twelve competencies go back to start 0 and count 5. The full clear differs from
     * expanding, which removes only one child.
     */
    override fun onCompetencySeeLess() {
        val view = itemView
        expanded = false
        visibleStart = 0
        visibleTagCount = minOf(competencyCount, maxVisibleTags)
        TagViewBuilder(itemView.context).clearTags(view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag))
        TagViewBuilder(itemView.context)
            .addCompetencyTags(
                view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                competencies,
                visibleStart,
                visibleTagCount,
                dataManager,
                hasMoreTags,
                expanded,
                this,
                this
            )
    }

    /**
     * Opens a CompetencyDialog for the tapped competency. It uses the constructor's context, while
     * the tag builds use itemView.context.
     */
    override fun onCompetencyClick(competency: Competency) {
        CompetencyDialog(context, dataManager, competency).show()
    }
}
