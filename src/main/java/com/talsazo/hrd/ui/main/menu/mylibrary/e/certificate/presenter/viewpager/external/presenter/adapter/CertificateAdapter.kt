/*
 * Supplies CertificateItem rows to a LoadMoreAdapter. It builds each row holder through
 * CertificateViewHolder.FACTORY and hands the two stored click callbacks to the holder every time
 * a row is bound.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.adapter

import android.view.ViewGroup
import certificatemodel.CertificateItem
import paging.LoadMoreAdapter

class CertificateAdapter : LoadMoreAdapter<CertificateItem, CertificateViewHolder>(CertificateDiffCallback()) {

    private var onSeeDetailClick: ((CertificateItem) -> Unit)? = null
    private var onItemClick: ((CertificateItem) -> Unit)? = null

    override fun bindItemViewHolder(holder: CertificateViewHolder, position: Int) {
        // The callbacks are read when the row is bound, so a setter called later only reaches rows
        // bound after that call. A null callback makes that click do nothing.
        holder.bind(getItem(position), position, onItemClick,onSeeDetailClick)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): CertificateViewHolder {
        return CertificateViewHolder.FACTORY.create(parent)
    }

    fun setOnSeeDetailClick(onSeeDetailClick: ((CertificateItem) -> Unit)?) {
        this.onSeeDetailClick = onSeeDetailClick
    }

    fun setOnItemClick(onItemClick: ((CertificateItem) -> Unit)?) {
        this.onItemClick = onItemClick
    }
}
