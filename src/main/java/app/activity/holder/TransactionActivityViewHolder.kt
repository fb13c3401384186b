/*
 * Binds a Transaction row by decoding its untyped content into an Activity with Gson. It then
 * fills the image, a background taken from the image's dominant colour, the type, the category,
 * the name, the expiry text and a progress block. Progress values come from the transaction's own
 * progress when it has one; otherwise they come from the activity's embedded transaction status,
 * with the percent fixed at zero. Every branch sets the visibility of the category and progress
 * views explicitly, because no reset runs at the start of the bind. A click passes the decoded
 * Activity, not the Transaction, to TransactionItemClickListener.
 */
package app.activity.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressColorUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import util.PercentUtils
import org.json.JSONObject
import style.setBackgroundDominantColor
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex

/**
 * The DataManager is kept for dictionary text, colours and progress colouring; all views are
 * looked up by id during each bind.
 */
class TransactionActivityViewHolder(context: Context, itemView: View, mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {

    private val dataManager: DataManager = mDataManager

    fun bindTransaction(
        mTransaction: Transaction,
        clickListener: TransactionItemClickListener
    ) {

        // The transaction content is untyped; round-trip it through JSON to read it as an Activity
        val content = mTransaction.content!!
        val gson = Gson()
        // For a non-generic class this TypeToken resolves to the same Type as
        // Activity::class.java.
        val type = object : TypeToken<Activity>() {}.type
        // mTransaction.content must be non-null (asserted with !!) and must serialise to a JSON
        // object; a list or a bare value would make the JSONObject constructor throw
        // JSONException.
        val jsonString = JSONObject(Gson().toJson(content)).toString()

        // Gson ignores JSON keys that have no matching field and leaves fields unset when their
        // key is absent, which is why the reads below go through safe calls.
        val activity: Activity = gson.fromJson(jsonString, type)

        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        imgItem.loadImage(activity.image)

        val imgItemBackground = itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
        // The background takes its dominant colour from the same image URL that was loaded into
        // imgItem just above.
        imgItemBackground.setBackgroundDominantColor(activity.image)

        val icType = itemView.findViewById<ImageView>(ViewIds.icType_layoutType)
        icType.setImageDrawableRes(R.drawable.ic_v2_activity)
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(
                dataManager.getContentActivityColor()))
        val textColor = itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
        textColor.setTextColorHex(dataManager.getContentActivityColor())
        // Only this branch makes tvCategory visible. The else branch hides tvCategory.
        if (!activity.category?.name.isNullOrBlank()
        ) {
            // Both branches require a non-null content_type code for the dictionary lookup,
            // because of the !! assertion.
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
                .setText(dataManager.getDict(activity.content_type?.code!!))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setVisibility(View.VISIBLE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)
                .setText(LabelUtils().formatBullet(activity.category?.name))
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
                .setText(dataManager.getDict(activity.content_type?.code!!))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setVisibility(View.GONE)
        }
        val tvName = itemView.findViewById<TextViewCustom>(ViewIds.tvName)
        tvName.setText(activity.name)

        val tvTotalTime = itemView.findViewById<TextViewCustom>(ViewIds.tvTotalTime)

        val icInfo = itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
        icInfo.setImageDrawableRes(R.drawable.ic_v2_event)
        //tv_total_time
        val hours = if (activity.duration_expire != null) activity.duration_expire!! / 3600 else null
        val minutes =
            if (activity.duration_expire != null) (activity.duration_expire!! % 3600) / 60 else null

        // A null duration_expire, or a value of zero or less, is shown as "no_expiry"
        // rather than as a duration.
        if (activity.duration_expire?.let { it > 0 } == true)
            tvTotalTime.setText(LabelUtils().formatDuration(activity.duration_expire!!, dataManager))
        else {
            tvTotalTime.setText(dataManager.getDict("no_expiry"))
        }

        val progress = mTransaction.progress
        // When the transaction carries progress, its percent and status label are used, with 0f
        // and "" standing in for null values.
        if (progress != null) {
            itemView.findViewById<View>(ViewIds.layoutProgress).setVisibility(View.VISIBLE)
            // Only for transaction status -2 is the colour taken from the transaction status; for
            // any other status it comes from progress.status. For example, a transaction status of
            // 1 with progress.status 3 is coloured as status 3.
            if (mTransaction?.status == -2) {

                ProgressColorUtils.updateProgressStatusPartial(
                    itemView.findViewById(ViewIds.progressBar_layoutProgress), dataManager,
                    itemView.findViewById(ViewIds.tvStatus_layoutProgress),
                    itemView.findViewById(ViewIds.tvPercent_layoutProgress),
                    ColorShadeUtils.getProgressColor(dataManager, mTransaction?.status ?: 0),
                    PercentUtils.toPercent(progress.percent ?: 0f),
                    dataManager.getDict(progress.status_label ?: "")
                )
            } else {
                ProgressColorUtils.updateProgressStatusPartial(
                    itemView.findViewById(ViewIds.progressBar_layoutProgress), dataManager,
                    itemView.findViewById(ViewIds.tvStatus_layoutProgress),
                    itemView.findViewById(ViewIds.tvPercent_layoutProgress),
                    ColorShadeUtils.getProgressColor(dataManager, progress.status ?: 0),
                    PercentUtils.toPercent(progress.percent ?: 0f),
                    dataManager.getDict(progress.status_label ?: "")
                )
            }

        } else {
            // Without progress, the layout is still shown, at 0 percent. The colour and label come
            // from activity.transaction, defaulting to status 0 and an empty dictionary key.
            itemView.findViewById<View>(ViewIds.layoutProgress).setVisibility(View.VISIBLE)
            ProgressColorUtils.updateProgressStatusPartial(
                itemView.findViewById(ViewIds.progressBar_layoutProgress), dataManager,
                itemView.findViewById(ViewIds.tvStatus_layoutProgress),
                itemView.findViewById(ViewIds.tvPercent_layoutProgress),
                ColorShadeUtils.getProgressColor(dataManager, activity.transaction?.status ?: 0),
                PercentUtils.toPercent(0f),
                dataManager.getDict(activity.transaction?.status_label ?: "")
            )
        }

        // The callback receives the Activity decoded for this bind, so the listener never sees the
        // raw Transaction.
        itemView.setOnClickListener { clickListener.onActivityClick(activity) }
    }



    /**
     * Callback for row clicks, given the Activity decoded from the transaction content.
     */
    interface TransactionItemClickListener {
        fun onActivityClick(activity: Activity)
    }



}
