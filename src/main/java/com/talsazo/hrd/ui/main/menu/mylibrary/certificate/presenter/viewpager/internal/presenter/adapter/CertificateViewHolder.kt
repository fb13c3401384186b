/*
 * Holds one data-bound certificate row and fills it from a CertificateItem. The adapter calls
 * create for each new row and bind each time a row shows an item. bind sets the binding's item,
 * stripes the row background by position, colours the date text from the content type, and wires
 * the two debounced tap targets. The click callbacks are captured per bind, so a rebind replaces
 * the ones from an earlier item.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.certificate.presenter.viewpager.internal.presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemECertificateInternalBinding
import com.talsazo.hrd.util.ContentTypeHelper
import con.conicle.aia.betogether.R
import certificatemodel.CertificateItem
import preferences.AppearanceManager
import style.setDebouncedClickListener
import style.setStrokeHex
import style.setTextColorHex

class CertificateViewHolder(
    private val binding: ItemECertificateInternalBinding,
    private val pref: AppearanceManager
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup, pref: AppearanceManager): CertificateViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            val binding = ItemECertificateInternalBinding.inflate(inflater, parent, false)
            return CertificateViewHolder(binding, pref)
        }
    }

    /**
     * Null callbacks are allowed; the tap listeners are still set but do nothing.
     */
    fun bind(
        item: CertificateItem,
        position: Int,
        onItemClick: ((CertificateItem) -> Unit)?,
        onClickSeeDetail: ((CertificateItem) -> Unit)?
    ) {
        binding.setItem(item)
        setRowBackground(position)
        bindTitle(item)
        binding.eCertificateSeeDetail.setDebouncedClickListener {
            onClickSeeDetail?.invoke(item)
        }
        binding.eCertificateTitle.setDebouncedClickListener {
            onItemClick?.invoke(item)
        }
        // Forces the data-binding expressions to run now, so the row shows the new item before it
        // is drawn and not on a later frame.
        binding.executePendingBindings()
    }

    private fun setRowBackground(position: Int) {
        // Even positions get gray and odd ones white, for example 0 and 2 gray, 1 and 3 white.
        val color = if (position % 2 == 0 || position == 0)
            ContextCompat.getColor(itemView.context, R.color.gray_background)
        else
            ContextCompat.getColor(itemView.context, R.color.white)
        binding.rootLayout.setBackgroundColor(color)
    }

    private fun bindTitle(item: CertificateItem) {
        // The colour comes from the appearance preferences for this content type's code; the same
        // value sets both the text colour and a stroke 2 wide.
        val textColor = ContentTypeHelper.getContentColorFromPref(pref, item.contentType.code)
        binding.dateText.setTextColorHex(textColor)
        binding.dateText.setStrokeHex(width = 2, color = textColor)
    }
}
