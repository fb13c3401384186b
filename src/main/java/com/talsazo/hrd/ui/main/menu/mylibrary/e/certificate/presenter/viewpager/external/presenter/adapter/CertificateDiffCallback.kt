/*
 * Tells DiffUtil how to compare two CertificateItem lists.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.adapter

import androidx.recyclerview.widget.DiffUtil
import certificatemodel.CertificateItem

class CertificateDiffCallback : DiffUtil.ItemCallback<CertificateItem>() {

    override fun areItemsTheSame(oldItem: CertificateItem, newItem: CertificateItem): Boolean {
        // Both checks use equals, so an item with any changed field counts as a different item and
        // is removed and inserted rather than updated.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: CertificateItem, newItem: CertificateItem): Boolean {
        return oldItem == newItem
    }
}
