/*
 * Binds one list row to a Transaction whose content is re-read as a PublicLearning by turning it
 * into JSON and parsing it back. bind fills the image, a type icon and label tinted with a
 * DataManager color, an optional category, the name, an optional provider block and a progress
 * bar. It then sets a click handler that passes the converted content and the transaction's
 * progress to an ItemClickListener. Category and provider visibility are set on both branches, and
 * the progress layout is always shown, so a recycled row gets fresh values.
 */
package app.publiclearningtransaction

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressColorUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import org.json.JSONObject
import style.loadCircularImage
import style.setBackgroundDominantColor
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex
import kotlin.math.roundToInt

class TransactionViewHolder(
    context: Context,
    view: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(view) {

    /**
     * A named TypeToken subclass keeps the generic PublicLearning type at runtime, so Gson can
     * read it into a PublicLearning.
     */
    private class PublicLearningTypeToken : TypeToken<PublicLearning>()

    fun bind(mTransaction: Transaction, clickListener: ItemClickListener) {
        /**
         * The content is turned into JSON, wrapped in a JSONObject and parsed as PublicLearning.
         * The !! throws if content is null, and JSONObject throws JSONException when the JSON is
         * not an object, such as a list.
         */
        val mPublicLearning = Gson().fromJson<PublicLearning>(
            JSONObject(Gson().toJson(mTransaction.content!!)).toString(),
            PublicLearningTypeToken().type
        )

        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mPublicLearning.image)

        itemView.findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(mPublicLearning.image)

        itemView.findViewById<android.widget.ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(R.drawable.ic_v2_public_learning)
        /**
         * The icon tint and the label color come from the same DataManager string.
         * Color.parseColor throws IllegalArgumentException if that string is not a valid color.
         */
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.getContentPublicLearningColor()))
        itemView.findViewById<android.widget.TextView>(ViewIds.tvType_layoutType).setTextColorHex(dataManager.getContentPublicLearningColor())

        /**
         * The category shows only for a non-blank name, so "  " hides it just like null. Both
         * branches set the type label from content_type.code, and the !! throws when either part
         * is null.
         */
        if(mPublicLearning.category?.name != null && mPublicLearning.category?.name?.isNotBlank() == true){
            itemView.findViewById<TextView>(ViewIds.tvType_layoutType).text = dataManager.getDict(mPublicLearning.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(ViewIds.tvCategory).text = LabelUtils().formatBullet(mPublicLearning.category?.name)
        } else {
            // tvCategory is hidden, so a recycled row does not keep showing an old category.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setVisibility(View.GONE)
            itemView.findViewById<TextView>(ViewIds.tvType_layoutType).text = dataManager.getDict(mPublicLearning.content_type?.code!!)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mPublicLearning.name


        /**
         * With a provider, the real image replaces the placeholder. Without one, the whole
         * provider layout is hidden. The provider branch shows the layout again, so a recycled
         * row does not keep whatever the last branch set.
         */
        if (mPublicLearning.provider != null) {
            // The layout, card and image are shown explicitly, because the else branch may have
            // hidden the layout for this recycled row.
            itemView.findViewById<View>(ViewIds.layoutProvider).setVisibility(View.VISIBLE)
            itemView.findViewById<ImageView>(ViewIds.imgProviderPlaceholder).setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.imgProvider_layoutInfo).setVisibility(View.VISIBLE)
            itemView.findViewById<CardView>(ViewIds.cardProviderImage).setVisibility(View.VISIBLE)

            itemView.findViewById<android.widget.ImageView>(ViewIds.imgProvider_layoutInfo).loadCircularImage(mPublicLearning.provider?.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName).text = mPublicLearning.provider?.name
        } else {
            itemView.findViewById<View>(ViewIds.layoutProvider).setVisibility(View.GONE)
        }


        /**
         * !== is an identity check, but against null it acts the same as !=.
         */
        if (mTransaction.progress !== null) {
            itemView.findViewById<View>(ViewIds.layoutProgress).setVisibility(View.VISIBLE)

            // For status -2 the bar color comes from the transaction's own status; otherwise it
            // comes from the progress status. For example, status 1 with progress status 3 gives
            // getProgressColor(dataManager, 3). The percent is rounded, so 66.5f becomes 67. A
            // missing label is looked up as "".
            if(mTransaction.status == -2) {
                ProgressColorUtils.updateProgressStatusPartial(
                    progressBar = itemView.findViewById(ViewIds.progressBar),
                    mDataManager = dataManager,
                    tvPercent = itemView.findViewById(ViewIds.tvProgressPercent),
                    tvInfo = itemView.findViewById(ViewIds.tvProgressStatus),
                    color = ColorShadeUtils.getProgressColor(dataManager, mTransaction.status ?: 0),
                    percent = (mTransaction.progress?.percent ?: 0f).roundToInt(),
                    status = dataManager.getDict(mTransaction.progress?.status_label ?: "")
                )
            } else {
                ProgressColorUtils.updateProgressStatusPartial(
                    progressBar = itemView.findViewById(ViewIds.progressBar),
                    mDataManager = dataManager,
                    tvPercent = itemView.findViewById(ViewIds.tvProgressPercent),
                    tvInfo = itemView.findViewById(ViewIds.tvProgressStatus),
                    color = ColorShadeUtils.getProgressColor(dataManager, mTransaction.progress?.status ?: 0),
                    percent = (mTransaction.progress?.percent ?: 0f).roundToInt(),
                    status = dataManager.getDict(mTransaction.progress?.status_label ?: "")
                )
            }
        } else  {

            // With no progress, the bar is still shown at 0 percent. Its color and label come from
            // the content's transaction field, which default to 0 and "".
            itemView.findViewById<View>(ViewIds.layoutProgress).setVisibility(View.VISIBLE)

            ProgressColorUtils.updateProgressStatusPartial(
                progressBar = itemView.findViewById(ViewIds.progressBar),
                mDataManager = dataManager,
                tvPercent = itemView.findViewById(ViewIds.tvProgressPercent),
                tvInfo = itemView.findViewById(ViewIds.tvProgressStatus),
                color = ColorShadeUtils.getProgressColor(dataManager, mPublicLearning.transaction?.status ?: 0),
                percent = 0f.roundToInt(),
                status = dataManager.getDict(mPublicLearning.transaction?.status_label ?: "")
            )
        }

        /**
         * Tapping a row whose transaction has no progress reports a null progress.
         */
        itemView.setOnClickListener {
            // The lambda captures this bind's content and transaction; binding again replaces the
            // listener.
            onTransactionClicked(clickListener, mPublicLearning, mTransaction, it)
        }
    }

    /**
     * Receives the converted content together with the transaction's progress, which may be
     * null.
     */
    interface ItemClickListener {
        fun onProgressClicked(content: PublicLearning?, progress: BaseProgress?)
    }

    /**
     * The progress is read from mTransaction when the tap happens, not when the row was bound.
     */
    private fun onTransactionClicked(clickListener: ItemClickListener, content: PublicLearning?, mTransaction: Transaction, view: View) {
        val progress = mTransaction.progress

        clickListener.onProgressClicked(content, progress)
    }
}
