/*
 * Fills a live-content card from a Live item, using DataManager for colours, dictionary strings
 * and the explore flag. bind works in a fixed order: the label badge comes first, then content
 * type, category, title, date badge, provider avatar and name, status or time, the free badge and
 * finally the click handler. Most sections set visibility on both branches, because the holder's
 * view is reused for other items. A click always reports the whole Live to the
 * LiveViewHolder2.OnLiveClickListener passed in.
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
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import con.conicle.aia.betogether.R
import style.loadCircularImage
import style.loadImage
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setTextColorHex
import style.setTextColorRes

/**
 * Only dataManager is kept as a field. This holder has no mode, playlist button or footer; the
 * click target is passed to each bind call instead.
 */
class LiveViewHolder(context: Context, itemView: View,private val dataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Binds the live item.
     */
    fun bind(mLive: Live,clickListener:LiveViewHolder2.OnLiveClickListener) {
        // Both timestamps are normalized up front and reused by the date badge and the time range.
        val startDateTime = DateTimeUtil.normalizeDateTime(mLive.datetime_start)
        val endDateTime = DateTimeUtil.normalizeDateTime(mLive.datetime_end)
        itemView.findViewById<android.widget.ImageView>(ViewIds.imgItem).loadImage(mLive.image)


        /**
         *  Handle Label Content
         * */
        if (mLive.status != 3 && mLive.status  != 5){
            if(mLive.label!=null&&mLive.label!!.isNotEmpty()) {
                val attrs = LabelUtils().createLabelByName(itemView.context, dataManager,mLive.label)
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).text = attrs.label
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
                // Both branches hide the live icon first, so the status-1 block below is the only
                // place that shows it again.
                if (mLive.label == "content_label_full"){
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).setTextColorRes(R.color.white)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).setBackgroundTintHex(attrs.color)
                }else{
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).setTextColorHex(attrs.color)
                }
                // For a live item the icon is tinted with contentLiveColor, and black text
                // replaces the colour chosen above.
                if (mLive.status == 1){
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).setImageDrawableRes(R.drawable.ic_live)
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).setColorFilter(Color.parseColor(dataManager.contentLiveColor))
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).setTextColorRes(R.color.black)
                }
            }else{
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.GONE
            }
        }else{
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(R.drawable.ic_new_live)
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.contentLiveColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColorHex(dataManager.contentLiveColor)
        // content_type and its code must both be non-null here; `!!` throws NullPointerException
        // otherwise.
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(mLive.content_type?.code!!)



        /**
         * Handle Category
         * */
        if(mLive.category?.name != null && mLive.category?.name!!.isNotBlank()){
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = LabelUtils().formatBullet(mLive.category?.name)
        }

        /**
         *  Set Title
         * */
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mLive.name

        /**
         * Handle date live
         * */
        if (mLive.datetime_start?.isNotEmpty() == true){
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = DateTimeUtil.formatDayOfMonth(startDateTime)
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).text = DateTimeUtil.formatMonthShort(startDateTime)
            // Set date background and text colors
            when (mLive.status) {
                0 -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).setBackgroundTintHex(dataManager.primaryColor)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorRes(R.color.white)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).setTextColorRes(R.color.white)
                }
                1 -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).setBackgroundTintHex(dataManager.primaryColor)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorRes(R.color.white)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).setTextColorRes(R.color.white)
                }
                else -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).setBackgroundTintRes(R.color.gray_background)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorRes(R.color.gray)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).setTextColorRes(R.color.gray)
                }
            }
        }else{
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).visibility = View.GONE
        }
        // Load circular provider image
        itemView.findViewById<android.widget.ImageView>(ViewIds.imgProvider).loadCircularImage(mLive.provider?.image)

        // The provider name is set as is, without the formatByAuthor wording the playlist row
        // uses.
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = mLive.provider?.name


        /**
         * Handle Status text and time
         * */
        when (mLive.status) {
            // For statuses 0 and 1 the time shows as "start - end", e.g. "09:00 - 10:30". This
            // branch re-shows layoutTime and hides tvLiveStatus.
            0, 1  -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveStatus).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime).setImageDrawableRes(R.drawable.ic_time)
                itemView.findViewById<TextViewCustom>(ViewIds.tvTime_layoutTime).text = String.format("%s - %s",DateTimeUtil.formatTimeOfDay(startDateTime),DateTimeUtil.formatTimeOfDay(endDateTime))
            }
            // Status 5 hides the time row and shows the dictionary entry for "rerun" on red. The
            // else branch shows "end" on translucent gray.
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
         * Handle button free
         * */
        if (dataManager.configExploreisEnable && mLive.discount_price == 0F){
            itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvPrice).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvFree).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvFree).text = dataManager.getDict("free")
        }else{
            itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
        }

        // The listener is replaced on every bind, so a click always reports the Live most recently
        // bound to this view.
        itemView.setOnClickListener {
            clickListener.onLiveSelected(mLive)
        }
    }


}
