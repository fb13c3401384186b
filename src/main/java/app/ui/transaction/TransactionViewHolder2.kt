/*
 * Binds one transaction row whose content is an onboarding item. The content is converted into an
 * Onboard, whose image and name fill the row and which is passed to the click listener on tap.
 * Optional transaction fields control visibility: method_label shows or hides a gradient type
 * label, datetime_end chooses between a no-expiry text and a formatted expiry date, and progress
 * either fills the progress views or leaves their layout invisible. Views are looked up through
 * itemView on every bind, so apart from dataManager the holder keeps no state between binds.
 */
package app.ui.transaction

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ProgressStatus
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import util.PercentUtils
import org.json.JSONObject
import style.loadImage
import style.setGradientColorHex

class TransactionViewHolder2(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    interface OnboardClickListener {
        fun onOnboardClick(onboard: Onboard)
    }

    /**
     * The subclass captures Onboard as the target type that Gson parses into.
     */
    private class OnboardTypeToken : TypeToken<Onboard>()

    fun bind(transaction: Transaction, clickListener: OnboardClickListener) {
        /**
         * content must be non-null. It is serialised by Gson, rebuilt as a JSONObject and
         * re-stringified, so its JSON must be an object or JSONObject throws, and it is then
         * parsed as an Onboard.
         */
        val onboard: Onboard = Gson().fromJson(
            JSONObject(Gson().toJson(transaction.content!!)).toString(),
            OnboardTypeToken().type
        )

        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(onboard.image)

        transaction.method_label?.let {
            val label = LabelFactory().createLabel(
                itemView.context,
                dataManager,
                it
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).apply {
                text = label.label
                this.setGradientColorHex(label.color)
                visibility = View.VISIBLE
            }
        } ?: run { itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility = View.GONE }

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = onboard.name
        /**
         * primaryColor must be a string that Color.parseColor accepts, such as "#RRGGBB", or it
         * throws IllegalArgumentException.
         */
        itemView.findViewById<ImageView>(ViewIds.imgIcon).setColorFilter(Color.parseColor(dataManager.primaryColor))

        if (transaction.datetime_end == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvExpire).text = dataManager.getDict("no_expiry")
        } else {
            // The end date is normalised first and then formatted for display after the
            // dictionary's expiry prefix.
            val expiryDate = DateTimeUtil.normalizeDateTime(transaction.datetime_end)
            itemView.findViewById<TextViewCustom>(ViewIds.tvExpire).text = "${dataManager.getDict("expired_on")} ${DateTimeUtil.formatDisplayDate(expiryDate)}"
        }

        /**
         * When progress is present, count_material_complete, count_material and percent must all
         * be non-null, or the !! throws. percent is converted by PercentUtils before it reaches
         * ProgressStatus.
         */
        transaction.progress?.let { progress ->
            ProgressStatus(
                itemView.context,
                dataManager,
                progress,
                progress.count_material_complete!!,
                progress.count_material!!,
                PercentUtils.toPercent(progress.percent!!)
            ).bindViews(
                itemView.findViewById(ViewIds.tvProgress),
                itemView.findViewById(ViewIds.tvPercent),
                itemView.findViewById(ViewIds.progressBar)
            )
            itemView.findViewById<LinearLayout>(ViewIds.layoutProgress).visibility = View.VISIBLE
        } ?: run {
            // INVISIBLE, unlike GONE, keeps the layout's space, so rows with and without progress
            // keep the same height.
            itemView.findViewById<LinearLayout>(ViewIds.layoutProgress).visibility = View.INVISIBLE
        }

        /**
         * Each bind replaces the listener with one that captures this bind's onboard, so a
         * recycled holder reports its current item.
         */
        itemView.setOnClickListener {
            clickListener.onOnboardClick(onboard)
        }
    }
}
