/*
 * Renders certificate items in a paged list with load-more support: CertificateViewHolder builds
 * and fills each row, and CertificateDiffCallback decides which rows changed. Callers set the two
 * click callbacks, and each bind passes their current values to the holder.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.certificate.presenter.viewpager.internal.presenter.adapter

import android.view.ViewGroup
import certificatemodel.CertificateItem
import paging.LoadMoreAdapter
import preferences.AppearanceManager

class CertificateAdapter(
    private val pref: AppearanceManager
) : LoadMoreAdapter<CertificateItem, CertificateViewHolder>(CertificateDiffCallback()) {

    /**
     * Runs when the see-detail view of a row is tapped. It is read at bind time, so setting it
     * later only reaches rows bound after that.
     */
    var onClickSeeDetail: ((CertificateItem) -> Unit)? = null
    var onItemClick: ((CertificateItem) -> Unit)? = null

    /**
     * Fetches the item at this adapter position and hands it, with the position for row striping,
     * to the holder.
     */
    override fun bindItemViewHolder(holder: CertificateViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position, onItemClick, onClickSeeDetail)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): CertificateViewHolder {
        return CertificateViewHolder.create(parent, pref)
    }
}
