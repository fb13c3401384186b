/*
 * Binds one Transaction whose content is a PublicLearning item into a card. bind rebuilds the
 * PublicLearning by serializing the raw content to JSON and parsing it back. It then fills the
 * status label on either the icon layout or the image layout, and sets the name, the provider or
 * source row and the learning period. Colors, feature flags and translated labels come from the
 * DataManager given at construction. A tap forwards the parsed item and the transaction's progress
 * to the listener passed into bind.
 */
package app.publiclearningtransaction

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.ui.ChoiceFormatter

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import con.conicle.aia.betogether.R

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

import style.loadImage
import style.loadImageWithDefaultIcon
import style.loadResourceImageWithDefault
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setTextColorRes

/**
 * Shows one transaction whose content is a public learning item. Every visibility and color is set
 * on every bind because the holder's views are recycled between transactions.
 */
class PublicLearningHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * publicLearning is typed nullable, though dispatchClick always passes the non-null item
     * parsed in bind.
     */
    interface OnLearningClickListener {
        fun onItemClick(publicLearning: PublicLearning?, progress: BaseProgress?)
    }

    /**
     * A concrete TypeToken subclass keeps the generic type at runtime so Gson can read it back.
     */
    class PublicLearningTypeToken : TypeToken<PublicLearning>()

    /**
     * transaction.progress may be null when the item is tapped; it is passed on as it is.
     */
    private fun dispatchClick(clickListener: OnLearningClickListener, publicLearning: PublicLearning, transaction: Transaction, v: View) {
        /**
         * Read at tap time from the transaction this bind captured.
         */
        val progress = transaction.progress
        clickListener.onItemClick(publicLearning, progress)
    }

    /**
     * Parsing happens before any view is touched, so a content failure throws while the card still
     * shows its previous data.
     */
    fun bind(transaction: Transaction, clickListener: OnLearningClickListener) {
        // A new Gson is made on every bind; nothing is shared between holders.
        val gson = Gson()
        val childType = PublicLearningTypeToken().type
        // Content is turned into JSON and parsed again as PublicLearning. It must be non-null and
        // serialize to a JSON object, or JSONObject throws.
        val json: String = JSONObject(gson.toJson(transaction.content!!)).toString()
        // Parsed through the TypeToken's type, so Gson targets PublicLearning.
        val publicLearning: PublicLearning = gson.fromJson(json, childType)

        with(itemView) {
            // With no image, the icon layout and tvlabelItem1 carry the status. With an image, the
            // image layout and tvlabelItem2 do.
            if (publicLearning.image.isNullOrEmpty()) {
                // Hiding the image layout matters for a recycled holder that last showed an item
                // with an image.
                findViewById<RelativeLayout>(ViewIds.layoutPublicLearningImage).visibility = View.GONE
                findViewById<FrameLayout>(ViewIds.layoutPublicLearningIcon).visibility = View.VISIBLE
                // The icon background is tinted with the data manager's public learning content
                // color on every bind.
                findViewById<FrameLayout>(ViewIds.layoutPublicLearningIcon).setBackgroundTintHex(dataManager.contentPublicLearningColor)
                // White is set first so a gray color left from an earlier "not_start" bind does
                // not carry over.
                findViewById<TextViewCustom>(ViewIds.tvlabelItem1).setTextColorRes(R.color.white)
                // Without progress the label is looked up with an empty key, and status 0 picks
                // the color.
                findViewById<TextViewCustom>(ViewIds.tvlabelItem1).text = dataManager.getDict(transaction.progress?.status_label ?: "")
                findViewById<TextViewCustom>(ViewIds.tvlabelItem1).setBackgroundColorHex(ColorShadeUtils.getProgressColor(dataManager, transaction.progress?.status ?: 0))
                // Only an exact "not_start" label turns the text gray; with no progress this
                // compares null, so the text stays white.
                if (transaction.progress?.status_label == "not_start") {
                    findViewById<TextViewCustom>(ViewIds.tvlabelItem1).setTextColorRes(R.color.gray)
                }
            } else {
                findViewById<ImageView>(ViewIds.imgPublicLearning).loadImage(publicLearning.image)
                findViewById<RelativeLayout>(ViewIds.layoutPublicLearningImage).visibility = View.VISIBLE
                findViewById<FrameLayout>(ViewIds.layoutPublicLearningIcon).visibility = View.GONE
                // Same status handling as the icon branch, applied to tvlabelItem2.
                findViewById<TextViewCustom>(ViewIds.tvlabelItem2).setTextColorRes(R.color.white)
                findViewById<TextViewCustom>(ViewIds.tvlabelItem2).text = dataManager.getDict(transaction.progress?.status_label ?: "")
                findViewById<TextViewCustom>(ViewIds.tvlabelItem2).setBackgroundColorHex(ColorShadeUtils.getProgressColor(dataManager, transaction.progress?.status ?: 0))
                if (transaction.progress?.status_label == "not_start") {
                    findViewById<TextViewCustom>(ViewIds.tvlabelItem2).setTextColorRes(R.color.gray)
                }
            }
            findViewById<TextViewCustom>(ViewIds.tvPublicLearningName).text = publicLearning.name
            // The provider is shown only when the feature is on and a provider is present.
            // Otherwise the plain source name is shown with the bundled cover image. If neither
            // exists, the row is hidden.
            if (dataManager.providerIsEnabled && publicLearning.provider != null) {
                findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
                findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = String.format("%s", publicLearning.provider!!.name)
                // The source branch below uses the bundled cover_provider drawable instead of the
                // provider's image.
                findViewById<CircleImageView>(ViewIds.imgContentProvider).loadImageWithDefaultIcon(publicLearning.provider!!.image)
            } else {
                // Reached when the provider feature is off or no provider is set. With the feature
                // off, an item that has both a provider and a source still shows the source.
                if (!publicLearning.source.isNullOrEmpty()) {
                    findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
                    findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = String.format("%s", publicLearning.source)
                    findViewById<CircleImageView>(ViewIds.imgContentProvider).loadResourceImageWithDefault(R.drawable.cover_provider)
                } else {
                    findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
                    // INVISIBLE keeps the image's space, while the text is removed with GONE.
                    findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
                }
            }
            // primaryColor must be a string Color.parseColor accepts, such as "#RRGGBB", or this
            // throws IllegalArgumentException.
            with(findViewById<ImageView>(ViewIds.imgLearningPeriod)) { setColorFilter(Color.parseColor(dataManager.primaryColor)) }

            // A nonzero duration_expire takes precedence over the transaction's start and end
            // dates.
            findViewById<LinearLayout>(ViewIds.layoutLearningPeriod).visibility = View.VISIBLE
            // The row was made visible just above, so a row hidden by an earlier bind reappears
            // unless the both-empty case below hides it again.
            if (publicLearning.duration_expire != 0) {
                // duration_expire goes through DateTimeUtil.toDays. The count is formatted with
                // the translated "days" pattern via ChoiceFormatter and followed by the translated
                // "of_learning_period" text.
                findViewById<TextViewCustom>(ViewIds.tvLearningPeriod).text = String.format("%s %s", ChoiceFormatter.formatChoice(dataManager.getDict("days"), DateTimeUtil.toDays(publicLearning.duration_expire)), dataManager.getDict("of_learning_period"))
            } else {
                val datetimeStart: String? = transaction.datetime_start
                val datetimeEnd: String? = transaction.datetime_end
                // Cases: both dates null or empty hides the row; start only shows the translated
                // "no_expiry" text; end only, or both present, falls through to a formatted range.
                if ((datetimeStart.isNullOrEmpty() && datetimeEnd.isNullOrEmpty())) {
                    findViewById<LinearLayout>(ViewIds.layoutLearningPeriod).visibility = View.GONE
                } else if ((!datetimeStart.isNullOrEmpty() && datetimeEnd.isNullOrEmpty())) {
                    findViewById<TextViewCustom>(ViewIds.tvLearningPeriod).text = dataManager.getDict("no_expiry")
                } else {
                    // Reached when an end date is present; a missing start still goes through
                    // normalizeDateTime and formatDateRange.
                    val dateStart = DateTimeUtil.normalizeDateTime(datetimeStart)
                    val dateEnd = DateTimeUtil.normalizeDateTime(datetimeEnd)
                    findViewById<TextViewCustom>(ViewIds.tvLearningPeriod).text = DateTimeUtil.formatDateRange(dateStart, dateEnd)
                }
            }
            // The listener captures this bind's item and transaction and is replaced on every
            // bind.
            setOnClickListener { v: View ->
                dispatchClick(clickListener, publicLearning, transaction, v)
            }
        }
    }
}
