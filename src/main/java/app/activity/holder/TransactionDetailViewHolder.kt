/*
 * Binds a transaction detail row. Like TransactionActivityViewHolder, it first decodes the
 * transaction content into an Activity through a Gson and JSONObject round trip, then shows the
 * image and name. An optional method label is shown with a gradient colour. The expiry line is
 * built from datetime_end, and the progress block is filled by ProgressStatus. The three progress
 * views are shown or hidden together depending on whether progress exists. A click passes the
 * decoded Activity to TransactionDetailClickListener.
 */
package app.activity.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.ProgressStatus
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import org.json.JSONObject
import style.loadImage
import style.setGradientColorHex
import util.PercentUtils

/**
 * Holds the DataManager for dictionary text, the primary colour and progress binding; views are
 * looked up by id on each bind.
 */
class TransactionDetailViewHolder(context: Context, itemView: View, mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {

    private val dataManager: DataManager = mDataManager

    fun bindTransactionDetail(
        mTransaction: Transaction,
        clickListener: TransactionDetailClickListener
    ) {

        // The transaction content is untyped; round-trip it through JSON to read it as an Activity
        val content = mTransaction.content!!
        val gson = Gson()
        val type = object : TypeToken<Activity>() {}.type
        // The content must be non-null and must serialise to a JSON object, or the !! or the
        // JSONObject constructor throws.
        val jsonString = JSONObject(Gson().toJson(content)).toString()

        val activity: Activity = gson.fromJson(jsonString, type)

        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        imgItem.loadImage(activity.image)
        if (mTransaction.method_label != null) {
            // LabelFactory turns the method label into display text and a colour, and the colour
            // is applied to tvType as a gradient.
            var labelItem = LabelFactory().createLabel(itemView.context, dataManager, mTransaction.method_label!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).setText(labelItem.label)
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).setGradientColorHex(labelItem.color)
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility = View.VISIBLE
        }
        // tvType is hidden when there is no method label and shown again when one is bound.
        if(mTransaction.method_label == null){
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility = View.GONE
        }

        val tvName = itemView.findViewById<TextViewCustom>(ViewIds.tvName)
        tvName.setText(activity.name)

        itemView.findViewById<ImageView>(ViewIds.icTotalTime)
            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_v2_total_time)
            )
        // getPrimaryColor must return a string that Color.parseColor accepts, or the tint call
        // throws.
        itemView.findViewById<ImageView>(ViewIds.icTotalTime)
            .setColorFilter(
                Color.parseColor(dataManager.getPrimaryColor()))

        val tvTotalTime = itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate)
        // The expiry comes from the transaction's datetime_end, not from the activity's duration.
        // For example, a set end date gives the "expired_on" dictionary text, a single space, then
        // the date from formatDisplayDate.
        if (mTransaction.datetime_end == null) {
            tvTotalTime.setText(dataManager.getDict("no_expiry"))
        } else {
            // The raw string is first normalised by DateTimeUtil, and only the normalised value is
            // formatted for display.
            val normalizedDate =
                DateTimeUtil.normalizeDateTime(mTransaction.datetime_end ?: "")
            tvTotalTime.setText(
                String.format("%s %s",
                    dataManager.getDict("expired_on"),
                    DateTimeUtil.formatDisplayDate(normalizedDate))
            )

        }

        val progress = mTransaction.progress
        // When progress is null, the progress views are hidden.
        val progressVisibility = if (progress != null) View.VISIBLE else View.GONE
        itemView.findViewById<View>(ViewIds.tvProgress).visibility = progressVisibility
        itemView.findViewById<View>(ViewIds.tvPercent).visibility = progressVisibility
        itemView.findViewById<View>(ViewIds.progressBar).visibility = progressVisibility
        if (progress != null) {
            // ProgressStatus receives the completed and total checklist counts and the converted
            // percent, each defaulting to 0 when null. bindViews then writes into the three views
            // made visible above.
            ProgressStatus(
                itemView.context,
                dataManager,
                progress,
                progress?.count_checklist_complete ?: 0,
                progress?.count_checklist ?: 0,
               PercentUtils.toPercent( progress?.percent?:0f)
            ).bindViews(
                itemView.findViewById(ViewIds.tvProgress),
                itemView.findViewById(ViewIds.tvPercent),
                itemView.findViewById(ViewIds.progressBar)
            )
        }
        // The click hands the listener the Activity decoded in this bind.
        itemView.setOnClickListener { clickListener.onActivityClick(activity) }
    }


    /**
     * Callback for detail-row clicks, given the decoded Activity rather than the Transaction.
     */
    interface TransactionDetailClickListener {
        fun onActivityClick(activity: Activity)
    }

}
