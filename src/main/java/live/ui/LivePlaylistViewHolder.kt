/*
 * Fills one recycled list row from a Live item, drawing colours, dictionary text and feature flags
 * from DataManager. A single bind call sets, in order, the image, date badge, content type,
 * category, title, status and time, label badge, provider and count area. Last come the bottom
 * area and the footer. Because the row view is reused, most sections set visibility on both paths
 * so that state from an earlier item does not carry over. The constructor's mode decides the
 * bottom area: any non-zero mode shows an add-to-playlist button, and mode 0 may show a free-price
 * badge. The footer text decides whether a row click is wired to contentActionListener.
 */
package live.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import style.loadImage
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setTextColorHex
import style.setTextColorRes

/**
 * Holds the collaborators that bind reads on every call. mode 0 selects the price and free layout.
 * Modes 1 and 2 show the playlist button and add is_requested or is_recommended to the "added"
 * test. playlistCallback goes to PlaylistActions. contentActionListener is used only when no
 * footer key is given.
 */
class LivePlaylistViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val mode: Int = 0,
    private val playlistCallback: PlaylistActions.OnAddToPlaylistListener? = null,
    private val contentActionListener: MultiTypeClickListener? = null

) : RecyclerView.ViewHolder(itemView) {

    /**
     * existPlaylistIds is compared with this row's layoutPosition, not with mLive.id.
     * footerTextDict is a dictionary key, not display text. When the key is null, the footer is
     * hidden and a click listener is installed instead.
     */
    fun bind(
        mLive: Live,
        existPlaylistIds: ArrayList<Int>? = null,
        footerTextDict:String? = null
    ){
        // Both timestamps are normalized once, before any branch runs, and reused by the date
        // badge and the "start - end" time text below.
        val startDateTime = DateTimeUtil.normalizeDateTime(mLive.datetime_start)
        val endDateTime = DateTimeUtil.normalizeDateTime(mLive.datetime_end)


        /**
         * Bind Image
         * */
        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        // Each view is looked up with findViewById on every bind; nothing is cached in fields.
        imgItem.loadImage(mLive.image)
        // Handle Date
        if (mLive.datetime_start?.isNotEmpty() == true){
            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate).text = DateTimeUtil.formatDayOfMonth(startDateTime)
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate).text = DateTimeUtil.formatMonthShort(startDateTime)
            // Statuses 0 and 1 share the primary-colour tint with white text. Every other status
            // falls to the gray branch; for example, status 3 gets gray_background and gray text.
            when (mLive.status) {
                0 -> {
                    itemView.findViewById<View>(ViewIds.layout_date).setBackgroundTintHex(dataManager.primaryColor)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate).setTextColorRes(R.color.white)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate).setTextColorRes(R.color.white)
                }
                1 -> {
                    itemView.findViewById<View>(ViewIds.layout_date).setBackgroundTintHex(dataManager.primaryColor)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate).setTextColorRes(R.color.white)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate).setTextColorRes(R.color.white)
                }
                else -> {
                    itemView.findViewById<View>(ViewIds.layout_date).setBackgroundTintRes(R.color.gray_background)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate).setTextColorRes(R.color.gray)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate).setTextColorRes(R.color.gray)
                }
            }
        }
        /**
         * Bind content type
         * */
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(R.drawable.ic_new_live)
        // Color.parseColor throws IllegalArgumentException when contentLiveColor is not a colour
        // string it accepts, such as "#RRGGBB". The same value also tints the type label text.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.contentLiveColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColorHex(dataManager.contentLiveColor)
        // A missing content_type or code falls back to an empty key.
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(mLive.content_type?.code ?: "")
        /**
         * Handle Category
         * */
        if(mLive.category?.name != null && mLive.category?.name!!.isNotBlank()){
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = LabelUtils().formatBullet(mLive.category?.name)
        }


        /**
         *  Set Title
         * */
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mLive.name



        /**
         * Handle Status text and time
         * */
        when (mLive.status) {
            // Statuses 0 and 1 show the clock row with both times joined by " - " and hide the
            // status pill.
            0, 1  -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime).setImageDrawableRes(R.drawable.ic_time)
                itemView.findViewById<TextViewCustom>(ViewIds.tvTime_layoutTime).text = String.format("%s - %s",DateTimeUtil.formatTimeOfDay(startDateTime),DateTimeUtil.formatTimeOfDay(endDateTime))
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveStatus).visibility = View.GONE
            }
            // Status 5 shows the dictionary entry for "rerun" on a red pill. Any other status
            // outside 0, 1 and 5 (for example 3) gets "end" on a translucent gray pill.
            5->{
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveStatus).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveStatus).text = dataManager.getDict("rerun")
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveStatus).setBackgroundTintRes(R.color.red)
            }
            else->{
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveStatus).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveStatus).text = dataManager.getDict("end")
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveStatus).setBackgroundTintRes(R.color.gray_opacity_30)
            }
        }
        /**
         *  Handle Label Content
         * */
        if (mLive.status == 3 || mLive.status  == 5 ){
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }else{
            // When the label is null or empty, layoutStatus is hidden, so a recycled row does not
            // keep an older badge.
            if(mLive.label!=null&&mLive.label!!.isNotEmpty()) {
                // createLabelByName returns both the display text and the hex colour used just
                // below.
                val attrs = LabelUtils().createLabelByName(itemView.context, dataManager,mLive.label)
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).text = attrs.label
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
                // Only "content_label_full" gets white text on a background tinted with the label
                // colour; every other label colours the text and leaves the background alone.
                if (mLive.label == "content_label_full"){
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).setTextColor(Color.WHITE)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).setBackgroundTintHex(attrs.color)
                }else{
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).setTextColorHex(attrs.color)
                }
                // This runs after the colour choice above, so for a live item (status 1) the black
                // text colour overrides attrs.color. The live icon is also tinted with
                // contentLiveColor.
                if (mLive.status == 1){
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).setImageDrawableRes(R.drawable.ic_live)
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).setColorFilter(Color.parseColor(dataManager.contentLiveColor))
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).setTextColorRes(R.color.black)
                }else{
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).visibility = View.GONE
                }
            }else{
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.GONE
            }
        }
        /**
         * Bind provider name
         * */
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = LabelUtils().formatByAuthor(mLive.provider?.name,dataManager)
        /**
         * Hide count layout
         * */

        itemView.findViewById<View>(ViewIds.layoutCount).visibility = View.GONE


        /**
         * Handle different UI based on mode
         * */
        if (mode != 0){
            // In playlist modes the bottom bar is shown and the price area is hidden, the reverse
            // of mode 0.
            itemView.findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
            // Determine if this item is already added
            val isAdded = mLive.is_added_playlist
                    || existPlaylistIds?.contains(this.layoutPosition) == true
                    || when (mode) {
                1 -> mLive.is_requested
                2 -> mLive.is_recommended
                else -> false
            }
            // mPlaylistId receives the content type id (0 when content_type is null), and mType
            // receives the row position rather than a type code.
            PlaylistActions.bindAddToPlaylistButton(
                mDataManager = dataManager,
                btnAddNewPlaylist = itemView.findViewById(ViewIds.BtnAddNewPlaylist),
                isAdded = isAdded,
                mContentId = mLive.id,
                mPlaylistId = mLive.content_type?.id ?: 0,
                mType = this.layoutPosition,
                listener = playlistCallback
            )
        }else{
            // In mode 0 the free badge needs both the explore config flag and a discount_price of
            // exactly 0F. A price of 0.0 matches; 0.01 does not and hides the whole bottom bar.
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
            if (dataManager.configExploreisEnable && mLive.discount_price == 0F){
                itemView.findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.VISIBLE
                // tvPrice and tvFree are looked up inside layoutPrice, so the ids resolve within
                // that sub-layout.
                itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvPrice).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvFree).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvFree).text = dataManager.getDict("free")
            }else{
                itemView.findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
            }
        }


        /**
         * Handle footer layout
         * */
        if (footerTextDict == null){
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutFooter).visibility = View.GONE
            itemView.setOnClickListener {
                // The lambda captures this bind's mLive, so each rebind replaces the listener with
                // one for the new item. The content type falls back to id 0 and code "" when
                // missing.
                contentActionListener?.onMultiTypeItemClicked(mLive.id,ContentTypeLite(mLive.content_type?.id
                    ?: 0,mLive.content_type?.code ?: ""), false, 1)
            }
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvFooter).text = dataManager.getDict(footerTextDict)
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutFooter).visibility = View.VISIBLE
        }
    }
}
