/*
 * Binds one Activity into a RecyclerView row. It starts by hiding the header, divider, spacer,
 * meta, subtitle, status, label and category views, then shows only what the activity supplies.
 * Status text and colour come from LabelUtils for the activity's label. The type icon and type
 * text take the content activity colour from DataManager, and the expiry line shows either a
 * formatted duration or the "no_expiry" dictionary text. The listener is set again on every bind,
 * so a click always hands over the Activity bound most recently.
 */
package app.activity.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.LabelUtils
import con.conicle.aia.betogether.R
import app.activity2.ActivityCallbacks
import style.loadCircularImage
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setTextColorHex

/**
 * Keeps the DataManager for dictionary text and theme colours; views are looked up by id on each
 * bind rather than cached in fields.
 */
class ActivityViewHolder2(context: Context, itemView: View, mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {

    private val dataManager: DataManager = mDataManager

    fun bindActivity(
        mActivity: Activity,
        clickListener: ActivityCallbacks.ActivityClickListener
    ) {

        // Holders are reused, so these views go back to GONE before binding; without this, a row
        // that once showed a status or category would keep it when bound to an activity that has
        // neither.
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutHeader).visibility = View.GONE
        itemView.findViewById<View>(ViewIds.viewDivider).visibility = View.GONE
        itemView.findViewById<View>(ViewIds.viewSpace).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutMeta).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvLabel).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE


        // The status view is shown only for a non-null, non-empty label; otherwise it stays GONE
        // from the reset above.
        if (!mActivity.label.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE

            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setText(
                dataManager.getDict(
                    mActivity.label
                )
            )
            val labelInfo = LabelUtils().createLabelByName(
                itemView.context,
                dataManager,
                mActivity.label
            )
            // Only the "content_label_full" key gets white text on a background tinted with the
            // label colour; any other label keeps its background and colours just the text.
            if (mActivity.label == "content_label_full") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(Color.WHITE)
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setBackgroundTintHex(labelInfo.color
                )
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColorHex(labelInfo.color
                )
            }


            // This replaces the dictionary text set above, so the status finally shows
            // labelInfo.label.
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setText(labelInfo.label)

        }
        val tvName = itemView.findViewById<TextViewCustom>(ViewIds.tvName)
        tvName.setText(mActivity.name)

        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        imgItem.loadImage(mActivity?.image)

        val icType = itemView.findViewById<ImageView>(ViewIds.icType_layoutType)
        icType.setImageDrawableRes(R.drawable.ic_v2_activity)
        // The colour string from DataManager must be in a form Color.parseColor accepts, such as
        // "#RRGGBB", or the call throws IllegalArgumentException.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(
                dataManager.getContentActivityColor()))
        val textColor = itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
        textColor.setTextColorHex(dataManager.getContentActivityColor())
        // Both branches set the type text from the content_type code, which must be non-null
        // because of the !! assertion; only the category branch shows tvCategory, with the name
        // passed through formatBullet.
        if (!mActivity.category?.name.isNullOrBlank()
        ) {
            itemView.findViewById<TextView>(ViewIds.tvType_layoutType)
                .setText(dataManager.getDict(mActivity.content_type?.code!!))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(ViewIds.tvCategory)
                .setText(LabelUtils().formatBullet(mActivity.category?.name))
        } else {
            itemView.findViewById<TextView>(ViewIds.tvType_layoutType)
                .setText(dataManager.getDict(mActivity.content_type?.code!!))
        }

        val imageProvider = itemView.findViewById<ImageView>(ViewIds.imgProvider)
        // The provider image and name use safe calls, so a missing provider passes null to
        // loadCircularImage and setText.
        imageProvider.loadCircularImage(mActivity?.provider?.image)
        val tvProvider = itemView.findViewById<TextView>(ViewIds.tvProvider)
        tvProvider.setText(mActivity.provider?.name)

        itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).visibility = View.GONE

        val icInfo = itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
        icInfo.setImageDrawableRes(R.drawable.ic_v2_event)

        // A null duration_expire, or a value of zero or less, shows "no_expiry". A positive value
        // is formatted as a duration in seconds.
        if (mActivity.duration_expire?.let { it > 0 } == true)
            itemView.findViewById<TextViewCustom>(ViewIds.tvTotalTime)
                .setText(LabelUtils().formatDuration(mActivity.duration_expire!!, dataManager))
        else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTotalTime).setText(dataManager.getDict("no_expiry"))
        }

        // The lambda captures this call's mActivity, so a recycled row reports the activity it
        // currently shows.
        itemView.setOnClickListener { clickListener.onItemClick(mActivity) }
    }
}
