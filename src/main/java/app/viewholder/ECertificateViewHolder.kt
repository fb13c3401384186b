/*
 * Shows one e-certificate as a list row whose own nested RecyclerView is filled by an
 * ECertificateAdapter. On construction the adapter is created and given the context, DataManager,
 * certificate, optional bitmap and download click listener, then attached to the row's nested list
 * with a LinearLayoutManager.
 */
package app.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ecertificate.ECertificateAdapter
import app.certificatedescription.ECertificateViewHolder as ECertificateItemViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate

class ECertificateViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val eCertificate: ECertificate,
    private val bitmap: Bitmap?,
    private val clickListener: ECertificateItemViewHolder.DownloadClickListener
) : RecyclerView.ViewHolder(itemView) {

    private var adapter: ECertificateAdapter? = null

    init {
        val activity = context as Activity
        // setupAdapter has to run first: setupRecyclerView reads the adapter field, which stays
        // null until then.
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = ECertificateAdapter()
        adapter?.run {
            setData(this@ECertificateViewHolder.context, dataManager, eCertificate, bitmap)
            setClickListener(clickListener)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).run {
            layoutManager = LinearLayoutManager(itemView.context)
            adapter = this@ECertificateViewHolder.adapter
        }
    }
}
