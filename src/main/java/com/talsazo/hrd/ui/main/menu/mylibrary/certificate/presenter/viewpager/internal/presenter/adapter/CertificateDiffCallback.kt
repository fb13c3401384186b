/*
 * Lets list diffing match certificate rows by id and then re-render a matched row only when its
 * item no longer equals the old one.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.certificate.presenter.viewpager.internal.presenter.adapter

import androidx.recyclerview.widget.DiffUtil
import certificatemodel.CertificateItem

class CertificateDiffCallback : DiffUtil.ItemCallback<CertificateItem>() {
    override fun areItemsTheSame(oldItem: CertificateItem, newItem: CertificateItem): Boolean {
        // Equal ids mean the same row even if other fields changed, so that row is updated in
        // place rather than removed and re-inserted.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CertificateItem, newItem: CertificateItem): Boolean {
        // Uses CertificateItem's own equals; a false result makes the adapter rebind that row.
        return oldItem == newItem
    }
}
