/*
 * Binds one e-certificate description row once, in the constructor. It hides the description block
 * when the certificate has no text, fills the labels from the DataManager dictionary, and tints
 * the download button with the primary colour. Button clicks go to a DownloadClickListener, which
 * receives no arguments. The button is hidden when the certificate is not approved.
 */
package app.certificatedescription

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import style.setBackgroundTintHex

class ECertificateViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val eCertificate: ECertificate,
    clickListener: DownloadClickListener
) : RecyclerView.ViewHolder(itemView) {
    private val clickListener: DownloadClickListener

    /**
     * Binding runs only here, from the single certificate passed to the constructor, so the holder
     * always shows that one certificate.
     */
    init {
        this.clickListener = clickListener
        hideEmptyDescription()
        bindViews()
        setupClickListeners()
    }

    fun hideEmptyDescription() {
        // A null description and an empty one both count as no description.
        if (eCertificate.desc.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutDescription).setVisibility(View.GONE)
        }
    }

    fun setupClickListeners() {
        val btnDownload = itemView.findViewById<ButtonCustom>(ViewIds.btnDownload)
        btnDownload.setOnClickListener {
            clickListener.onDownloadClick()
        }
    }

    fun bindViews() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvDescriptionLabel)
            .setText(dataManager.getDict("description"))

        val btnDownload = itemView.findViewById<ButtonCustom>(ViewIds.btnDownload)
        btnDownload.setText(dataManager.getDict("download"))
        itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).text = eCertificate.desc
        btnDownload.setBackgroundTintHex(dataManager.getPrimaryColor())
        // Visibility and the period check below are independent, so an unapproved certificate with
        // an inactive period ends up both hidden and disabled.
        if (!eCertificate.is_approve) btnDownload.setVisibility(View.GONE)
        // An inactive period leaves the button visible but dimmed to half opacity and unclickable;
        // a missing period or is_active leaves it as it is.
        if (eCertificate.content_period_download?.is_active == false) {
            btnDownload.setAlpha(0.5f)
            btnDownload.setEnabled(false)
        }
    }

    interface DownloadClickListener {
        fun onDownloadClick()
    }
}
