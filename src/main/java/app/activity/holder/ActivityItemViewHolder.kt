package app.activity.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import style.setBackgroundDominantColor
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex

/**
 * ViewHolder for displaying [Activity] content items.
 *
 * With [mode] 0 the add-to-playlist button is hidden; any other value shows it.
 * Mode 1 also treats requested items as done, mode 2 recommended items.
 */
class ActivityItemViewHolder
    constructor(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mode: Int = 0,
    private val callback: PlaylistActions.OnAddToPlaylistListener? = null,
    private val contentListener: MultiTypeClickListener? = null
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Bind live data to the row.
     *
     * @param activity  the content item to display
     * @param addedItems items already added, used to restore the add button state
     */
    fun bind(activity: Activity, addedItems: java.util.ArrayList<Int?>? = null) {
        // The context comes from itemView because the constructor's context parameter is never
        // stored.
        val context = itemView.context

        // Status label
        SlotContentHelper.bindStatusLabel(
            context, mDataManager,
            itemView.findViewById(ViewIds.tvStatus),
            activity.label
        )

        // Cover image
        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(activity.image)
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
            .setBackgroundDominantColor(activity.image)

        // Content-type tag
        val typeIcon = itemView.findViewById<ImageView>(ViewIds.icContentType)
        typeIcon.setImageDrawableRes(R.drawable.ic_v2_activity)
        typeIcon.setColorFilter(Color.parseColor(mDataManager.contentActivityColor))

        val typeText = itemView.findViewById<TextViewCustom>(ViewIds.tvContentType)
        typeText.setTextColorHex(mDataManager.contentActivityColor)
        // When content_type or its code is null, the tag text is left empty.
        typeText.text = activity.content_type?.code?.let { mDataManager.getDict(it) } ?: ""

        // Category
        if (!activity.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                LabelUtils().formatBullet(activity.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
        }

        // Title
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = activity.name

        // Provider
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text =
            LabelUtils().formatByAuthor(activity.provider?.name, mDataManager)

        itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(ViewIds.tvInfoExtra).visibility =
            View.GONE

        // Expiry icon
        val expiryIcon = itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
        expiryIcon.setImageDrawableRes(R.drawable.ic_v2_event)

        // A null duration_expire, or a value of zero or below, is shown as "no expiry" rather than
        // as a countdown.
        val durationExpire = activity.duration_expire ?: 0

        if (durationExpire > 0)
        {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text =
                LabelUtils().formatExpiry(durationExpire, mDataManager)
        }
        else
        {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text =
                mDataManager.getDict("no_expiry")
        }

        itemView.findViewById<View>(ViewIds.viewExtraInfo).visibility = View.GONE

        // -- Mode-dependent UI ---------------------------------------
        if (mode != 0) {

            itemView.findViewById<LinearLayout>(ViewIds.layoutActions).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.viewSecondaryAction).visibility = View.GONE

            // Determine if this item is already added, requested or recommended
            val isAdded =
                activity.is_added_playlist || (addedItems != null && addedItems.contains(this.layoutPosition))
            // Mode 1 also counts requested items as done and mode 2 recommended ones; any other
            // mode other than 0 counts only added items.
            val isActionDone = when (mode) {
                1 -> isAdded || activity.is_requested
                2 -> isAdded || activity.is_recommended
                else -> isAdded
            }

            PlaylistActions.bindAddToPlaylistButton(
                mDataManager,
                itemView.findViewById(ViewIds.BtnAddNewPlaylist),
                isActionDone,
                activity.id,
                activity.content_type?.id,
                this.layoutPosition,
                callback
            )

        } else {
            // Mode 0 hides the whole action area, so the callback is never used in that mode.
            itemView.findViewById<LinearLayout>(ViewIds.layoutActions).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewSecondaryAction).visibility = View.GONE
        }

        // Without a content listener, clicks do nothing; a missing content type is sent as id 0
        // with an empty code.
        itemView.setOnClickListener {
            contentListener?.onMultiTypeItemClicked(
                activity.id,
                ContentTypeLite(
                    activity.content_type?.id ?: 0,
                    activity.content_type?.code ?: ""
                ),
                false, 1
            )
        }
    }
}
