/*
 * Fills one recycler card from a content detail and routes taps on it to optional click listeners.
 * bindContent picks the detail, from the playlist wrapper first and the direct content second. It
 * then calls bindDetail, which writes the image, title, type badge, category, progress, date box
 * and an info line. The info line depends on the content type code. Only after bindDetail returns
 * does bindContent set the final card click behaviour, which replaces the listener bindDetail
 * installed on the same itemView. Every view is looked up by ViewIds on each bind, so all state
 * lives in the views themselves.
 */
package app.content.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.ProgressColorUtils
import com.talsazo.hrd.util.ResultListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import org.json.JSONObject
import style.loadCircularResourceImage
import style.setBackgroundDominantColor
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintHex
import style.setTextColorHex
import kotlin.math.roundToInt

/**
 * ContentCardViewHolder - ViewHolder for rendering a content card.
 *
 * Handles both playlist content and direct material content.
 * Displays content title, image, type icon, category, progress, date, and event-specific fields.
 *
 * @param itemView The card view
 * @param mDataManager DataManager for translations and colors
 * @param contentListener Optional listener for card click events
 * @param statusListener Optional listener for status/attendance click events
 */
class ContentCardViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: com.talsazo.hrd.data.DataManager,
    private val contentListener: MultiTypeClickListener? = null,
    private val statusListener: ResultListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binds content data to the card views.
     *
     * @param playlistContent Optional playlist content wrapper
     * @param content Optional direct material content (fallback when playlistContent has no content)
     * @param headerTitle If non-null, shows a header section with this title and disables card clicks
     */
    fun bindContent(
        playlistContent: PlaylistContentSetting? = null,
        content: BaseContentCardDetail? = null,
        headerTitle: String? = null
    ) {
        // The playlist wrapper's content wins; the direct content is used only when
        // playlistContent is null or carries no content.
        val contentData = playlistContent?.content ?: content

        if (contentData != null) {
            // Must run before the click setup below, because bindDetail also sets a click listener
            // on itemView and the branches below overwrite it.
            bindDetail(contentData)
            // Setup click listener
            itemView.apply {
                // A non-null headerTitle switches to header mode: the title is looked up through
                // getDict and shown, and the card takes no taps.
                if (headerTitle != null) {
                    // Header mode: show header section
                    findViewById<TextViewCustom>(ViewIds.tvHeader).text = mDataManager.getDict(headerTitle)
                    findViewById<ConstraintLayout>(ViewIds.layoutHeader).visibility = View.VISIBLE
                    // Disable card click in header mode
                    setOnClickListener(null)
                } else {
                    // Normal mode: hide header section, allow card click
                    findViewById<ConstraintLayout>(ViewIds.layoutHeader).visibility = View.GONE
                    // Replaces the listener set at the end of bindDetail. It sends the same
                    // content-listener callback, then also notifies statusListener when one is
                    // present.
                    setOnClickListener {
                        val contentId = contentData?.id ?: 0
                        // The type id falls back from the content's own type to its eventProgram's
                        // type, then to 0; for example, a class with only
                        // eventProgram.contentType.id = 5 reports 5.
                        val contentTypeId = contentData?.contentType?.id
                            ?: contentData?.eventProgram?.contentType?.id ?: 0
                        val contentTypeCode = contentData?.contentType?.code
                            ?: contentData?.eventProgram?.contentType?.code ?: ""

                        // The trailing false and 1 are passed as given, identical to the call in
                        // details.
                        contentListener?.onMultiTypeItemClicked(contentId, ContentTypeLite(id = contentTypeId, code = contentTypeCode), false, 1)

                        // Unlike the code built above, this passes only the content's own type
                        // code, so it is null when only eventProgram carries a type.
                        statusListener?.onResult(contentData.id, contentData.contentType?.code)
                    }
                }
            }
        } else {
            // Hide card if no content
            itemView.findViewById<CardView>(ViewIds.cardContent).visibility = View.GONE
        }
    }

    /**
     * Binds a BaseContentCardDetail to the card views.
     *
     * @param detail The material content object
     */
    private fun bindDetail(detail: BaseContentCardDetail) {
        itemView.apply {
            val txt_title: TextViewCustom = findViewById(ViewIds.tvTitle)
            val img_card: ImageView = findViewById(ViewIds.imgItem)
            // The same image URL feeds both the card picture and the dominant-colour background of
            // the gradient view.
            img_card.loadImage(detail.image)
            txt_title.text = (detail.name)
            val imv_gradient: ImageView = findViewById(ViewIds.imgItemBackground)
            imv_gradient.setBackgroundDominantColor(detail.image)

            // Set content type label and icon
            val contentTypeCode = detail.contentType?.code ?: detail.eventProgram?.contentType?.code ?: ""
            // The icon depends on the code, the type and the learningPathType together. Two
            // learning paths with different learningPathType values may therefore get different
            // icons.
            val iconRes = ContentTypeHelper.getContentIconRes(contentTypeCode, detail.type, detail.learningPathType)

            val typeLabel = ContentTypeHelper.getContentTypeLabel(mDataManager, contentTypeCode, detail.type)

            // The value from getContentTypeLabel is used as the hex colour for both the icon tint
            // and the label text. The label text itself comes from getDict of the type code.
            findViewById<ImageView>(ViewIds.icType_layoutType).loadCircularResourceImage(iconRes)
            findViewById<ImageView>(ViewIds.icType_layoutType).setImageTintHex(typeLabel)
            findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColorHex(typeLabel)
            findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mDataManager.getDict(contentTypeCode)

            // Set category
            if(detail.category != null){
                // A category may arrive as a plain String, which is shown directly, or as some
                // other object that needs converting.
                if(detail.category is String){
                    findViewById<TextViewCustom>(ViewIds.tvCategory).setText(LabelUtils().formatBullet(detail.category))
                }
                else {

                    val gson = Gson()
                    // Serialising with Gson and reparsing as Category reads the name from whatever
                    // runtime shape the category has, as long as it serialises to a JSON object
                    // with a name field.
                    val dataJson = JSONObject(gson.toJson(detail.category))
                    val categoryResponse = gson.fromJson<Category>(dataJson.toString(), object : TypeToken<Category>() {}.type)
                    findViewById<TextViewCustom>(ViewIds.tvCategory).setText(LabelUtils().formatBullet(categoryResponse.name))
                }
            }else{
                // Cleared explicitly so a recycled card never keeps a previous item's category.
                findViewById<TextViewCustom>(ViewIds.tvCategory).setText("")
            }

            // Set progress and apply progress color
            val t_data = detail.transaction
            val p_data = detail.progress
            // Status is read first from transaction.progress, then from the transaction itself,
            // then from detail.progress, then 0. For example, transaction.progress.status null
            // with transaction.status 2 gives 2.
            val progressValue = t_data?.progress?.status ?: t_data?.status ?: p_data?.status ?: 0

            val percent = t_data?.progress?.percent ?: p_data?.percent ?: 0f
            // Rounded to the nearest whole number for display, so 66.6 becomes 67.
            val roundedPercent = percent.roundToInt()

            val status_label = t_data?.progress?.status_label ?: t_data?.status_label ?: p_data?.status_label ?: ""
            // The colour comes from the status, not the percent, so two cards at the same percent
            // can differ in colour.
            ProgressColorUtils.updateProgressStatusPartial(
                progressBar = findViewById<ProgressBar>(ViewIds.progressBar),
                mDataManager = mDataManager,
                tvPercent = findViewById(ViewIds.tvProgress),
                tvInfo = findViewById(ViewIds.tvStatus),
                color = ColorShadeUtils.getProgressColor(mDataManager, progressValue),
                percent = roundedPercent,
                status = mDataManager.getDict(status_label)
            )


            // Content date display if event start date has value it will load to the date box else hide
            val contentStartDate = detail.datetimeStart
            // An empty string is treated like null, and the date box is hidden.
            if (!contentStartDate.isNullOrEmpty()) {
                // Normalize date format
                val normalizedDate = DateTimeUtil.normalizeDateTime(contentStartDate)

                // Show date box
                findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE

                // Extract day of month
                val day = DateTimeUtil.formatDayOfMonth(normalizedDate)
                // Day and month are both derived from the same normalised date, so the two boxes
                // always describe one date.
                findViewById<TextViewCustom>(ViewIds.tvDay).text = day

                // Extract month abbreviation
                val month = DateTimeUtil.formatMonthShort(normalizedDate)
                findViewById<TextViewCustom>(ViewIds.tvMonth).text = month

                // Tint date box background with primary color
                findViewById<View>(ViewIds.layout_date).setBackgroundTintHex(mDataManager.getPrimaryColor())
            } else {
                // Hide date box if no start date
                findViewById<View>(ViewIds.layout_date).visibility = View.GONE
            }

            // Each branch fills the info row for one type code. Codes not listed here, including
            // the empty fallback, leave the info row as it was.
            when (contentTypeCode) {
                "course.course" ->{
                    findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_total_time)
                    // A duration of null or 0 shows the no_expiry text instead of a time.
                    if (detail.duration != 0 && detail.duration != null) {
                        when (detail.duration) {
                            is Number -> {
                                val duration = detail.duration
                                findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(LabelUtils().formatDuration(duration.toInt(),mDataManager))
                            }
                            is String -> {
                                val duration = detail.duration
                                // String durations are shown after trimHourPrefix rather than
                                // through formatDuration.
                                findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(DateTimeUtil.trimHourPrefix(duration))
                            }
                        }

                    }else {
                        findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(mDataManager.getDict("no_expiry"))
                    }
                }
                "event_program.eventprogram" ->{
                    // A content_id of null or 0 means no class is chosen yet. The bar and status
                    // are hidden, and the percent text view is reused to show the select_class
                    // prompt.
                    if (detail.progress?.content_id == null || detail.progress?.content_id == 0) {
                        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                        findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
                        findViewById<TextViewCustom>(ViewIds.tvProgress).text = mDataManager.getDict("select_class")
                    } else {
                        // Set back to visible because a recycled card may have hidden these in the
                        // branch above.
                        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                        findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE

                        // When a class is under event program (content).
                        val event: Content.Event? =
                            detail.eventList?.firstOrNull { it.id== detail.progress?.content_id }

                        // Overrides the type badge set earlier so the card shows as a class, using
                        // the event colour instead of the type label colour.
                        findViewById<ImageView>(ViewIds.icType_layoutType).loadCircularResourceImage(R.drawable.ic_v2_class)
                        findViewById<ImageView>(ViewIds.icType_layoutType).setImageTintHex(mDataManager.getContentEventColor())
                        findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColorHex(mDataManager.getContentEventColor())
                        findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mDataManager.getDict("event.event")



                        // Change classes (content under event program) date format and display
                        val startDate = event?.datetime_start
                        // Here the date box shows the chosen class's start date rather than
                        // detail.datetimeStart, overwriting whatever the generic date step wrote.
                        val normalizedDate = DateTimeUtil.normalizeDateTime(startDate)
                        findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
                        findViewById<TextViewCustom>(ViewIds.tvDay ).text = DateTimeUtil.formatDayOfMonth(normalizedDate)
                        findViewById<TextViewCustom>(ViewIds.tvMonth).text = DateTimeUtil.formatMonthShort(normalizedDate)
                        // Tint date box background with primary color
                        findViewById<View>(ViewIds.layout_date).setBackgroundTintHex(mDataManager.getPrimaryColor())

                        // Change classes (content under event program) name and hide time icon
                        findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text = (event?.name)
                        // The class name takes the info text, so the time icon is hidden.
                        findViewById<ImageView>( ViewIds.icInfo_layoutInfo).visibility = View.GONE
                    }
                }
                "activity.activity" ->{
                    findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_event)
                    // Only a positive durationExpire is formatted; 0 or a negative value shows
                    // no_expiry.
                    if (detail.durationExpire > 0) {
                        findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(LabelUtils().formatDuration(detail.durationExpire,mDataManager))
                    }else {
                        findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(mDataManager.getDict("no_expiry"))
                    }
                }
                "learning_path.learningpath" ->{
                    // learningPathType 1 shows a start–end date range like an exam. Any other
                    // value shows a duration like a course.
                    if(detail.learningPathType == 1){
                        findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_event)
                        // Both ends are required; if either date is null, no_expiry is shown.
                        if (detail.datetimeStart != null && detail.datetimeEnd != null) {
                            val startDate = DateTimeUtil.normalizeDateTime(detail.datetimeStart)
                            val endDate = DateTimeUtil.normalizeDateTime(detail.datetimeEnd)
                            findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(DateTimeUtil.formatDateRange(startDate,endDate))
                        }

                        else {
                            findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(mDataManager.getDict("no_expiry"))
                        }
                    }
                    else {
                        findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_total_time)
                        if (detail.duration != 0 && detail.duration != null) {
                            when (detail.duration) {
                                is Number -> {

                                    val duration = detail.duration
                                    findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(LabelUtils().formatDuration(duration.toInt(),mDataManager))
                                }

                                is String -> {

                                    val duration = detail.duration
                                    findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(DateTimeUtil.trimHourPrefix(duration))
                                }
                            }
                        }
                        else {
                            findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(mDataManager.getDict("no_expiry"))
                        }
                    }
                }
                "exam.exam" ->{
                    findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_event)
                    if (detail.datetimeStart != null && detail.datetimeEnd != null) {
                        val startDate = DateTimeUtil.normalizeDateTime(detail.datetimeStart)
                        val endDate = DateTimeUtil.normalizeDateTime(detail.datetimeEnd)
                        findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(DateTimeUtil.formatDateRange(startDate,endDate))
                    }
                    else {
                        findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(mDataManager.getDict("no_expiry"))
                    }
                }
                "survey.survey" ->{
                    findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_event)
                    // Surveys take their range from contentPeriodDoing, not from the detail's own
                    // dates. The !! reads below rely on this check of the same property.
                    if (detail.contentPeriodDoing?.datetimeEnd != null && detail.contentPeriodDoing?.datetimeStart != null) {
                        val startDate = DateTimeUtil.normalizeDateTime(detail.contentPeriodDoing!!.datetimeStart)
                        val endDate = DateTimeUtil.normalizeDateTime(detail.contentPeriodDoing!!.datetimeEnd)
                        findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(DateTimeUtil.formatDateRange(startDate,endDate))
                    }
                    else {
                        findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).setText(mDataManager.getDict("no_expiry"))
                    }
                }
                "event.event", "event.session" ->{

                    // For events the program name becomes the title, replacing detail.name set
                    // earlier, and the event's own name moves to the info line.
                    findViewById<TextViewCustom>(ViewIds.tvTitle).text = detail.eventProgram?.name
                    findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text = detail.name

                    // Hide time icon for event
                    findViewById<ImageView>( ViewIds.icInfo_layoutInfo).visibility = View.GONE
                }

            }

            // Without a statusListener the status layout is left untouched.
            if (statusListener != null) {
                // For example, an event_program with a non-null progress shows the status row,
                // while a course never does.
                val statusVisibility = when (contentTypeCode) {
                    "event.session" -> View.VISIBLE
                    "event.event" -> View.VISIBLE
                    "event_program.eventprogram" -> {
                        if (detail.progress == null) View.GONE else View.VISIBLE
                    }
                    else -> View.GONE
                }
                findViewById<View>(ViewIds.layoutStatus).visibility = statusVisibility
            }

            // This click listener is overwritten by bindContent once bindDetail returns, so it
            // only stays in effect if bindDetail is called on its own.
            setOnClickListener{
                // Passes the code computed at the start of bindDetail, which already includes the
                // eventProgram fallback.
                details(detail, this@ContentCardViewHolder, contentTypeCode, it)
            }

        }

    }

    /**
     * Reports a card click to the content listener.
     */
    private fun details(
        content: BaseContentCardDetail,
        holder: ContentCardViewHolder,
        contentTypeCode: String,
        view: View?
    ) {
        val contentId = content.id
        // The type id uses the same fallback as bindContent: the content's own type, then
        // eventProgram's, then 0.
        val contentTypeId = content?.contentType?.id ?: content?.eventProgram?.contentType?.id ?: 0
        // Goes through the given holder's listener, and nothing happens when contentListener is
        // null.
        holder.contentListener?.onMultiTypeItemClicked(
            contentId,
            ContentTypeLite(id = contentTypeId, code = contentTypeCode),
            false,
            1
        )
    }

}
