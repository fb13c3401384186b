/*
 * Inflates one certificate row and binds it through data binding. It connects the title and
 * see-detail views to callbacks the caller supplies, and alternates the row background by adapter
 * position.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemECertificateExternalBinding
import con.conicle.aia.betogether.R
import certificatemodel.CertificateItem
import style.setDebouncedClickListener

class CertificateViewHolder(private val binding: ItemECertificateExternalBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CertificateItem,  position: Int,onItemClick: ((CertificateItem) -> Unit)?,onClickSeeDetail: ((CertificateItem) -> Unit)?) {
        bindBackground(position)
        binding.setItem(item)
        // The listeners are set again on every bind, so a recycled view calls back with the item
        // it shows now.
        binding.eCertificateSeeDetail.setDebouncedClickListener {
            onClickSeeDetail?.invoke(item)
        }
        binding.eCertificateTitle.setDebouncedClickListener {
            onItemClick?.invoke(item)
        }
        binding.executePendingBindings()
    }

    private fun bindBackground(position: Int) {
        binding.rootLayout.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context,
                if (position % 2 == 0 || position == 0) R.color.gray_background else R.color.white
            )
        )
    }

    companion object {
        val FACTORY = Factory()
    }

    class Factory {
        fun create(parent: ViewGroup): CertificateViewHolder {
            // attachToRoot is false because RecyclerView adds the row view itself.
            val binding = ItemECertificateExternalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CertificateViewHolder(binding)
        }
    }
}
