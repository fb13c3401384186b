/*
 * Binds one RecyclerView row for a transaction whose content is onboard material. bindTransaction
 * first turns the transaction's content into an Onboard. It then fills the row's image, type
 * label, category, name, date range and progress bar from that Onboard, the Transaction and the
 * DataManager, which supplies colours and dictionary text. When the row is tapped, that same
 * converted Onboard goes to the OnboardClickListener. Holders are recycled, so every visibility,
 * text and listener is set again on each bind.
 */
package app.ui.transaction

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressColorUtils
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import org.json.JSONObject
import style.setBackgroundDominantColor
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex
import util.PercentUtils

class TransactionViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callback for a tap on a bound row; it receives the Onboard built during that row's latest
     * bind.
     */
    interface OnboardClickListener {
        fun onOnboardClick(onboard: Onboard)
    }

    /**
     * Precondition: mTransaction.content, onboard.content_type and its code must all be non-null,
     * since they are read with !!; otherwise binding throws a NullPointerException.
     */
    fun bindTransaction(mTransaction: Transaction, clickListener: OnboardClickListener) {
        // Map the raw transaction content onto an Onboard through a JSON round trip
        val content = mTransaction.content!!
        val gson = Gson()
        val type = OnboardTypeToken().type
        // content is serialized by Gson and parsed with JSONObject, so it must serialize to a JSON
        // object; an array or primitive makes the JSONObject constructor throw a JSONException.
        val jsonString = JSONObject(Gson().toJson(content)).toString()
        val onboard: Onboard = gson.fromJson(jsonString, type)

        itemView.apply {
            findViewById<ImageView>(ViewIds.imgItem).loadImage(
                onboard.image
            )
            findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(
                onboard.image
            )
            findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(
                R.drawable.ic_v2_onboard
            )
            // The icon tint and the type-label colour both come from getContentOnboardColor;
            // Color.parseColor throws IllegalArgumentException if that string is not a colour it
            // can parse.
            findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(
                Color.parseColor(
                    mDataManager.getContentOnboardColor()
                )
            )
            findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColorHex(
                mDataManager.getContentOnboardColor()
            )
            // The type label is set in both branches. The category line is made visible only when
            // a non-blank name exists, and is hidden in the else branch.
            if(!onboard.category?.name.isNullOrBlank()) {
                findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mDataManager.getDict(
                    onboard.content_type?.code!!)
                findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                    LabelUtils().formatBullet(onboard.category?.name)
            } else {
                findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mDataManager.getDict(
                    onboard.content_type?.code!!)
            }
            findViewById<TextViewCustom>(ViewIds.tvName).text = onboard.name
            findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(
                R.drawable.ic_v2_event
            )

            // If either end of the range is missing, the row shows the "no_expiry" dictionary
            // text; a formatted range needs both start and end.
            if(mTransaction.datetime_start == null || mTransaction.datetime_end == null) {
                findViewById<TextViewCustom>(ViewIds.tvDateRange).text = mDataManager.getDict("no_expiry")
            } else {
                val startDateTime = DateTimeUtil.normalizeDateTime(mTransaction.datetime_start)
                val endDateTime = DateTimeUtil.normalizeDateTime(mTransaction.datetime_end)
                findViewById<TextViewCustom>(ViewIds.tvDateRange).text = DateTimeUtil.formatDateRange(startDateTime, endDateTime)
            }

            // In-Progress Bar
            if(mTransaction.progress != null) {
                findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
                // The two branches differ only in the colour argument; both read the percent and
                // the status label from progress.
                if(mTransaction.status != -2) {
                    ProgressColorUtils.updateProgressStatusPartial(
                        progressBar = findViewById(ViewIds.progressBar),
                        mDataManager = mDataManager,
                        tvInfo = findViewById(ViewIds.tvProgressStart),
                        tvPercent = findViewById(ViewIds.tvProgressEnd),
                        color = ColorShadeUtils.getProgressColor(mDataManager, mTransaction.progress?.status ?: 0),
                        percent = PercentUtils.toPercent(mTransaction.progress?.percent ?: 0F),
                        status = mDataManager.getDict(mTransaction.progress?.status_label ?: "")
                    )
                } else {
                    ProgressColorUtils.updateProgressStatusPartial(
                        progressBar = findViewById(ViewIds.progressBar),
                        mDataManager = mDataManager,
                        tvInfo = findViewById(ViewIds.tvProgressStart),
                        tvPercent = findViewById(ViewIds.tvProgressEnd),
                        color = ColorShadeUtils.getProgressColor(mDataManager, mTransaction.status ?: 0),
                        percent = PercentUtils.toPercent(mTransaction.progress?.percent ?: 0F),
                        status = mDataManager.getDict(mTransaction.progress?.status_label ?: "")
                    )
                }
            } else {
                // The layout is shown even without progress, so every row shows a bar.
                findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
                ProgressColorUtils.updateProgressStatusPartial(
                    progressBar = findViewById(ViewIds.progressBar),
                    mDataManager = mDataManager,
                    tvInfo = findViewById(ViewIds.tvProgressStart),
                    tvPercent = findViewById(ViewIds.tvProgressEnd),
                    color = ColorShadeUtils.getProgressColor(mDataManager, onboard.transaction?.status ?: 0),
                    percent = PercentUtils.toPercent(0F),
                    status = mDataManager.getDict(onboard.transaction?.status_label ?: "")
                )
            }


            // The listener is replaced on each bind, so a recycled row reports the Onboard of its
            // latest bind.
            this.setOnClickListener {
                clickListener.onOnboardClick(onboard)
            }
        }
    }
}
