/*
 * Binds one public learning item into a recycled list row: either a cover image or an icon block
 * tinted in the public learning colour, an optional status badge, title, content type, category,
 * provider and a learning-period line. Every value comes from the PublicLearning passed to bind,
 * plus configuration and dictionary text read from the DataManager given at construction. A click
 * is forwarded through OnPublicLearningClickListener. Because bind replaces the row's listener
 * each time, the listener always receives the item that is currently bound.
 */
package app.publiclearningtransaction

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import de.hdodenhof.circleimageview.CircleImageView
import style.loadImage
import style.loadImageWithDefaultIcon
import style.setBackgroundTintHex
import style.setGradientColorHex

/**
 * The holder is reused across items, so every branch in bind sets visibility both ways rather than
 * relying on layout defaults.
 */
class PublicLearningViewHolder(context: Context, itemView: View,
                               private val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    fun bind(mPublicLearning: PublicLearning, clickListener: OnPublicLearningClickListener) {
        var image = mPublicLearning.image
        // A null or empty image switches to the icon block, tinted with
        // contentPublicLearningColor. imgExam is not loaded on this path, so the icon block is
        // what the user sees.
        if (image.isNullOrEmpty()) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutImageTop).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop).visibility = View.VISIBLE
            val color = mDataManager.contentPublicLearningColor
            itemView.findViewById<android.view.View>(ViewIds.layoutIconTop).setBackgroundTintHex(color)
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgExam).loadImage(mPublicLearning.image)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutImageTop).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop).visibility = View.GONE
        }
        var label = mPublicLearning.label

        // A non-null label is shown first; the check below then hides it again for "no_label".
        if (label != null) {
            var labelUtils = LabelUtils()
            // createLabelByName turns the label name into an object whose label text goes to
            // tvStatus and whose colour becomes the badge gradient.
            var labelObject = labelUtils.createLabelByName(itemView.context, mDataManager, label)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setText(labelObject.label)
            itemView.findViewById<android.view.View>(ViewIds.layoutStatus).setGradientColorHex(labelObject.color)

        }

        if ((mPublicLearning.label == null) || mPublicLearning.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }

        var title = mPublicLearning.name

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setText(title)
        // The content type text is always the public_learning dictionary entry, whatever content
        // type the item itself carries.
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentType).setText(mDataManager.getDict("public_learning"))

        val category = mPublicLearning.category
        if(category != null)
            // Cleared explicitly so a recycled row does not keep the previous item's category.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setText(category?.name)
        else
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setText("")

        // show provider
        val provider = mPublicLearning.provider
        // Both the provider feature flag and a non-null provider are needed. If either is missing,
        // the branch below hides the name and the icon.
        if (mDataManager.providerIsEnabled && provider != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvContentProvider).text = String.format("%s", provider.name)
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).loadImageWithDefaultIcon(provider.image)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
            // INVISIBLE instead of GONE keeps the icon's space in the layout.
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
        }
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a valid colour
        // string.
        itemView.findViewById<ImageView>(ViewIds.imgPeriodIcon).setColorFilter(Color.parseColor(mDataManager.primaryColor))
        // This is set before the period branches, and only the no-dates case below turns it off
        // again. A row that had no dates for an earlier item therefore becomes visible again.
        itemView.findViewById<LinearLayout>(ViewIds.layoutPeriod).visibility = View.VISIBLE
        // A non-zero duration_expire takes precedence over the start and end dates.
        if (mPublicLearning.duration_expire != 0) {
            // The duration_expire value is converted by DateTimeUtil.toDays and formatted with the
            // days dictionary entry through ChoiceFormatter. The of_learning_period text is then
            // appended after a space.
            itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).setText(String.format("%s %s", ChoiceFormatter.formatChoice(mDataManager.getDict("days"), DateTimeUtil.toDays(mPublicLearning.duration_expire)), mDataManager.getDict("of_learning_period")))
        } else {
            val start = mPublicLearning.datetime_start
            var end = mPublicLearning.datetime_end

            // Only the empty-both case hides layoutPeriod; it is shown above for every other
            // case.
            if (start.isNullOrEmpty() && end.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPeriod).visibility = View.GONE
            } else if (!start.isNullOrEmpty() && end.isNullOrEmpty()) {
                // A start date with no end date shows the no_expiry dictionary text instead of a
                // range.
                itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = mDataManager.getDict("no_expiry")
            } else {
                // This branch runs whenever an end date is present, even if start is null or
                // empty. Both values are normalised before formatDateRange builds the displayed
                // range.
                val timeStart = DateTimeUtil.normalizeDateTime(start)
                val timeEnd = DateTimeUtil.normalizeDateTime(end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = DateTimeUtil.formatDateRange(timeStart, timeEnd)
            }
        }
        // The lambda captures the item from this bind, so a recycled row reports its new item
        // rather than an older one.
        itemView.setOnClickListener { v: View? -> onItemClick(clickListener, mPublicLearning, v) }
    }

    private fun onItemClick(clickListener: OnPublicLearningClickListener, publicLearning: PublicLearning, view: View?) {
        clickListener.onPublicLearningClick(publicLearning)
    }

    /**
     * bind in this class always passes a non-null item, even though the parameter type allows
     * null.
     */
    interface OnPublicLearningClickListener {
        fun onPublicLearningClick(publicLearning: PublicLearning?)
    }

}
