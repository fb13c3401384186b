/*
 * Binds one e-certificate preview row once, in the constructor: the name, the preview label, the
 * download period lines and the certificate image. The period text depends on type_expire and, for
 * type 2, on approval. Start and end dates are normalized first and then formatted for display. A
 * null bitmap shows the image_not_found drawable instead.
 */
package app.ecertificate.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.ChoiceFormatter
import com.talsazo.hrd.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.util.DateTimeUtil

class ECertificateViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val eCertificate: ECertificate,
    private val bitmap: Bitmap?
) : RecyclerView.ViewHolder(itemView) {


    init {
        bindView()
    }

    fun bindView() {
        // Both dates are computed before the branch, even for types that never show them; when the
        // download period is missing, null is passed to normalizeDateTime.
        val normalizeStartDate = DateTimeUtil.normalizeDateTime(eCertificate.content_period_download?.datetime_start)
        val normalizeEndDate = DateTimeUtil.normalizeDateTime(eCertificate.content_period_download?.datetime_end)

        itemView.findViewById<TextViewCustom>(ViewIds.certificateName).text = eCertificate.name
        itemView.findViewById<TextViewCustom>(ViewIds.previewText).text = dataManager.getDict("preview")
        // 0: no expiry, 1: fixed download period, 2: period that starts after approval
        var typeExpire = eCertificate.content_period_download?.type_expire
        // A null type_expire, or any value other than 0, 1 or 2, matches no branch and leaves both
        // period texts as the layout had them.
        if ((typeExpire != null) && (typeExpire==0)) {
            // Shown as the open_download text, " : ", then the no_expiry text; the until line is
            // hidden because there is no end date.
            itemView.findViewById<TextView>(ViewIds.downloadPeriodText).text =
                String.format("%s : %s", dataManager.getDict("open_download"), dataManager.getDict("no_expiry"))
            itemView.findViewById<TextViewCustom>(ViewIds.downloadUntilText).setVisibility(View.GONE)
        } else if ((typeExpire != null) && (typeExpire==1)) {
            // Type 1 shows the start date after open_download and the end date after until on the
            // second line.
            itemView.findViewById<TextView>(ViewIds.downloadPeriodText).text =
                String.format("%s : %s", dataManager.getDict("open_download"), DateTimeUtil.formatDisplayDate(
                    normalizeStartDate))

            itemView.findViewById<TextView>(ViewIds.downloadUntilText).text =
                String.format("%s %s", dataManager.getDict("until"), DateTimeUtil.formatDisplayDate(
                    normalizeEndDate))
        } else if ((typeExpire != null) && (typeExpire==2)) {
            // Before approval the row shows download_duration through the days_after_approval
            // choice pattern and hides the until line; after approval it shows start and end dates
            // as type 1 does.
            if (!eCertificate.is_approve) {
                itemView.findViewById<TextView>(ViewIds.downloadPeriodText).text = String.format(
                    "%s : %s", dataManager.getDict("open_download"),
                    ChoiceFormatter
                        .formatChoice(dataManager.getDict("days_after_approval"), eCertificate.download_duration)
                )
                itemView.findViewById<TextViewCustom>(ViewIds.downloadUntilText).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.downloadPeriodText).text =
                    String.format("%s : %s", dataManager.getDict("open_download"), DateTimeUtil.formatDisplayDate(
                        normalizeStartDate))

                itemView.findViewById<TextView>(ViewIds.downloadUntilText).text =
                    String.format("%s %s", dataManager.getDict("until"), DateTimeUtil.formatDisplayDate(
                        normalizeEndDate))
            }
        }

        // The image is set only here, from the bitmap given to the constructor.
        if (bitmap!=null){
            itemView.findViewById<ImageView>(ViewIds.certificateImage).setImageBitmap(bitmap)
        }else{
            itemView.findViewById<ImageView>(ViewIds.certificateImage).setImageResource(R.drawable.image_not_found)
        }

    }
}
