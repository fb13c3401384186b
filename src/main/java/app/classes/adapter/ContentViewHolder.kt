/*
 * Binds a Classes record as a content card showing a type badge, category, date badge, titles,
 * provider, location and an optional add-to-playlist control. Constructor options steer the
 * output. tag chooses event or class styling, and mode turns on the playlist button and decides
 * which flags count as checked. listener receives playlist actions, and actionHandler receives row
 * taps. Each optional view has its visibility set on every bind, so a recycled card shows only the
 * current item's sections.
 */
package app.classes.adapter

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
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import style.setBackgroundDominantColor
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setTextColorHex

internal class ContentViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    private val tag: String? = null,
    private val mode: Int = 0,
    private val listener: PlaylistActions.OnAddToPlaylistListener? = null,
    private val actionHandler: MultiTypeClickListener? = null
) : RecyclerView.ViewHolder(itemView) {

    private val dataManager: DataManager = mDataManager

    /**
     * adapterIds holds adapter positions the caller treats as already added. bind checks whether
     * this holder's adapterPosition is among them.
     */
    fun bind(mClasses: Classes, adapterIds: ArrayList<Int>? = null) {


        val statusLabel = itemView.findViewById<TextViewCustom>(ViewIds.tvStatus)
        // SlotContentHelper fills the status label from mClasses.label, which may be null.
        SlotContentHelper.bindStatusLabel(
            itemView.context,
            dataManager,
            statusLabel,
            mClasses.label
        )
        itemView.findViewById<ImageView>(ViewIds.imgItem)
            .loadImage(mClasses.image)

        // The background view is coloured from the same image reference that fills the foreground
        // image.
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
            .setBackgroundDominantColor(mClasses.image)

        // A tag containing "tag_type=event" anywhere, such as "?tag_type=event&page=1", selects
        // the event icon and the event dictionary text. A null, empty or other tag selects the
        // class icon and the text for the item's content type code.
        if (!tag.isNullOrEmpty() && tag.contains("tag_type=event")) {
            itemView.findViewById<ImageView>(ViewIds.icType).setImageDrawableRes(R.drawable.ic_v2_event)
            itemView.findViewById<TextViewCustom>(com.talsazo.hrd.ViewIds.tvContentType).setTextColorHex(dataManager.contentEventColor)
            itemView.findViewById<TextViewCustom>(com.talsazo.hrd.ViewIds.tvContentType).text = dataManager.getDict("event")

        } else {
            itemView.findViewById<ImageView>(ViewIds.icType).setImageDrawableRes(R.drawable.ic_v2_class)
            itemView.findViewById<TextViewCustom>(com.talsazo.hrd.ViewIds.tvContentType).setTextColorHex(dataManager.contentEventColor)
            // A missing content_type or code is looked up as an empty code on the non-event path.
            itemView.findViewById<TextViewCustom>(com.talsazo.hrd.ViewIds.tvContentType).text = dataManager.getDict(mClasses.content_type?.code ?: "")

        }
        // Both branches tint the icon and the type text with contentEventColor. Color.parseColor
        // throws if that value cannot be parsed.
        itemView.findViewById<ImageView>(ViewIds.icType).setColorFilter(Color.parseColor(dataManager.contentEventColor))

        // A null or blank category clears the text, so a recycled card does not keep the previous
        // item's category.
        if (mClasses.category?.name.isNullOrBlank()) itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
        else itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = LabelUtils().formatBullet(mClasses.category?.name)

        // The date badge is shown only when a start time exists, and hidden otherwise.
        if (mClasses.datetime_start != null) {
            // Day and month both come from one normalized value, and the badge is tinted with the
            // primary colour each time it is shown.
            itemView.findViewById<View>(ViewIds.layoutDate).visibility = View.VISIBLE
            val dateTime = DateTimeUtil.normalizeDateTime(mClasses.datetime_start)
            itemView.findViewById<TextViewCustom>(ViewIds.tvDay).text = DateTimeUtil.formatDayOfMonth(dateTime)
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).text = DateTimeUtil.formatMonthShort(dateTime)
            itemView.findViewById<View>(ViewIds.layoutDate).setBackgroundTintHex(dataManager.primaryColor)
        } else {
            itemView.findViewById<View>(ViewIds.layoutDate).visibility = View.GONE
        }

        // The title falls back from the program name to the class name. When both are null, the
        // text is set to null, which a TextView displays as empty.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mClasses.event_program?.name ?: mClasses.name

        itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).text = mClasses.name ?: ""
        // In effect the subtitle shows the class name, and it is GONE when the name is null or
        // empty.
        if (mClasses.name.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).text = mClasses.name
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = LabelUtils().formatByAuthor(mClasses.provider?.name,dataManager)
        itemView.findViewById<TextViewCustom>(ViewIds.tvInfoTitle).apply {
            visibility = View.GONE
        }
        itemView.findViewById<ImageView>(ViewIds.icInfo).setImageDrawableRes(R.drawable.ic_map)
        // Room and location are passed separately, so how they are joined and how nulls are
        // treated is decided inside LabelUtils.formatLocation.
        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text = LabelUtils().formatLocation(mClasses.room, mClasses.location)
        itemView.findViewById<View>(ViewIds.viewOverlay).visibility = View.GONE

         // Any non-zero mode shows the playlist row. Mode 0 hides the playlist row, its button and
         // the extra layout.
         if (mode != 0) {
             itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.VISIBLE
             itemView.findViewById<View>(ViewIds.layoutExtra).visibility = View.GONE

             // An item counts as added when the model says so or when its adapter position is in
             // adapterIds. For example, adapterIds [2, 5] at position 5 marks it added even if
             // is_added_playlist is false.
             val isAdded = mClasses.is_added_playlist || adapterIds?.contains(adapterPosition) == true
             // Mode 1 also counts requested items, mode 2 recommended ones.
             val isChecked = when (mode) {
                 1    -> isAdded || mClasses.is_requested
                 2    -> isAdded || mClasses.is_recommended
                 else -> isAdded
             }

             // The content type id is passed as mPlaylistId and the adapter position as mType,
             // together with the checked state computed above.
             PlaylistActions.bindAddToPlaylistButton(
                mDataManager = dataManager,
                btnAddNewPlaylist = itemView.findViewById(ViewIds.BtnAddNewPlaylist),
                isAdded     = isChecked,
                mContentId  = mClasses.id,
                mPlaylistId = mClasses.content_type?.id,
                mType = adapterPosition,
                listener=listener,
            )
        } else {

             itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.GONE
             itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
             itemView.findViewById<View>(ViewIds.layoutExtra).visibility = View.GONE
         }

        itemView.setOnClickListener {

            // A tap sends the item id and a ContentTypeLite built from the content type, using 0
            // and an empty code when the content type is missing. Nothing happens when
            // actionHandler is null.
            actionHandler?.onMultiTypeItemClicked(
                mClasses.id,
                ContentTypeLite(
                    id = mClasses.content_type?.id?: 0,
                    code = mClasses.content_type?.code ?: ""
                ),
                false,
                1
            )
        }
    }
}
