/*
 * Shows one PublicRequest as a nested list inside this item. Construction builds an
 * ApprovalResultAdapter, sets it up with the context, dataManager, the request, the value 2 and
 * three click listeners, and then attaches it to the inner RecyclerView. setupAdapter must run
 * before setupRecyclerView, because the second reads the field the first assigns; the reverse
 * order would attach null.
 */
package app.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.approval.ProgressStepAdapter
import app.publicrequest3.ApprovalResultAdapter
import app.publicrequest.ProgressViewHolder
import app.publicrequest.RequestInfoViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest

class PublicRequestViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val publicRequest: PublicRequest,
    private val clickAdapterListener: ProgressStepAdapter.ProgressStepClickListener,
    private val headerClickListener: RequestInfoViewHolder.RequestClickListener,
    private val approvalResultClickListener: ProgressViewHolder.ProgressClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set once in setupAdapter and then handed to the inner RecyclerView.
     */
    private var adapter: ApprovalResultAdapter? = null

    init {
        val activity = context as Activity
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = ApprovalResultAdapter()
        adapter?.let {
            it.setup(context, dataManager, publicRequest, 2)
            it.setListeners(clickAdapterListener, headerClickListener, approvalResultClickListener)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).run {
            layoutManager = LinearLayoutManager(itemView.context)
            // The qualified reference is needed because, inside run, the plain adapter name means
            // the RecyclerView's own property.
            adapter = this@PublicRequestViewHolder.adapter
        }
    }
}
