/*
 * Binds one Activity to a card row (cover image, status badge, title, view count and optional
 * provider) and sends taps on the whole row to an OnActivityClickListener. Each bind call reads
 * everything it needs from the item and from DataManager, so the holder keeps no per-item state of
 * its own. Every visibility that bind touches is set on both sides of each branch, which keeps
 * leftovers from a previously bound item out of a recycled row.
 */
package app.activity.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.LabelUtils
import con.conicle.aia.betogether.R
import app.ui.ChoiceFormatter
import style.loadImage
import style.loadImageWithDefaultIcon
import style.setGradientColorHex
import de.hdodenhof.circleimageview.CircleImageView

class ActivityViewHolder
    (context: Context, itemView: View, private val mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    // The listener is passed in on each bind call rather than held by the holder, so the adapter
    // decides per item who receives the tap.
    interface OnActivityClickListener {
        fun onActivityClick(activity: Activity)
    }

    fun bind(activity: Activity, clickListener: OnActivityClickListener) {
        val examImage = itemView.findViewById<ImageView>(ViewIds.imgExam)
        examImage.loadImage(activity.image)
        // The activity info block is forced on and the alternate block off on every bind, so the
        // row always comes back in the activity form.
        itemView.findViewById<RelativeLayout>(ViewIds.layoutActivityInfo).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(ViewIds.layoutAlternateInfo).visibility = View.GONE
        // Any non-null label is turned into text and a gradient colour by LabelUtils and the badge
        // is shown; the check below may hide it again straight away.
        if (activity.label != null) {
            val labelUtils = LabelUtils()
            val label = labelUtils.createLabelByName(itemView.context, mDataManager, activity.label)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLabel).text = label.label
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).setGradientColorHex(label.color)
        }
        // This runs after the block above and overrides it: label "no_label" still goes through
        // createLabelByName, but layoutStatus ends up GONE.
        if (activity.label == null || activity.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = activity.name
        itemView.findViewById<ImageView>(ViewIds.icViews)
            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.icons8_people))
        // Color.parseColor throws IllegalArgumentException if informationColor is not a colour
        // string it accepts, such as "#RRGGBB", and that stops the whole bind.
        itemView.findViewById<ImageView>(ViewIds.icViews)
            .setColorFilter(Color.parseColor(mDataManager.informationColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews)
            .setTextColor(Color.parseColor(mDataManager.informationColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews)
            .text = ChoiceFormatter.formatChoice(mDataManager.getDict("views"), activity.count_view)
        itemView.findViewById<TextViewCustom>(ViewIds.tvSubInfo).visibility = View.GONE
        // Provider details appear only when the feature flag is on and the item has a provider.
        // Otherwise the name is GONE but the avatar is INVISIBLE, so the avatar still takes up its
        // space in the layout.
        if (mDataManager.providerIsEnabled && activity.provider != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider)
                .visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
                .visibility = View.VISIBLE
            // With the "%s" format, a null provider name would be shown as the text "null" rather
            // than as an empty label.
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = String.format(
                "%s",
                activity.provider!!.name
            )
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
                .loadImageWithDefaultIcon(activity.provider!!.image)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvSecondaryInfo).visibility = View.GONE
        // The listener is replaced on every bind, and the lambda captures this bind's activity, so
        // a recycled row reports the item it currently shows.
        itemView.setOnClickListener { v -> dispatchClick(clickListener, activity, v) }
    }

    // Hands the activity captured at bind time to the listener.
    private fun dispatchClick(
        clickListener: OnActivityClickListener,
        activity: Activity,
        v: View
    ) {
        clickListener.onActivityClick(activity)
    }
}
