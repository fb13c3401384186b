/*
 * Binds one RecyclerView row to a Transaction whose content field holds JSON for a PublicLearning.
 * bind parses that JSON and fills the label, images, type, category, name, provider and progress
 * views, taking theme colors and dictionary texts from DataManager. It then sets a click handler
 * that passes the parsed item, the transaction's content_request id and a derived learning status
 * to the ItemClickListener. Rows are reused, so the category and provider views are set to shown
 * or hidden on every bind.
 */
package app.publicrequest2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressColorUtils
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import style.setBackgroundDominantColor
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex

class PublicRequestViewHolder(context: Context, itemView: View, mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Source of dictionary strings and theme colors, assigned once in init from the constructor
     * argument.
     */
    private val dataManager: DataManager

    /**
     * Only content_request and the given status reach the listener besides the item; a null
     * content_request is sent as 0.
     */
    private fun notifyItemClicked(
        clickListener: ItemClickListener,
        mPublicLearning: PublicLearning, mTransaction: Transaction, status: Int, view: View
    ) {
        val id = mTransaction.content_request
        clickListener.onItemClick(mPublicLearning, id ?: 0, status)
    }

    init {
        dataManager = mDataManager
    }

    /**
     * Looks up every view with findViewById on each call. Color.parseColor throws
     * IllegalArgumentException if the configured public-learning color string cannot be parsed.
     */
    fun bind(mTransaction: Transaction, clickListener: ItemClickListener) {
        // The !! throws a NullPointerException when the transaction has no content, so every bound
        // transaction must carry the JSON payload.
        val publicLearning = GsonHelper.fromJson<PublicLearning>(
            mTransaction.content!!
        )

        // Set label
        val textViewRequest = itemView.findViewById<TextViewCustom>(ViewIds.tvStatus)
        // A null or empty label hides the status view; any other label is styled and filled by
        // SlotContentHelper.
        if (publicLearning.label.isNullOrEmpty()) {
            textViewRequest.visibility = View.GONE
        } else {
            SlotContentHelper.bindStatusLabel(
                itemView.context, dataManager, textViewRequest, publicLearning.label
            )
        }
        (itemView.findViewById<View>(ViewIds.imgItem) as ImageView).loadImage(publicLearning.image)
        (itemView.findViewById<View>(ViewIds.imgItemBackground) as ImageView).setBackgroundDominantColor(
            publicLearning.image
        )
        (itemView.findViewById<View>(ViewIds.icType_layoutType) as ImageView).setImageDrawableRes(R.drawable.ic_v2_public_request)
        (itemView.findViewById<View>(ViewIds.icType_layoutType) as ImageView).setColorFilter(
            Color.parseColor(dataManager.getContentPublicLearningColor())
        )
        (itemView.findViewById<View>(ViewIds.tvType_layoutType) as TextViewCustom).setTextColorHex(
            dataManager.getContentPublicLearningColor()
        )
        // The type text is the same in both branches; only the category view differs. tvCategory
        // is set back to GONE when there is no category name.
        if (!publicLearning.category?.name.isNullOrBlank()) {
            (itemView.findViewById<View>(ViewIds.tvType_layoutType) as TextViewCustom).text =
                dataManager.getDict("public_request")
            (itemView.findViewById<View>(ViewIds.tvCategory) as TextViewCustom).visibility = View.VISIBLE
            (itemView.findViewById<View>(ViewIds.tvCategory) as TextViewCustom).text =
                LabelUtils().formatBullet(publicLearning.category?.name)
        } else {
            (itemView.findViewById<View>(ViewIds.tvType_layoutType) as TextViewCustom).text =
                dataManager.getDict("public_request")
            (itemView.findViewById<View>(ViewIds.tvCategory) as TextViewCustom).visibility = View.GONE
        }
        (itemView.findViewById<View>(ViewIds.tvName) as TextViewCustom).text = publicLearning.name
        if (publicLearning.provider != null) {
            itemView.findViewById<View>(ViewIds.layoutProvider).visibility = View.VISIBLE
            (itemView.findViewById<View>(ViewIds.icInfo_layoutInfo) as ImageView).loadImage(publicLearning.provider!!.image)
            (itemView.findViewById<View>(ViewIds.tvProviderName) as TextViewCustom).text =
                publicLearning.provider!!.name
        } else {
            // The provider layout is hidden here and made visible again in the other branch.
            itemView.findViewById<View>(ViewIds.layoutProvider).visibility = View.GONE
        }

        // Use the transaction's progress status if the request status is 0 or -2, otherwise the transaction's status
        val useProgressStatus = (mTransaction.status == 0 || mTransaction.status == -2)
        // Example: with mTransaction.status -2 and a progress status of 1, learning_status is 1.
        // With mTransaction.status 3, the nested transaction's own status is used. A missing
        // transaction or progress gives 0.
        val learning_status = if (useProgressStatus) {
            publicLearning.transaction?.progress?.status ?: 0
        } else {
            publicLearning.transaction?.status ?: 0
        }
        // Chosen by the same rule as the status; if the label is missing, the empty string is
        // still passed to getDict.
        val learning_status_label = if (useProgressStatus) {
            publicLearning.transaction?.progress?.status_label ?: ""
        } else {
            publicLearning.transaction?.status_label ?: ""
        }

        // The progress layout is shown for every row. The bar color follows learning_status, and
        // the fixed 0 is passed as the fifth argument.
        itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
        ProgressColorUtils.updateProgressSimple(
            itemView.findViewById<ProgressBar>(ViewIds.progressBar),
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgressPercent),
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgressStatus),
            ColorShadeUtils.getProgressColor(dataManager, learning_status),
            0,
            dataManager.getDict(learning_status_label)
        )
        // The lambda captures this bind's publicLearning and learning_status. Rebinding the holder
        // replaces it, so a click always reports the row's current data.
        itemView.setOnClickListener {
            notifyItemClicked(
                clickListener,
                publicLearning, mTransaction,
                learning_status, it
            )
        }
    }

    /**
     * Implemented by the list's owner. It receives the parsed item, the content_request id (0 when
     * absent) and the status chosen in bind.
     */
    interface ItemClickListener {
        fun onItemClick(learning: PublicLearning?, contentRequest: Int, status: Int)
    }
}
