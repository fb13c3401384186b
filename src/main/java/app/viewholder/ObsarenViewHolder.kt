package app.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.obsaren.ObsarenAdapter
import app.evredex.ObsarenViewHolder as ObsarenItemViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren

class ObsarenViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val obsaren: Obsaren,
    private val bitmap: Bitmap?,
    private val clickListener: ObsarenItemViewHolder.DownloadClickListener
) : RecyclerView.ViewHolder(itemView) {

    private var adapter: ObsarenAdapter? = null

    init {
        // Throws ClassCastException unless constructed with an Activity context; the cast value is
        // never read.
        val activity = context as Activity
        // Adapter is created first so setupRecyclerView attaches a populated adapter rather than
        // null.
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = ObsarenAdapter()
        adapter?.run {
            // The bitmap may be null; it is handed to the adapter unchanged.
            setData(this@ObsarenViewHolder.context, dataManager, obsaren, bitmap)
            setClickListener(clickListener)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).run {
            layoutManager = LinearLayoutManager(itemView.context)
            // The qualified this selects the holder's adapter field, not the RecyclerView's own
            // adapter property.
            adapter = this@ObsarenViewHolder.adapter
        }
    }
}
