/*
 * Fills one class row of a RecyclerView list from a Classes record: a status badge, image, type
 * and category, name and provider, an upcoming or ongoing info line, optional playlist controls
 * and a row tap. bindClass is the only entry point and runs on each bind of a reused view, so most
 * views are set on every branch. DataManager supplies the dictionary text and hex colours.
 * PlaylistActions draws the add button from an added flag that bindClass works out from the
 * record, playlistMode and the ids list.
 */
package app.classes3

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import style.setBackgroundDominantColor
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setTextColorHex

/**
 * playlistMode 0 hides the playlist controls, 1 also counts requested items as added, and 2 also
 * counts recommended ones. A null classListener makes row taps do nothing.
 */
class ClassItemViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val playlistMode: Int? = 0,
    private val playlistListener: PlaylistActions.OnAddToPlaylistListener? = null,
    private val classListener: MultiTypeClickListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * viewIdsID lists ids already added in this session; a row whose this.layoutPosition is in it shows as
     * added even if mClasses.is_added_playlist is false.
     */
    fun bindClass(mClasses: Classes, viewIdsID : ArrayList<Int>? = null) {

        val itemView = this.itemView

        // The badge text comes from LabelUtils.createLabelByName, which replaces the plain
        // dictionary text set just before it, and its hex colour styles the badge.
        if (!mClasses.label.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict(mClasses.label)

            val labelUtils = LabelUtils()
            val displayLabel = labelUtils.createLabelByName(itemView.context, dataManager, mClasses.label)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = displayLabel.label
            // Only "content_label_full" gets a filled badge, with white text on a background
            // tinted with the label colour; any other label is drawn as coloured text.
            if (mClasses.label == "content_label_full") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(Color.WHITE)
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setBackgroundTintHex(displayLabel.color)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColorHex(displayLabel.color)
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
        }


        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mClasses.image)
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(mClasses.image)
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(R.drawable.ic_v2_class_program)
        // Color.parseColor throws IllegalArgumentException if getContentEventColor returns a
        // string it cannot parse.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.getContentEventColor()));
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColorHex(dataManager.getContentEventColor())
        // Views are reused, so both branches set tvCategory visibility; otherwise a category from
        // an earlier item could stay on screen.
        if (!mClasses.category?.name.isNullOrBlank()) {
            // content_type.code is forced with !!, so a class without a type code throws
            // NullPointerException here; the type text is the same in both branches.
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(mClasses.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = LabelUtils().formatBullet(mClasses.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(mClasses.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mClasses.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = String.format("%s %s", dataManager.getDict("by"), mClasses.provider?.name)

        // count_upcoming must be non-null, and count_ongoing is read only when upcoming is 0 or
        // less. Upcoming wins: 2 upcoming and 5 ongoing show the upcoming badge with the start
        // date.
        if (mClasses.count_upcoming!! > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).text = dataManager.getDict("upcoming")
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).setTextColorHex(dataManager.getLabelUpcomingColor())
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).setBackgroundTintHex(dataManager.getLabelUpcomingColor())
            // Drawable alpha runs from 0 to 255, so 25 leaves the tinted badge background at about
            // 10% opacity behind the coloured text.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).background.alpha = 25;
            itemView.findViewById<ImageView>(ViewIds.icInfoType).setImageResource(R.drawable.ic_content_event)
            // With a blank start time tvInfo is cleared.
            if (mClasses.datetime_start.isNullOrBlank().not()) {
                val datetime = DateTimeUtil.normalizeDateTime(mClasses.datetime_start)
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text = DateTimeUtil.formatDisplayDate(datetime)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text = ""
            }
        } else if (mClasses.count_ongoing!! > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).text = dataManager.getDict("ongoing")
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).setTextColorHex(dataManager.getLabelOngoingColor())
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).setBackgroundTintHex(dataManager.getLabelOngoingColor())
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).background.alpha = 25;
            itemView.findViewById<ImageView>(ViewIds.icInfoType).setImageResource(R.drawable.ic_v2_material)
            // For example, count_ongoing 3 gives "3 " followed by the form of the "classes" entry
            // that ChoiceFormatter.pickChoice selects for 3.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text = String.format("%s %s", mClasses.count_ongoing.toString(), ChoiceFormatter.pickChoice(dataManager.getDict("classes"), mClasses.count_ongoing))
        } else {
            // When neither count is positive, the badge is hidden but tvInfo still shows the
            // ongoing count with its word, for example "0 " plus the form picked for 0.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.icInfoType).setImageResource(R.drawable.ic_v2_material)
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text = String.format("%s %s", mClasses.count_ongoing.toString(), ChoiceFormatter.pickChoice(dataManager.getDict("classes"), mClasses.count_ongoing))
        }

        itemView.findViewById<View>(ViewIds.layoutExtra).visibility = View.GONE

        // mode 0 hides the playlist controls
        if (playlistMode != 0) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.btnViewProgram).visibility = View.GONE

            // For example, mode 2 with is_added_playlist false, viewIdsID [3] and layoutPosition 3
            // gives true even before the mode check.
            var isAdded = mClasses.is_added_playlist || (viewIdsID?.contains(this.layoutPosition) == true)

            val addPlaylistButton = itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist)
            // The mode can only add reasons to mark the row as added. Any other non-zero value,
            // null included, keeps the flag worked out above.
            when (playlistMode) {
                1 -> {
                    isAdded = isAdded || mClasses.is_requested
                }
                2 -> {
                    isAdded = isAdded || mClasses.is_recommended
                }
            }
            PlaylistActions.bindAddToPlaylistButton(dataManager, addPlaylistButton, isAdded,
                mClasses.id, mClasses.content_type.id, this.layoutPosition, playlistListener)
        } else {
            // Mode 0 also hides the add button itself, which this method leaves untouched in the
            // other modes.
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.btnViewProgram).visibility = View.GONE
        }

        // The handler is set again on each bind so it captures the current mClasses. A null type
        // code is sent as an empty string.
        itemView.setOnClickListener {
            val clickListener = classListener ?: return@setOnClickListener
            clickListener.onMultiTypeItemClicked(mClasses.id, ContentTypeLite(mClasses.content_type.id, mClasses.content_type.code ?: ""), false, 1)
        }
    }
}
