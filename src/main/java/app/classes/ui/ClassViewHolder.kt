/*
 * Binds one class record into a RecyclerView row. It fills in dates, titles, tags, labelled
 * details, the check-in button state, gamification points, instructor avatars, the enrollment
 * count and the cancel and playlist actions. The init block runs bind once, so the Classes passed
 * to the constructor stays fixed for the holder's lifetime. Localized labels come from
 * DataManager.getDict and colors from DataManager's hex color properties. Clicks go through
 * private handlers to the action listener, the playlist listener, or to QRCodeActivity and
 * CriteriaDetailActivity. Many sections change visibility in only one branch, so in the other case
 * the view keeps whatever state it already had.
 */
package app.classes.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import app.ui.AvatarStackBinder
import app.ui.ChoiceFormatter
import style.loadCircularImage
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex
import java.text.NumberFormat
import java.util.Locale

/**
 * isCheckInMode, showGamification and allowChangeClass choose which button states and sections
 * bind shows. sourceType and sourceId are only passed on to QRCodeActivity.
 */
class ClassViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val classes: Classes,
    private val isCheckInMode: Boolean,
    private val actionListener: ClassActionListener,
    private val criteria: Criteria?,
    private val showGamification: Boolean,
    private val sourceType: Int,
    private val sourceId: Int,
    private val tagClickListener: TagViewBuilder.TagClickListener,
    private val addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener,
    private val allowChangeClass: Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast happens at construction, so a context that is not an Activity throws
     * ClassCastException before bind ever runs.
     */
    private val activity = context as Activity
    /**
     * tagStart stays 0, and bind sets tagEnd to the event-type tag count. Together they give the
     * range handed to TagViewBuilder.addTagTypes.
     */
    private var tagStart = 0
    private var tagEnd = 0

    /**
     * This block is declared after the property initializers, so it runs after them and the tagEnd
     * value written by bind is not reset to 0 by its initializer.
     */
    init {
        bind()
    }

    /**
     * These are callbacks the row raises instead of handling itself: taps on cancel or change
     * class, and check-in taps on a class blocked by a dependency.
     */
    interface ClassActionListener {
        fun onCancelClass()
        fun onDependencyBlocked()
    }

    /**
     * A dependency-blocked class only notifies the listener. Otherwise the QR screen opens for
     * this class id with the current mode and source, and check-in happens there.
     */
    private fun onEnrollButtonClick(view: View) {
        if (classes.enroll_condition?.is_dependency == true) {
            actionListener.onDependencyBlocked()
        } else {
            QRCodeActivity.startForSchedule(activity, classes.id, isCheckInMode, sourceType, sourceId)
        }
    }

    /**
     * This opens the criteria detail only when results has entries. The literal "event.event" is
     * passed unchanged to CriteriaDetailActivity.
     */
    private fun onCriteriaClick(view: View) {
        if (criteria!!.results!!.isNotEmpty()) {
            CriteriaDetailActivity.start(activity, dataManager, criteria, "event.event", classes.id)
        }
    }

    private fun onCancelButtonClick(view: View) {
        actionListener.onCancelClass()
    }

    /**
     * The content type id falls back to 0 when the class has no content_type.
     */
    private fun onAddToPlaylistClick(view: View) {
        addToPlaylistListener.onAddToPlaylistClicked(classes.content_type?.id ?: 0, classes.id)
    }

    /**
     * Raw date strings are used for the empty checks and normalized ones for date comparison. The
     * check-in text is first set to the default label, and the transaction branches later
     * overwrite it, so their order decides the final text.
     */
    fun bind() {
        val llButtonCheckIn = itemView.findViewById<LinearLayout>(R.id.ll_button_check_in)
        val dateTimeStart = DateTimeUtil.normalizeDateTime(classes.datetime_start)
        val dateTimeEnd = DateTimeUtil.normalizeDateTime(classes.datetime_end)

        itemView.findViewById<LinearLayout>(R.id.layout_information).visibility = View.VISIBLE
        // informationColor must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // it throws IllegalArgumentException.
        itemView.findViewById<ImageView>(R.id.img_informationComplete).setColorFilter(Color.parseColor(dataManager.informationColor))
        val tvViewsCount = itemView.findViewById<TextViewCustom>(R.id.tv_viewsCount)
        tvViewsCount.setTextColorHex(dataManager.informationColor)
        tvViewsCount.text = ChoiceFormatter.formatChoice(dataManager.getDict("views"), classes.count_view)

        val imgEvent = itemView.findViewById<ImageView>(R.id.img_event)
        imgEvent.loadCircularImage(classes.image)

        val tvDateTimeCheckInFrom = itemView.findViewById<TextViewCustom>(R.id.tv_dateTime_checkInFrom)
        DateTimeUtil.bindDateView(classes.datetime_start, dateTimeStart, tvDateTimeCheckInFrom)
        // This uses INVISIBLE instead of GONE, so the label row keeps its space in the layout.
        if (classes.datetime_start.isNullOrEmpty()) {
            itemView.findViewById<RelativeLayout>(R.id.rl_layoutLabelCheckIn).visibility = View.INVISIBLE
        }

        val tvDateTimeCheckInUntil = itemView.findViewById<TextViewCustom>(R.id.tv_dateTime_checkInUntil)
        DateTimeUtil.bindDateView(classes.datetime_end, dateTimeEnd, tvDateTimeCheckInUntil)
        if (classes.datetime_end.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.ll_layoutDateTimeCheckInUntil).visibility = View.GONE
        }
        // The until row is also hidden when start and end fall on the same date, so a one-day
        // class shows only its start.
        if (DateTimeUtil.isSameDate(dateTimeStart, dateTimeEnd)) {
            itemView.findViewById<LinearLayout>(R.id.ll_layoutDateTimeCheckInUntil).visibility = View.GONE
        }

        val tvEventProgram = itemView.findViewById<TextView>(R.id.tv_eventProgram)
        // The title falls back from the event program name to the class name, then to an empty
        // string.
        val programName = classes.event_program?.name ?: classes.name ?: ""
        tvEventProgram.text = programName

        // The batch is appended in gray after the program title. For example, batch "3" adds "
        // (3)". Because this uses append on the same view set just above, the program name is
        // kept.
        if (!classes.batch.isNullOrEmpty()) {
            val spannable = SpannableString(String.format(" (%s)", classes.batch))
            val color = ContextCompat.getColor(itemView.context, R.color.gray)
            spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(R.id.tv_eventProgram).append(spannable)
        }

        if (!classes.name.isNullOrEmpty()) {
            val tvEvent = itemView.findViewById<TextViewCustom>(R.id.tv_event)
            tvEvent.visibility = View.VISIBLE
            // The result reads like "<event label> : <class name>", using the localized label.
            tvEvent.text = String.format("%s : %s", dataManager.getDict("event"), classes.name)
        }

        val tagEventTypes = classes.extra?.tag_event_type_list
        if (!tagEventTypes.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_tagTypeTitle).text = String.format("%s:", dataManager.getDict("tag_type"))
            itemView.findViewById<LinearLayout>(R.id.ll_layoutTypeTag).visibility = View.VISIBLE
            // With tagStart at 0, the builder receives the range 0 to size. For example, three
            // event-type tags give 0 to 3.
            tagEnd = tagEventTypes.size
            val flexboxTagType = itemView.findViewById<FlexboxLayout>(R.id.flexbox_tag_type)
            TagViewBuilder(itemView.context).addTagTypes(flexboxTagType, tagEventTypes, tagStart, tagEnd, dataManager)
        }

        val tagList = classes.tag_list
        if (!tagList.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_tagTitle).text = String.format("%s:", dataManager.getDict("tag"))
            itemView.findViewById<ConstraintLayout>(R.id.ll_layoutTag).visibility = View.VISIBLE
            // Existing tag views are removed before new ones are added, so binding again does not
            // duplicate the tags.
            itemView.findViewById<FlexboxLayout>(R.id.flexbox_tag).removeAllViews()
            val flexbox = itemView.findViewById<FlexboxLayout>(R.id.flexbox_tag)
            TagViewBuilder(itemView.context).addTagContents(flexbox, tagList, dataManager, tagClickListener)
        }

        // Cluster, school and content level rows use Html.fromHtml to bold the localized label
        // before the value. Cluster and school also need their DataManager flag to be on.
        if (dataManager.tagContentCluster) {
            val clusterName = classes.extra?.tag_content_cluster?.name
            if (!clusterName.isNullOrEmpty()) {
                val tvClusterName = itemView.findViewById<TextViewCustom>(R.id.tv_clusterName)
                tvClusterName.visibility = View.VISIBLE
                tvClusterName.text = Html.fromHtml(String.format("<b>%s:</b> %s", dataManager.getDict("cluster"), classes.extra?.tag_content_cluster?.name ?: ""))
            }
        }

        if (dataManager.tagContentSchool) {
            val schoolName = classes.extra?.tag_content_school?.name
            if (!schoolName.isNullOrEmpty()) {
                val tvSchoolName = itemView.findViewById<TextViewCustom>(R.id.tv_schoolName)
                tvSchoolName.visibility = View.VISIBLE
                tvSchoolName.text = Html.fromHtml(String.format("<b>%s:</b> %s", dataManager.getDict("school"), classes.extra?.tag_content_school?.name ?: ""))
            }
        }

        if (!classes.content_level?.name.isNullOrEmpty()) {
            val tvContentLevel = itemView.findViewById<TextViewCustom>(R.id.tv_contentLevel)
            tvContentLevel.visibility = View.VISIBLE
            tvContentLevel.text = Html.fromHtml(String.format("<b>%s:</b> %s", dataManager.getDict("content_level"), classes.content_level?.name))
        }

        val providerName = classes.provider?.name
        // Provider needs the feature flag and a non-null name. Unlike cluster and school, an empty
        // name still shows the row.
        if (dataManager.providerIsEnabled && providerName != null) {
            val tvProvider = itemView.findViewById<TextViewCustom>(R.id.tv_provider)
            tvProvider.text = Html.fromHtml(String.format("<b>%s:</b> %s", dataManager.getDict("content_provider"), providerName))
            tvProvider.visibility = View.VISIBLE
        }

        val categoryName = classes.category?.name
        if (categoryName != null) {
            val tvCategory = itemView.findViewById<TextViewCustom>(R.id.tv_category)
            tvCategory.text = Html.fromHtml(String.format("<b>%s:</b> %s", dataManager.getDict("category"), categoryName))
            tvCategory.visibility = View.VISIBLE
        }

        // The id badge takes its text, text color and 2-unit stroke from contentEventColor. It is
        // hidden when code is null or empty.
        val tvId = itemView.findViewById<TextViewCustom>(R.id.tv_id)
        tvId.text = String.format("%s : %s", dataManager.getDict("id"), classes.code)
        tvId.setTextColorHex(dataManager.contentEventColor)
        tvId.setStrokeAndColorHex(2, dataManager.contentEventColor)
        if (classes.code.isNullOrEmpty()) {
            tvId.visibility = View.GONE
        }

        val tvCheckIn = itemView.findViewById<TextViewCustom>(R.id.tv_check_in)
        tvCheckIn.text = dataManager.getDict("check_in")
        // When the check-in button is not displayed, the playlist button stretches to full width
        // and shows its icon and label.
        if (!classes.is_display_check_in_button) {
            itemView.findViewById<LinearLayout>(R.id.ll_button_check_in).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_button_add_to_playlist).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.findViewById<ImageView>(R.id.img_addToList).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tv_addToPlaylist).text = dataManager.getDict("add_to_playlist")
        }

        val imgTimerCheckIn = itemView.findViewById<ImageView>(R.id.img_timerCheckIn)
        imgTimerCheckIn.setImageTintHex(dataManager.primaryColor)

        val tvDuration = itemView.findViewById<TextViewCustom>(R.id.tv_duration)
        tvDuration.setTextColorHex(dataManager.primaryColor)
        // A null duration hides the whole duration row. Otherwise DateTimeUtil.formatDuration
        // formats the value converted to Int.
        if (classes.duration == null) {
            itemView.findViewById<LinearLayout>(R.id.ll_layoutDuration).visibility = View.GONE
        } else {
            tvDuration.text = DateTimeUtil.formatDuration(dataManager, classes.duration?.toInt() ?: 0)
        }

        // An open transaction in check-in mode enables the button only if check-in is allowed. If
        // not, the enroll condition supplies the label, the color (black when the condition is
        // null) and whether it can be clicked. Outside check-in mode, an expired class end
        // disables the button. Otherwise allowed check-in enables it, and anything else shows the
        // condition label on a disabled button.
        if (EnrollmentHelper.isTransactionOpen(classes.transaction)) {
            tvCheckIn.text = dataManager.getDict("check_in")
            if (isCheckInMode) {
                if (classes.is_allow_check_in == true) {
                    llButtonCheckIn.isEnabled = true
                    llButtonCheckIn.setBackgroundTintHex(dataManager.buttonCheckInColor)
                } else {
                    tvCheckIn.text = dataManager.getDict(classes.enroll_condition?.code ?: "")
                    llButtonCheckIn.setBackgroundTintHex(classes.enroll_condition?.color ?: dataManager.blackColor)
                    llButtonCheckIn.isEnabled = classes.enroll_condition?.is_clickable ?: false
                }
            } else {
                // For "expired_on", the label is followed by the transaction's short end date,
                // both uppercased. The branch below can still replace this text when check-in is
                // not allowed.
                if (classes.enroll_condition?.code == "expired_on") {
                    val dateTimeEndString = DateTimeUtil.normalizeDateTime(classes.transaction?.datetime_end)
                    tvCheckIn.text = String.format("%s %s", dataManager.getDict(classes.enroll_condition?.code!!).uppercase(Locale.getDefault()), DateTimeUtil.formatDateTimeShort(dateTimeEndString).uppercase(Locale.getDefault()))
                }
                // Expiry here is checked on the class's own datetime_end, not on the transaction
                // end used for the label above.
                if (DateTimeUtil.isExpired(classes.datetime_end)) {
                    llButtonCheckIn.isEnabled = false
                    llButtonCheckIn.setBackgroundTintHex(dataManager.buttonDisableColor)
                } else {
                    if (classes.is_allow_check_in == true) {
                        llButtonCheckIn.isEnabled = true
                        llButtonCheckIn.setBackgroundTintHex(dataManager.buttonCheckInColor)
                    } else {
                        tvCheckIn.text = dataManager.getDict(classes.enroll_condition?.code ?: "")
                        llButtonCheckIn.isEnabled = false
                        llButtonCheckIn.setBackgroundTintHex(dataManager.buttonDisableColor)
                    }
                }
            }
        } else {
            // With no open transaction, the enroll condition alone sets the label, color and
            // clickability. enroll_condition and its code must be non-null on this path.
            tvCheckIn.text = dataManager.getDict(classes.enroll_condition?.code!!)
            llButtonCheckIn.setBackgroundTintHex(classes.enroll_condition!!.color)
            llButtonCheckIn.isEnabled = classes.enroll_condition!!.is_clickable
        }

        // The info icon marks a dependency-blocked class. onEnrollButtonClick sends taps on such a
        // class to onDependencyBlocked instead of opening the QR screen.
        if (classes.enroll_condition?.is_dependency == true) {
            itemView.findViewById<ImageView>(R.id.img_info).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.img_info).visibility = View.GONE
        }
        // The listener is attached in every state. A disabled view does not deliver clicks, so the
        // isEnabled values above decide whether this fires.
        llButtonCheckIn.setOnClickListener { view -> onEnrollButtonClick(view) }

        // The section shows only when both the global flag and showGamification are true. It is
        // hidden again when there are no criteria results. With the flag on but showGamification
        // false, the section is left as it was.
        if (dataManager.gamificationIsEnable) {
            if (showGamification) {
                val llGamification = itemView.findViewById<LinearLayout>(R.id.ll_gamification)
                llGamification.visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_gamification).setColorFilter(Color.parseColor(dataManager.headerBackgroundColor))
                if (criteria?.results.isNullOrEmpty()) {
                    llGamification.visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.img_criteriaDetail).visibility = View.GONE
                }
                val tvCurrent = itemView.findViewById<TextViewCustom>(R.id.tv_current)
                // Current points are grouped in US format, so 1234 becomes "1,234".
                // ChoiceFormatter picks the unit word for the integer point count.
                tvCurrent.text = String.format(
                    "%s %s %s",
                    dataManager.getDict("current"),
                    NumberFormat.getNumberInstance(Locale.US).format(criteria?.current_point ?: 0),
                    ChoiceFormatter.pickChoice(dataManager.getDict("point_unit"), criteria?.current_point?.toInt())
                )
                itemView.findViewById<ImageView>(R.id.img_criteriaDetail).setOnClickListener { view -> onCriteriaClick(view) }
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_gamification).visibility = View.GONE
        }

        // AvatarStackBinder fills up to four avatar slots plus the more view. The count label next
        // to them is built from the instructors dictionary entry and the list size.
        if (classes.instructor_list != null) {
            AvatarStackBinder.bindInstructorStack(
                itemView.context,
                itemView.findViewById<LinearLayout>(R.id.layout_avatar),
                itemView.findViewById<CircleImageView>(R.id.img_avatar_first),
                itemView.findViewById<CircleImageView>(R.id.img_avatar_second),
                itemView.findViewById<CircleImageView>(R.id.img_avatar_third),
                itemView.findViewById<CircleImageView>(R.id.img_avatar_fourth),
                itemView.findViewById<RelativeLayout>(R.id.rl_more),
                itemView.findViewById<TextViewCustom>(R.id.tv_more),
                classes.instructor_list!!
            )
            val tvAvatarNumber = itemView.findViewById<TextViewCustom>(R.id.tv_number)
            tvAvatarNumber.text = ChoiceFormatter.formatChoice(dataManager.getDict("instructors"), classes.instructor_list!!.size)
            tvAvatarNumber.setTextColorHex(dataManager.primaryColor)
        }

        // This runs after the binding above and hides the avatar row when the list is null or
        // instructors are disabled.
        if (classes.instructor_list == null || !dataManager.instructorIsEnabled) {
            itemView.findViewById<LinearLayout>(R.id.layout_avatar).visibility = View.GONE
        }

        val capacity = classes.capacity
        val successTransactionCount = classes.enroll_condition?.count_success_transaction
        // EnrollmentHelper uses capacity and the count of successful transactions to fill
        // tv_enroll and the unlimited views.
        EnrollmentHelper.updateEnrolledCount(
            capacity,
            successTransactionCount,
            dataManager,
            itemView.findViewById(R.id.tv_enroll),
            itemView.findViewById(R.id.ll_unlimited),
            itemView.findViewById(R.id.tv_unlimited)
        )

        val tvCancel = itemView.findViewById<TextViewCustom>(R.id.tv_cancel)
        tvCancel.setTextColorHex(dataManager.blackColor)
        // Combining flags with OR adds the underline and keeps the paint flags already set.
        tvCancel.paintFlags = tvCancel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Cancel takes precedence. When cancelling is allowed, the label is cancel_content whether
        // or not changing is allowed. change_class appears only when changing alone is allowed,
        // and otherwise the link is hidden. In every visible case the tap goes to onCancelClass.
        if (classes.is_allow_cancel && allowChangeClass) {
            tvCancel.visibility = View.VISIBLE
            tvCancel.text = dataManager.getDict("cancel_content")
        } else if (classes.is_allow_cancel) {
            tvCancel.visibility = View.VISIBLE
            tvCancel.text = dataManager.getDict("cancel_content")
        } else if (allowChangeClass) {
            tvCancel.visibility = View.VISIBLE
            tvCancel.text = dataManager.getDict("change_class")
        } else {
            tvCancel.visibility = View.GONE
        }
        tvCancel.setOnClickListener { view -> onCancelButtonClick(view) }

        // The playlist button depends on showGamification as well as the learning playlist flag.
        if (showGamification && dataManager.learningPlaylistIsEnable) {
            itemView.findViewById<LinearLayout>(R.id.ll_button_add_to_playlist).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.ll_button_add_to_playlist).setOnClickListener { view -> onAddToPlaylistClick(view) }
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_button_add_to_playlist).visibility = View.GONE
        }

        // The action bar is hidden only when both the playlist and check-in buttons are GONE. The
        // check-in button becomes GONE only when is_display_check_in_button is false.
        if (itemView.findViewById<LinearLayout>(R.id.ll_button_add_to_playlist).visibility == View.GONE &&
            llButtonCheckIn.visibility == View.GONE
        ) {
            itemView.findViewById<LinearLayout>(R.id.ll_layoutAction).visibility = View.GONE
        }
    }
}
