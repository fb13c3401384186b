/*
 * Binds one learning-material card from a UgcMainResponse: its image and dominant background
 * color, the time since its last update, its title, a request status badge and a publish label.
 * The badge is driven by content_request.status. Known codes map to a fixed status and dictionary
 * key, other codes use the server's own label, and the status also picks the badge color through
 * ColorShadeUtils. A tap passes the material id and content type code to the listener given to
 * bind, and each bind sets a new click listener in place of the old one.
 */
package material

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.setBackgroundDominantColor
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintHex
import style.setImageTintRes
import style.setTextColorHex

class SetCardViewHolder(private val context: Context, itemView : View) : RecyclerView.ViewHolder(itemView) {

    init {
        // Building this holder from a non-Activity context throws ClassCastException at this cast.
        val activity = context as Activity
    }

    interface OnSetCardClickListener {
        fun onCardClick(materialId: Int, type: String)
    }

    private fun onCardClicked(clickListener: OnSetCardClickListener, mFlashCardResponse: UgcMainResponse, view: View) {
        // A null id is sent as 0 and a null type code as an empty string.
        clickListener.onCardClick(mFlashCardResponse.id ?: 0, mFlashCardResponse.content_type?.code ?: "")
    }

    fun bind(mFlashCardResponse: UgcMainResponse, mDataManager: DataManager, hideTotal: Boolean, clickListener: OnSetCardClickListener) {
        val mDatetimeUpdate = DateTimeUtil.normalizeDateTime(mFlashCardResponse.datetime_update)
        val status: Int
        val statusDict: String
        val color: String

        itemView.findViewById<ImageView>(ViewIds.imgItem).apply {
            loadImage(mFlashCardResponse.image)
        }

        itemView.findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(mFlashCardResponse.image)

        itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime).setImageDrawableRes(R.drawable.ic_time)
        itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime).setImageTintRes(R.color.gray68)

        itemView.findViewById<TextViewCustom>(ViewIds.tvTimeAgo).text = DateTimeUtil.formatTimeAgo(mDataManager, mDatetimeUpdate)
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mFlashCardResponse.name_content
        itemView.findViewById<TextViewCustom>(ViewIds.tvBy).visibility = View.GONE

        // Without a status the badge is hidden; with one, the status picks both the color and the
        // dictionary key.
        if (mFlashCardResponse.content_request?.status != null) {
            when (mFlashCardResponse.content_request?.status) {
                // Codes 0 and 21 both show as waiting for approval and take the color for status
                // 1, so the badge looks the same for either.
                0, 21 -> {
                    status = 1
                    statusDict = "waiting_approve"
                    color = ColorShadeUtils.getProgressColor(mDataManager, status ?: 0)
                }
                30 -> {
                    status = 30
                    statusDict = "approved"
                    color = ColorShadeUtils.getProgressColor(mDataManager, status ?: 0)
                }
                else -> {
                    // Any other code keeps its own value for the color and uses status_label as
                    // the dictionary key; for example, a label of rejected selects the rejected
                    // text.
                    status = mFlashCardResponse.content_request?.status ?: 0
                    statusDict = mFlashCardResponse.content_request?.status_label ?: ""
                    color = ColorShadeUtils.getProgressColor(mDataManager, status ?: 0)
                }
            }

            // The badge background is the status color at opacity 30, and its text is the full
            // color.
            itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).setBackgroundTintHex(ColorShadeUtils.withOpacity(color, 30))
            itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).setTextColorHex(color)

            itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).visibility = View.VISIBLE
            // The approved code sets the key approved, which falls to the last branch and is
            // looked up as it is, like any label from the server.
            when (statusDict) {
                "waiting_approve" -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).text = mDataManager.getDict("waiting_approve")
                }
                "approve" -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).text = mDataManager.getDict("approve")
                }
                "rejected" -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).text = mDataManager.getDict("rejected")
                }
                else -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).text = mDataManager.getDict(statusDict)
                }
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).visibility = View.GONE
        }

        if (mFlashCardResponse.is_display == true) {
            // The publish row is shown in both branches; only its icon tint and text change.
            itemView.findViewById<LinearLayout>(ViewIds.llUnpublish).visibility = View.VISIBLE
            // Published cards tint the icon by the request status, using 0 when there is no
            // request.
            itemView.findViewById<ImageView>(ViewIds.imgStatus).setImageTintHex(ColorShadeUtils.getProgressColor(mDataManager, mFlashCardResponse.content_request?.status ?: 0))
            itemView.findViewById<TextViewCustom>(ViewIds.tvDisplay).text = mDataManager.getDict("publish")
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.llUnpublish).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.imgStatus).setImageTintRes(R.color.red)
            itemView.findViewById<TextViewCustom>(ViewIds.tvDisplay).text = mDataManager.getDict("unpublish")
        }

        itemView.findViewById<CardView>(ViewIds.cardView).setOnClickListener { view ->
            onCardClicked(clickListener, mFlashCardResponse, view)
        }
    }
}
