package com.talsazo.hrd.ui.main.content.minor.information.viewholder.general.attach

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener
import con.conicle.aia.betogether.R

/**
 * Information card of an activity or a checklist item: its description and the attached files
 * (material_list), one row each; tapping a row downloads that file by its URL through a
 * DownloadFileListener tied to the screen's lifecycle.
 */
class DescriptionAttachViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    fun bindInformation(information: Information, lifecycle: Lifecycle) {
        bindAttachments(information.desc, information.material_list, lifecycle)
    }

    /** The same card for a checklist item: its description and its material_list. */
    fun bindCheckList(checkList: CheckList, lifecycle: Lifecycle) {
        bindAttachments(checkList.desc, checkList.material_list, lifecycle)
    }

    private fun bindAttachments(desc: String?, materialList: List<Slot>?, lifecycle: Lifecycle) {
        itemView.findViewById<TextViewCustom>(R.id.tvAttachTitle).text = dataManager.getDict("description")
        itemView.findViewById<TextViewCustom>(R.id.tvAttachDescription).text =
            HtmlCompat.fromHtml(desc ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

        // A new listener is made on every bind. context must be an Activity, or the cast throws
        // ClassCastException.
        val downloader = DownloadFileListener(dataManager)
        // Download type 2 fetches by URL.
        downloader.attach(context as Activity, lifecycle, downloadType = 2)

        val layoutAttach = itemView.findViewById<LinearLayout>(R.id.layoutAttachList)
        // Rows are cleared first because a recycled holder still holds the previous item's rows.
        layoutAttach.removeAllViews()
        materialList.orEmpty().forEach { slot ->
            val row = LayoutInflater.from(context).inflate(R.layout.vh_information_attach_item, layoutAttach, false)
            // The content's name wins over the slot's. With neither, the row shows no name.
            val name = slot.content?.name ?: slot.name ?: ""
            row.findViewById<TextViewCustom>(R.id.tvAttachName).text = name
            row.setOnClickListener {
                // A slot without a content URL is passed an empty URL.
                downloader.download(itemId = slot.id, fileName = name, fileUrl = slot.content?.url ?: "")
            }
            layoutAttach.addView(row)
        }
        // The list is hidden when there are no attachments, including when material_list is null.
        layoutAttach.visibility = if (layoutAttach.childCount == 0) View.GONE else View.VISIBLE
    }
}
