/*
 * Binds one Activity to a card whose width is fixed once, when the holder is built, from the
 * screen width. After that, bind fills in the cover, status badge, title, view count and optional
 * provider, and routes row taps to an ActivityCallbacks.ActivityClickListener. Everything shown is
 * read from the item and from DataManager on each call, so a reused holder carries nothing over
 * except its width.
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
import app.activity2.ActivityCallbacks
import app.ui.ChoiceFormatter
import app.ui.ScreenUtils
import style.loadImage
import style.loadImageWithDefaultIcon
import style.setGradientColorHex
import de.hdodenhof.circleimageview.CircleImageView

class CompactActivityViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The listener arrives with each bind call, so whichever listener the adapter passes last is
     * the one that receives taps.
     */
    fun bind(activity: Activity, clickListener: ActivityCallbacks.ActivityClickListener) {
        val examImage = itemView.findViewById<ImageView>(ViewIds.imgExam)
        examImage.loadImage(activity.image)
        // The card info block is shown and the alternate block hidden every time, so a reused card
        // always returns to the activity form.
        itemView.findViewById<RelativeLayout>(ViewIds.layoutActivityCardInfo).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(ViewIds.layoutAlternateInfo).visibility = View.GONE
        // A non-null label gets its text and gradient from LabelUtils and the badge is made
        // visible; the next check can still hide it.
        if (activity.label != null) {
            val labelUtils = LabelUtils()
            val label = labelUtils.createLabelByName(itemView.context, mDataManager, activity.label)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLabel).text = label.label
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).setGradientColorHex(label.color)
        }
        // Because this check comes second it wins: a label of "no_label" is still formatted, but
        // it leaves layoutStatus GONE.
        if (activity.label == null || activity.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = activity.name
        itemView.findViewById<ImageView>(ViewIds.icViews)
            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.icons8_people))
        // Color.parseColor throws IllegalArgumentException when informationColor is not a colour
        // string it accepts, such as "#RRGGBB".
        itemView.findViewById<ImageView>(ViewIds.icViews)
            .setColorFilter(Color.parseColor(mDataManager.informationColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews)
            .setTextColor(Color.parseColor(mDataManager.informationColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews)
            .text = ChoiceFormatter.formatChoice(mDataManager.getDict("views"), activity.count_view)
        itemView.findViewById<TextViewCustom>(ViewIds.tvSubInfo).visibility = View.GONE
        // The name and avatar show only when providers are enabled and the item has one. In the
        // other branch the name collapses to GONE while the avatar stays INVISIBLE, keeping its
        // space.
        if (mDataManager.providerIsEnabled && activity.provider != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider)
                .visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
                .visibility = View.VISIBLE
            // With "%s", a null name would appear as the literal text "null".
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
        // Resetting the listener on each bind, with this activity captured, makes a recycled card
        // report its current item.
        itemView.setOnClickListener { v -> dispatchClick(clickListener, activity, v) }
    }

    private fun dispatchClick(
        clickListener: ActivityCallbacks.ActivityClickListener,
        activity: Activity,
        v: View
    ) {
        // Passes on only the activity captured when the row was bound.
        clickListener.onItemClick(activity)
    }

    /**
     * This runs once per holder, not per bind, so every item later bound into this holder shares
     * the width computed from ScreenUtils.percentOfScreenWidth(0.7). The root view must already
     * have layout params at this point, since their width is written directly.
     */
    init {
        itemView.rootView.layoutParams.width = ScreenUtils.percentOfScreenWidth(0.7)
    }
}
