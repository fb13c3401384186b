/*
 * Shows a download action for a public request only when the request has status 30, belongs to the
 * signed-in user and has a request form; any other request is collapsed to zero height. Tapping
 * the action opens MaterialDocActivity for that request.
 */
package app.publicrequest

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity
import style.setBackgroundTintHex

class DocumentViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val mPublicRequest: PublicRequest) : RecyclerView.ViewHolder(itemView) {

    private val activity: Activity

    init {
        // The cast throws ClassCastException unless the holder is built with an Activity context,
        // which onDownloadClick needs to launch the next screen.
        this.activity = context as Activity

        val status = mPublicRequest.status
        val account = mPublicRequest.account
        if (status == 30 && account?.id == mDataManager.userId && mPublicRequest.request_form != null) {
            this.bindDownload()
        } else {
            // With zero height the row takes up no space, and bindDownload is skipped, so no click
            // listener is set.
            itemView.rootView.layoutParams.height = 0
        }
    }

    private fun onDownloadClick(view: View) {
        // A missing content name is passed on as an empty string.
        MaterialDocActivity.startWithRequestId(
                activity,
                mPublicRequest.id,
                mPublicRequest.content?.name ?: "",
                4)
    }

    fun bindDownload() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutDownload).setBackgroundTintHex(mDataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("download_pdf_public_request")
        itemView.findViewById<LinearLayout>(ViewIds.layoutDownload).setOnClickListener(this@DocumentViewHolder::onDownloadClick)
    }
}
