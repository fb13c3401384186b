/*
 * Fills one list row from a single class record and wires its taps. Construction runs the whole
 * binding at once, so each holder stays tied to the record it was built with. bindData turns the
 * record's fields and the DataManager feature flags into the visibility, text and colors of the
 * row's views. Every label comes from mDataManager.getDict and every color from a DataManager hex
 * string. bindClickListeners then sends the cancel, enroll and playlist taps to the callbacks
 * passed into the constructor, and the points icon opens CriteriaDetailActivity.
 */
package app.ui.classes2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.Refreshable
import com.talsazo.hrd.util.TagViewBuilder

import con.conicle.aia.betogether.R

import com.google.android.flexbox.FlexboxLayout
import de.hdodenhof.circleimageview.CircleImageView

import app.ui.AvatarStackBinder
import app.ui.ChoiceFormatter

import style.loadCircularImage
import style.setGradientColorHex
import style.setImageTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex

import java.text.NumberFormat
import java.util.Locale

/**
 * The row is built for one Classes record and never rebinds to another. The context must be an
 * Activity, because it is cast to one at construction and later used to start the criteria detail
 * screen.
 */
class ClassItemViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mClasses: Classes,
    private val cancelClassClickListener: Refreshable,
    private val enrollClickListener: Dismissible,
    private val criteria: Criteria?,
    private val showCriteriaResults: Boolean,
    private val tagClickListener: TagViewBuilder.TagClickListener,
    private val addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener,
    private val allowChangeClass: Boolean
) :
    RecyclerView.ViewHolder(
        itemView
    ) {
        
    /**
     * Set to the size of tag_event_type_list in bindData. Together with tagEventTypeStart it gives
     * the range that addTagTypes receives.
     */
    private var tagEventTypeCount = 0
    /**
     * Taken once at construction, with 0 when instructor_list is null. It feeds the pluralised
     * instructor label, so it always matches the list captured with this record.
     */
    private var instructorCount = mClasses.instructor_list?.size ?: 0
    /**
     * Never changed in this class, so addTagTypes always gets a start of 0.
     */
    private var tagEventTypeStart = 0
    /**
     * The cast throws ClassCastException at construction if the context is not an Activity.
     */
    private val activity = context as Activity

    /**
     * bindData must run before bindClickListeners. bindData sets the visibility, text and enabled
     * state that the listeners work with, and bindClickListeners may then hide the playlist
     * button.
     */
    init {
        bindData()
        bindClickListeners()
    }

    fun bindClickListeners() {
        // The playlist button works only when criteria results are shown and playlists are
        // enabled; in every other case it is hidden. A missing content type is sent as id 0.
        if (showCriteriaResults && mDataManager.learningPlaylistIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).setOnClickListener { addToPlaylistListener.onAddToPlaylistClicked(mClasses.content_type?.id ?: 0, mClasses.id) }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).visibility = View.GONE
        }
        // The tap only calls refresh. Whether the button is shown, and whether it reads as cancel
        // or change, is decided in bindData.
        itemView.findViewById<TextViewCustom>(ViewIds.btnCancelClass).setOnClickListener { cancelClassClickListener.refresh() }
        // The listener is always set. Taps stop reaching dismiss2 when bindData disables the
        // button because the enroll condition is not clickable.
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setOnClickListener { enrollClickListener.dismiss2() }
    }

    fun bindData() {
        // The normalised values are used for the same-date check. The raw strings also go to
        // bindDateView next to them.
        val startDate = DateTimeUtil.normalizeDateTime(mClasses.datetime_start)
        val endDate = DateTimeUtil.normalizeDateTime(mClasses.datetime_end)

        itemView.findViewById<ImageView>(ViewIds.imgCover).loadCircularImage(mClasses.image)
        DateTimeUtil.bindDateView(mClasses.datetime_start, startDate, itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart))
        if (mClasses.datetime_start.isNullOrEmpty()) {
            // INVISIBLE keeps the start-date block's space in the layout. The end-date block below
            // is removed with GONE instead.
            itemView.findViewById<RelativeLayout>(ViewIds.layoutDateStart).visibility = View.INVISIBLE
        }

        DateTimeUtil.bindDateView(mClasses.datetime_end, endDate, itemView.findViewById<TextViewCustom>(ViewIds.tvDateEnd))
        if (mClasses.datetime_end.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutDateEnd).visibility = View.GONE
        }

        // When both ends fall on the same day, only the start date is shown, even if an end time
        // was present.
        if (DateTimeUtil.isSameDate(startDate, endDate)) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutDateEnd).visibility = View.GONE
        }
        // The tag-type section appears only for a non-empty list. Because of that check, the later
        // non-null assertions on extra and the list hold on the same read.
        if (!mClasses.extra?.tag_event_type_list.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTagType).text =
                "${mDataManager.getDict("tag_type")}:"
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagType).visibility = View.VISIBLE
            tagEventTypeCount = mClasses.extra?.tag_event_type_list!!.size
            TagViewBuilder(itemView.context).addTagTypes(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag), mClasses.extra?.tag_event_type_list!!, tagEventTypeStart, tagEventTypeCount, mDataManager)
        }


        if (!mClasses.tag_list.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTag).text =
                "${mDataManager.getDict("tag")}:"
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
            // Only the content-tag container is cleared before tags are added, so it does not keep
            // earlier children.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()
            TagViewBuilder(itemView.context).addTagContents(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2), mClasses.tag_list, mDataManager, tagClickListener)
        }

        // Because the flag is compared with true, only an explicit true shows the cluster line,
        // and an empty cluster name hides it. The school check below follows the same rule.
        if(mDataManager.tagContentCluster == true && mClasses.extra?.tag_content_cluster?.name.isNullOrEmpty().not()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCluster).visibility = View.VISIBLE
            // Html.fromHtml makes only the label bold. For example, "<b>Cluster:</b> North" shows
            // "Cluster:" in bold, followed by "North".
            itemView.findViewById<TextViewCustom>(ViewIds.tvCluster).text = Html.fromHtml("<b>${mDataManager.getDict("cluster")}:</b> ${mClasses.extra?.tag_content_cluster?.name ?: ""}")
        }

        if(mDataManager.tagContentSchool == true && mClasses.extra?.tag_content_school?.name.isNullOrEmpty().not()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSchool).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvSchool).text = Html.fromHtml("<b>${mDataManager.getDict("school")}:</b> ${mClasses.extra?.tag_content_school?.name ?: ""}")
        }

        if (mClasses.content_level?.name.isNullOrEmpty().not()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentLevel).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentLevel).text = Html.fromHtml("<b>${mDataManager.getDict("content_level")}:</b> ${mClasses.content_level?.name}")
        }

        // The title prefers the event program's name, then the class's own name, then an empty
        // string.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mClasses.event_program?.name ?: mClasses.name ?: ""
        if (mClasses.batch.isNullOrEmpty().not()) {
            // For batch "3", " (3)" is appended to the title. The gray span covers the whole
            // appended string, including its leading space.
            val string = SpannableString(String.format(" (%s)", mClasses.batch))
            string.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(itemView.context, R.color.gray)
                ), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(string)
        }
        // The event line shows the class name even when that name has already become the title
        // through the fallback above.
        if (mClasses.name.isNullOrEmpty().not()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvEvent).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvEvent).text = "${mDataManager.getDict("event")}: ${mClasses.name}"
        }

        if (mDataManager.providerIsEnabled){
            mClasses.provider?.name?.let { providerName ->
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = Html.fromHtml("<b>${mDataManager.getDict("content_provider")}:</b> ${providerName}")
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
            }
        }

        mClasses.category?.name?.let { categoryName ->
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = Html.fromHtml("<b>${mDataManager.getDict("category")}:</b> ${categoryName}")
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
        }

        // The text and outline color are set first. A null or empty code then removes the whole
        // badge.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).run {
            text =
                "${mDataManager.getDict("id")} : ${mClasses.code}"
            setTextColorHex(mDataManager.contentEventColor)
            setStrokeAndColorHex(2, mDataManager.contentEventColor)
            if (mClasses.code.isNullOrEmpty()) {
                visibility = View.GONE
            }
        }

        itemView.findViewById<ImageView>(ViewIds.iconDuration).setImageTintHex(mDataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).run {
            setTextColorHex(mDataManager.primaryColor)
            // A null duration removes the whole duration block. Otherwise the value is turned into
            // an Int before it is formatted.
            if (mClasses.duration == null) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
            } else {
                text = DateTimeUtil.formatDuration(mDataManager, mClasses.duration.toInt())
            }
        }

        // The avatar stack and the count label are filled only when the list exists. The label
        // uses instructorCount, which was taken at construction.
        if(mClasses.instructor_list != null) {
            AvatarStackBinder.bindInstructorStack(
                context = itemView.context,
                layoutImageStack = itemView.findViewById<LinearLayout>(ViewIds.layoutImageStack),
                img1 = itemView.findViewById<CircleImageView>(ViewIds.imgStack1),
                img2 = itemView.findViewById<CircleImageView>(ViewIds.imgStack2),
                img3 = itemView.findViewById<CircleImageView>(ViewIds.imgStack3),
                img4 = itemView.findViewById<CircleImageView>(ViewIds.imgStack4),
                layoutImageStack4 = itemView.findViewById<RelativeLayout>(ViewIds.layoutImageStack4),
                tvSize = itemView.findViewById<TextViewCustom>(ViewIds.tvAmount),
                mInstructorList = mClasses.instructor_list
            )

            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorAmount).run {
                text = ChoiceFormatter.formatChoice(mDataManager.getDict("instructors"), instructorCount)
                setTextColorHex(mDataManager.primaryColor)
            }
        }
        // This runs after the binding above, so turning off the instructor feature hides a stack
        // that was already filled.
        if (mClasses.instructor_list == null || mDataManager.instructorIsEnabled.not()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutImageStack).visibility = View.GONE
        }

        // enroll_condition and its code must be non-null here. The code is used as a dictionary
        // key, and the looked-up text becomes the label.
        itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollCondition).text = mDataManager.getDict(mClasses.enroll_condition?.code!!)

        // For the "expired_on" condition, a space and the short date-time of
        // transaction.datetime_end are added after that label.
        if (mClasses.enroll_condition!!.code == "expired_on") {
            val expiredOn =
                DateTimeUtil.formatDateTimeShort(DateTimeUtil.normalizeDateTime(mClasses.transaction?.datetime_end))
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollCondition).append(" $expiredOn")
        }

        // The button's gradient comes from the condition's color. A false is_clickable disables
        // the button, so the enroll listener is never called.
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).run {
            setGradientColorHex(mClasses.enroll_condition!!.color)
            isEnabled = mClasses.enroll_condition!!.is_clickable
        }

        // The dependency icon is set both ways, so its visibility always follows is_dependency.
        if (mClasses.enroll_condition!!.is_dependency) {
            itemView.findViewById<ImageView>(ViewIds.iconDependency).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.iconDependency).visibility = View.GONE
        }

        EnrollmentHelper.showOpenEnrollment(
            period = mClasses.enroll_condition!!.schedule,
            mDataManager = mDataManager,
            tvOpenEnrollment = itemView.findViewById<TextViewCustom>(ViewIds.tvOpenEnrollment)
        )

        // Capacity and the count of successful transactions go to the helper, which fills the
        // enrolled text and the unlimited block.
        EnrollmentHelper.updateEnrolledCount(
            place = mClasses.capacity,
            enrolledCount = mClasses.enroll_condition!!.count_success_transaction,
            mDataManager = mDataManager,
            tvEnrolled = itemView.findViewById<TextViewCustom>(ViewIds.tvEnrolled),
            layoutUnlimited = itemView.findViewById<LinearLayout>(ViewIds.layoutUnlimited),
            tvUnlimited = itemView.findViewById<TextViewCustom>(ViewIds.tvUnlimited)
        )

        // This count must be non-null. When it is 4, the line reads as the waiting-for-approval
        // text followed by " 4".
        if (mClasses.enroll_condition!!.count_waiting_approve_transaction!! > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvWaitingApproval).run {
                visibility = View.VISIBLE
                text = "${mDataManager.getDict("waiting_for_approval")} ${mClasses.enroll_condition!!.count_waiting_approve_transaction}"
            }
        }

        itemView.findViewById<TextViewCustom>(ViewIds.btnCancelClass).setTextColorHex(mDataManager.blackColor)
        // OR-ing in the underline flag keeps any paint flags the view already had.
        itemView.findViewById<TextViewCustom>(ViewIds.btnCancelClass).paintFlags = itemView.findViewById<TextViewCustom>(ViewIds.btnCancelClass).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // If cancelling is allowed, the button reads "cancel_content" whether or not changing is
        // allowed. It reads "change_class" only when changing is allowed alone, and it is hidden
        // when neither is allowed.
        if (mClasses.is_allow_cancel && allowChangeClass) {
            itemView.findViewById<TextViewCustom>(ViewIds.btnCancelClass).run {
                visibility = View.VISIBLE
                text = mDataManager.getDict("cancel_content")
            }
        } else if (mClasses.is_allow_cancel) {
            itemView.findViewById<TextViewCustom>(ViewIds.btnCancelClass).run {
                visibility = View.VISIBLE
                text = mDataManager.getDict("cancel_content")
            }
        } else if (allowChangeClass){
            itemView.findViewById<TextViewCustom>(ViewIds.btnCancelClass).run {
                visibility = View.VISIBLE
                text = mDataManager.getDict("change_class")
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.btnCancelClass).visibility = View.GONE
        }

        // When gamification is on but showCriteriaResults is false, the points block's visibility
        // is left as it was.
        if (mDataManager.gamificationIsEnable) {
            if (showCriteriaResults) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.iconPoint).setColorFilter(Color.parseColor(mDataManager.headerBackgroundColor))
                // A null or empty result list hides both the points block and the detail icon,
                // even though they were just made visible.
                if (criteria?.results.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.iconCriteriaDetail).visibility = View.GONE
                }
                // US grouping is used. A total_point of 12345 shows the "total" text, then
                // "12,345", then the unit that pickChoice selects. Without criteria the number
                // shows 0, and pickChoice receives null.
                itemView.findViewById<TextViewCustom>(ViewIds.tvPoint).text =
                    "${mDataManager.getDict("total")} ${
                        NumberFormat.getNumberInstance(Locale.US).format(criteria?.total_point ?: 0L)
                    } ${ChoiceFormatter.pickChoice(mDataManager.getDict("point_unit"), criteria?.total_point?.toInt())}"

                // The results check is repeated when tapped, so the detail screen opens only for
                // non-empty results. It receives the "event.event" key and this class's id.
                itemView.findViewById<ImageView>(ViewIds.iconCriteriaDetail).setOnClickListener {
                    if (criteria?.results?.isNotEmpty()!!) {
                        CriteriaDetailActivity.start(
                            activity,
                            mDataManager,
                            criteria,
                            "event.event",
                            mClasses.id
                        )
                    }
                }
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
        }

    }

}
