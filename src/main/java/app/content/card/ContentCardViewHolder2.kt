/*
 * Binds one content card in a RecyclerView list from a BaseContentCardDetail, which may come
 * wrapped in a PlaylistContentSetting. bindContent picks the item, calls bindCard to fill the
 * views, and then either shows a permission overlay or attaches a click handler. bindCard fills
 * the shared fields: image, type icon and label, category, start date, name and provider. It then
 * resets the rows that only some types change and fills the info and review rows through a branch
 * on the content-type code. A tap goes through onItemClick to the optional MultiTypeClickListener,
 * using the same code fallback as bindCard.
 */
package app.content.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import org.json.JSONObject
import style.loadCircularResourceImage
import style.setBackgroundDominantColor
import style.loadImage
import style.setBackgroundColorRes
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setImageTintRes
import style.setTextColorHex
import style.setTextColorRes
import style.setImageDrawableRes
import app.ui.ChoiceFormatter

/**
 * Keeps only dataManager and listener. Everything the card shows comes from the item passed to
 * bindContent and from dataManager's dictionary texts and colors, and every view is looked up by
 * id again on each bind.
 */
class ContentCardViewHolder2(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val listener: MultiTypeClickListener?,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Either argument may be null. bindCard runs before the permission check, so the card content
     * is filled even when the overlay ends up covering it.
     */
    fun bindContent(
        contentSetting: PlaylistContentSetting? = null,
        content: BaseContentCardDetail? = null,
    ) {
        // The setting's own content takes precedence over the passed content
        val item = contentSetting?.content ?: content ?: run {
            // When no item can be found, the whole card is hidden and the method returns before
            // anything else is bound.
            itemView.findViewById<CardView>(ViewIds.cardItem).visibility = View.GONE;
            return
        }

        bindCard(item)

        // With no setting, both arguments are null. A non-null result is a dictionary key, which
        // is passed to getDict for the overlay text.
        val permissionError = PlaylistActions.getInviteLoadError(
            contentSetting?.isPermission,
            contentSetting?.isDisplay
        )

        // Event program cards never get the overlay, even when there is an error; they take the
        // else path and stay clickable.
        if (permissionError != null && item.contentType?.code != "event_program.eventprogram") {
            itemView.findViewById<TextViewCustom>(ViewIds.tvPermission).text = dataManager.getDict(permissionError)
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutPermission).visibility = View.VISIBLE
            // Clearing the listener makes a blocked card ignore taps, even when a recycled holder
            // had a click listener from an earlier bind.
            itemView.setOnClickListener(null)
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutPermission).visibility = View.GONE
            // The lambda captures this item, so the listener reports the content that was bound in
            // this call.
            itemView.setOnClickListener { onItemClick(this, item, it) }
        }
    }

    /**
     * Writes the shared fields on every call so it can run on a recycled holder. The when at the
     * end only changes the info row, the review row, the event status label and the subtitle.
     */
    private fun bindCard(item: BaseContentCardDetail) {
        // The badge is hidden on every bind, and no branch below shows it.
        itemView.findViewById<TextViewCustom>(ViewIds.tvBadge).visibility = View.GONE

        itemView.findViewById<ImageView>(ViewIds.imgItem)
            .loadImage(item.image)

        // Gray is applied first so the background does not keep a color taken from an earlier
        // item's image before setBackgroundDominantColor works on the new one.
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
            .setBackgroundColorRes(R.color.gray)

        itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
            .setBackgroundDominantColor(item.image)

        // The item's own content type wins; if it has none, the type of its eventProgram is used.
        // An empty code matches no branch of the when below, so such a card keeps only the reset
        // state.
        val code =
            item.contentType?.code
                ?: item.eventProgram?.contentType?.code
                ?: ""
        // The icon and the color are chosen from the code and the item's type, and
        // learningPathType also affects the icon. The same color tints the type icon and its
        // label.
        val iconRes = ContentTypeHelper.getContentIconRes(code, item.type, item.learningPathType)
        val color = ContentTypeHelper.getContentColor(dataManager, code, item.type)

        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).loadCircularResourceImage(iconRes)
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageTintHex(color)
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColorHex(color)
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
            ContentTypeHelper.getContentTypeLabel(dataManager, code, item.type)

        // A category may be either a plain string or a structured object, and each form is handled
        // separately.
        item.category?.let {
            if (it is String) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                    LabelUtils().formatBullet(it)
            } else {
                // A non-string category is serialized back to JSON and read again as a Category
                // through CategoryTypeToken. JSONObject throws if that JSON is not an object, for
                // example a list or a number.
                val jsonString = Gson().toJson(it)
                val jsonObject = JSONObject(jsonString)
                val categoryType = CategoryTypeToken().type
                val category = Gson().fromJson<Category>(jsonObject.toString(), categoryType)
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                    LabelUtils().formatBullet(category.name)
            }
        } ?: run {
            // A null category clears the text so a recycled holder does not show an earlier item's
            // category.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
        }

        val startDate = item.datetimeStart

        // The date badge appears only for a non-empty start. The raw value is normalized once, and
        // both the day number and the short month are read from that normalized string.
        if (!startDate.isNullOrEmpty()) {
            val dateString = DateTimeUtil.normalizeDateTime(startDate)
            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDay).text =
                DateTimeUtil.formatDayOfMonth(dateString) // Day
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).text =
                DateTimeUtil.formatMonthShort(dateString) // Month
            // The badge is tinted with the primary color from dataManager on every bind.
            itemView.findViewById<View>(ViewIds.layout_date)
                .setBackgroundTintHex(dataManager.getPrimaryColor())
        } else {
            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = item.name

        // Uses the same string-or-object handling as category. A string goes through
        // formatByAuthor, while an object's name is shown unchanged.
        item.provider?.let {
            if (it is String) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text =
                    LabelUtils().formatByAuthor(it, dataManager)
            } else {
                val jsonString = Gson().toJson(it)
                val jsonObject = JSONObject(jsonString)
                val providerType = ProviderTypeToken().type
                val provider = Gson().fromJson<ContentProvider>(jsonObject.toString(), providerType)
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = provider.name
            }
        } ?: run {
            // A null provider clears the text for the same recycling reason as the category.
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = ""
        }


        itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutExtraInfo).visibility =
            View.GONE
        itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvSubName).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).visibility = View.VISIBLE

        // Views whose visibility only some cases change are reset above so a recycled holder does
        // not keep an earlier type's state; tvSubName is made visible only for events, and the
        // info icon and text are hidden only there.
        when (code) {
            "course.course" -> {

                // Courses show their total time in the info row.
                itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                    .setImageDrawableRes(R.drawable.ic_v2_total_time)
                // Only null, or a value equal to the Int 0, gives no_expiry; a Double 0.0 is not
                // equal to Int 0 and reaches the Number branch. There toInt truncates, so 90.7
                // reaches formatDuration as 90. A string duration goes through trimHourPrefix
                // instead.
                when (val duration = item.duration) {
                    0, null -> {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                            dataManager.getDict("no_expiry")
                    }

                    is Number -> {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                            LabelUtils().formatDuration(
                                duration.toInt(),
                                dataManager
                            )
                    }

                    is String -> {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                            DateTimeUtil.trimHourPrefix(duration)
                    }
                }

                // The review row appears only when isReview is exactly true, so a null flag counts
                // as false. A missing score shows 0, and a missing count becomes the text null
                // through toString before formatParenthesized.
                if (item.isReview == true) {
                    itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview)
                        .setImageDrawableRes(R.drawable.ic_v2_rating)
                    itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview)
                        .setColorFilter(itemView.resources.getColor(R.color.colorStar))
                    itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview).text =
                        item.review?.score?.toString() ?: "0"
                    itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview).setTextColor(
                        itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview).resources.getColor(
                            R.color.colorStar
                        )
                    )
                    itemView.findViewById<TextViewCustom>(ViewIds.tvReviewCount_layoutReview).text =
                        LabelUtils().formatParenthesized(item.review?.count.toString())
                } else {
                    itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.GONE
                }

            }

            "exam.exam" -> {
                // Exams use the event icon in the info row.
                itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                    .setImageDrawableRes(R.drawable.ic_v2_event)
                item.datetimeStart?.let { start ->
                    item.datetimeEnd?.let { end ->
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                            DateTimeUtil.formatDateRange(
                                DateTimeUtil.normalizeDateTime(start),
                                DateTimeUtil.normalizeDateTime(end)
                            )
                    }
                } ?: run {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                        dataManager.getDict("no_expiry")
                }

                // With no contentPeriodDoing end date, the info text reads no_expiry. Otherwise it
                // is the period duration, a space, then the day and of_testing_period dictionary
                // texts with no space between them: a duration of 30 gives "30 " followed by both
                // texts. A null duration prints as null through %s.
                if (item.contentPeriodDoing?.datetimeEnd.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                        dataManager.getDict("no_expiry")
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text = String.format(
                        "%s %s%s",
                        item.contentPeriodDoing?.duration,
                        dataManager.getDict("day"),
                        dataManager.getDict("of_testing_period")
                    )
                }
                itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.GONE
            }

            "event_program.eventprogram" -> {
                // Upcoming classes are checked before ongoing ones, so countOngoing matters only
                // when countUpcoming is null or not above zero. A null count is treated as 0.
                if ((item.countUpcoming ?: 0) > 0) {
                    val infoTypeView = itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType)
                    infoTypeView.visibility = View.VISIBLE
                    infoTypeView.text = dataManager.getDict("upcoming")
                    infoTypeView.setTextColorHex(dataManager.getLabelUpcomingColor())
                    infoTypeView.setBackgroundTintHex(dataManager.getLabelUpcomingColor())
                    // Drawable alpha runs from 0 to 255, so 25 leaves the tinted label background
                    // about ten percent opaque. The text color is not affected.
                    infoTypeView.background.alpha = 25
                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                        .setImageResource(R.drawable.ic_content_event)

                    // The start date is written into the info row only when datetimeStart has
                    // non-blank text.
                    if (item.datetimeStart
                            .isNullOrBlank().not()
                    ) {
                        val date =
                            DateTimeUtil.normalizeDateTime(item.datetimeStart)
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                            DateTimeUtil.formatDisplayDate(date)
                    }

                } else if ((item.countOngoing ?: 0) > 0) {
                    val infoTypeView = itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType)
                    infoTypeView.visibility = View.VISIBLE
                    infoTypeView.text = dataManager.getDict("ongoing")
                    infoTypeView.setTextColorHex(dataManager.getLabelOngoingColor())
                    infoTypeView.setBackgroundTintHex(dataManager.getLabelOngoingColor())
                    infoTypeView.background.alpha = 25
                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                        .setImageResource(R.drawable.ic_v2_material)
                    // The count and the word that pickChoice selects from the classes entry for
                    // that count are joined by a space. For example, countOngoing 3 gives "3 "
                    // followed by pickChoice's result for 3.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                        String.format(
                            "%s %s",
                            item.countOngoing ?: 0,
                            ChoiceFormatter.pickChoice(
                                dataManager.getDict("classes"),
                                item.countOngoing ?: 0
                            )
                        )
                } else {
                    // Reached when neither count is above zero, so the info row shows the ongoing
                    // count (0 for a null count) with the same classes wording, and the status
                    // label is hidden.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility =
                        View.GONE
                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                        .setImageResource(R.drawable.ic_v2_material)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                        String.format(
                            "%s %s",
                            item.countOngoing ?: 0,
                            ChoiceFormatter.pickChoice(
                                dataManager.getDict("classes"),
                                item.countOngoing ?: 0
                            )
                        )
                }
                itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.GONE
            }

            "survey.survey" -> {
                // Surveys show their doing period in the info row with the event icon.
                itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                    .setImageDrawableRes(R.drawable.ic_v2_event)
                if (item.contentPeriodDoing?.datetimeEnd.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                        dataManager.getDict("no_expiry")
                } else {
                    if (item.contentPeriodDoing?.datetimeStart.isNullOrEmpty()) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                            dataManager.getDict("no_expiry")
                    } else {
                        val startDate =
                            DateTimeUtil.normalizeDateTime(item.contentPeriodDoing?.datetimeStart)
                        val endDate =
                            DateTimeUtil.normalizeDateTime(item.contentPeriodDoing?.datetimeEnd)
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                            DateTimeUtil.formatDateRange(startDate, endDate)
                    }
                }
                itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                    .setImageResource(R.drawable.ic_v2_event)
                // formatExpiryRange receives the period end before the start, together with
                // dataManager for its texts.
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                    LabelUtils().formatExpiryRange(
                        item.contentPeriodDoing?.datetimeEnd,
                        item.contentPeriodDoing?.datetimeStart,
                        dataManager
                    )
                itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.GONE
            }

            "learning_path.learningpath" -> {
                // learningPathType 1 shows a date range in the info row. Any other value,
                // including null, shows a duration plus an item count in the review row.
                if (item.learningPathType == 1) {
                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                        .setImageDrawableRes(R.drawable.ic_v2_event)
                    // The assignment inside the inner let makes it yield Unit. If either date is
                    // null, a let yields null and the elvis branch writes no_expiry, so the range
                    // appears only when both dates exist.
                    item.datetimeEnd?.let { end ->
                        item.datetimeStart?.let { start ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                                DateTimeUtil.formatDateRange(
                                    DateTimeUtil.normalizeDateTime(start),
                                    DateTimeUtil.normalizeDateTime(end)
                                )
                        }
                    } ?: run {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                            dataManager.getDict("no_expiry")
                    }
                } else {
                    // Here the review row holds an item count instead of a rating: a material icon
                    // and gray text, with the count text cleared.
                    itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                        .setImageDrawableRes(R.drawable.ic_v2_total_time)
                    // Follows the same duration rules as the course branch: null or Int 0 gives
                    // no_expiry, numbers are truncated to Int, and strings are trimmed.
                    when (val duration = item.duration) {
                        0, null -> {
                            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                                dataManager.getDict("no_expiry")
                        }

                        is Number -> {
                            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                                LabelUtils().formatDuration(
                                    duration.toInt(),
                                    dataManager
                                )
                        }

                        is String -> {
                            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                                DateTimeUtil.trimHourPrefix(duration)
                        }
                    }
                    itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview)
                        .setImageResource(R.drawable.ic_v2_material)
                    itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview).setImageTintRes(R.color.gray)
                    // A null countItem shows as 0. For example, 5 gives "5 " followed by
                    // pickChoice's result for 5 from the items entry.
                    val countItem = item.countItem ?: 0
                    itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview).text =
                        String.format(
                            "%s %s",
                            countItem.toString(),
                            ChoiceFormatter.pickChoice(
                                dataManager.getDict("items"),
                                countItem
                            )
                        )
                    itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview)
                        .setTextColorRes(R.color.gray)
                    // Cleared so a rating count from an earlier course bind on this holder does
                    // not remain.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvReviewCount_layoutReview).text = ""
                }
            }

            "activity.activity" -> {
                itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                    .setImageDrawableRes(R.drawable.ic_v2_event)
                // durationExpire is compared directly with 0, so zero or a negative value gives
                // no_expiry. The review row stays hidden because of the reset above.
                if (item.durationExpire > 0) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                        LabelUtils().formatDuration(item.durationExpire, dataManager)
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                        dataManager.getDict("no_expiry")
                }
            }

            "event.session", "event.event" -> {
                // Event cards show the parent program's name as the title and the item's own name
                // as the subtitle.
                itemView.findViewById<TextViewCustom>(ViewIds.tvName).text =
                    item.eventProgram?.name
                itemView.findViewById<TextViewCustom>(ViewIds.tvSubName).text = item.name
                itemView.findViewById<TextViewCustom>(ViewIds.tvSubName).visibility = View.VISIBLE
                // Only the first room is used. A null or empty room list hides the info icon and
                // text instead, so both are shown again explicitly when a room exists.
                item.roomList?.firstOrNull()?.let {
                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                        .setImageDrawableRes(R.drawable.ic_map)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                        LabelUtils().formatLocation(it.name, it.location?.name)
                } ?: run {
                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).visibility = View.GONE
                }
                itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing when there is no listener. The id and the code follow the same fallback as
     * bindCard's code, with 0 and an empty code as the last resort, and the last two arguments are
     * always false and 1.
     */
    private fun onItemClick(vh: ContentCardViewHolder2, item: BaseContentCardDetail, view: View) {
        listener?.let { clickListener ->
            val objectId = item.id
            val contentTypeId =
                item.contentType?.id
                    ?: item.eventProgram?.contentType?.id
                    ?: 0
            val contentTypeCode =
                item.contentType?.code
                    ?: item.eventProgram?.contentType?.code
                    ?: ""

            clickListener.onMultiTypeItemClicked(
                objectId,
                ContentTypeLite(
                    contentTypeId,
                    contentTypeCode
                ),
                false,
                1
            )
        }
    }
}
