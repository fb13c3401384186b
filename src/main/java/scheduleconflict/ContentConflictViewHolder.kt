/*
 * Binds one scheduling-conflict row: image, name, an ID label colored by content type, a
 * translated status, a date range and a click action. Rows whose content type code is
 * "public_learning.publicrequest" get a black ID label and dates only, while other rows use their
 * type's color and include times. The actionable flag chooses between colored status text with the
 * cancel marker hidden, and a visible lowercase cancel marker with black status text. Clicking the
 * row passes the item id and its content type to the shared MultiTypeClickListener.
 */
package scheduleconflict

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflict
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.MultiTypeClickListener
import con.conicle.aia.betogether.R
import java.util.Locale
import style.loadImage
import style.setStrokeHex
import style.setTextColorHex
import style.setTextColorRes

class ContentConflictViewHolder(context: Context, itemView: View, private val dataManager: DataManager, private val actionable: Boolean, private val multiContentListener: MultiTypeClickListener) : RecyclerView.ViewHolder(itemView) {
    private fun onActionClick(contentConflict: ContentConflict, view: View) {
        // A missing type code is sent as an empty string; false and 1 are passed unchanged on
        // every click.
        multiContentListener.onMultiTypeItemClicked(contentConflict.id, ContentTypeLite(contentConflict.content_type.id, contentConflict.content_type.code ?: ""), false, 1)
    }

    fun bind(contentConflict: ContentConflict) {
        // Each end is normalized once and then split into date and time strings, so the date
        // comparison below works on the formatted dates.
        val startDateTime = DateTimeUtil.normalizeDateTime(contentConflict.datetime_start)
        val endDateTime = DateTimeUtil.normalizeDateTime(contentConflict.datetime_end)

        val sD = DateTimeUtil.formatDisplayDate(startDateTime)
        val sT = DateTimeUtil.formatTimeOfDay(startDateTime)

        val eD = DateTimeUtil.formatDisplayDate(endDateTime)
        val eT = DateTimeUtil.formatTimeOfDay(endDateTime)

        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(contentConflict.image)
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentName).text = contentConflict.name
        var color: String
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentCode).text = String.format("%s : %s", dataManager.getDict("id"), contentConflict.code)
        // Public requests use the plain black color; other types look up their color by code, and
        // a null code is looked up as an empty string.
        color = if (contentConflict.content_type.code == "public_learning.publicrequest") {
            dataManager.getBlackColor()
        } else {
            ContentTypeHelper.getContentColor(dataManager, contentConflict.content_type.code ?: "")
        }
        // The same color is used for the text and for a 2-unit outline around the ID label.
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentCode).setTextColorHex(color)
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentCode).setStrokeHex(2, color)
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentCurrentStatus).text = dataManager.getDict(contentConflict.status_label ?: "")
        // Both branches set visibility and status color explicitly because holders are recycled,
        // and a value left from a previous row would otherwise remain.
        if (actionable) {
            itemView.findViewById<ImageView>(ViewIds.imgCancel).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCancel).visibility = View.GONE

            // Only the "unable_to_cancel" label turns red; any other label, including null, is
            // black.
            when (contentConflict.status_label) {
                "unable_to_cancel" -> itemView.findViewById<TextViewCustom>(ViewIds.tvContentCurrentStatus).setTextColorRes(R.color.red)
                else -> itemView.findViewById<TextViewCustom>(ViewIds.tvContentCurrentStatus).setTextColorRes(R.color.black)
            }
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgCancel).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCancel).visibility = View.VISIBLE
            // Locale.ROOT keeps the lowercasing the same whatever the device language is.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel").lowercase(Locale.ROOT)
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentCurrentStatus).setTextColorRes(R.color.black)
        }

        if (contentConflict.content_type.code == "public_learning.publicrequest") {
            // Dates are compared as display strings, so a start and end on the same day show that
            // day once instead of a range.
            if (sD == eD) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentDate).text = String.format("%s", sD)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentDate).text = String.format("%s - %s", sD, eD)
            }
        } else {
            // Other types show start and end on two lines, each as date followed by time.
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentDate).text = String.format("%s, %s \n- %s, %s", sD, sT, eD, eT)
        }

        // The listener is replaced on every bind so that a recycled row reports the item it
        // currently shows.
        itemView.setOnClickListener { view ->
            onActionClick(contentConflict, view)
        }
    }
}
