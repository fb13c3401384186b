/*
 * Shows a dialog listing approvers as numbered names and loads further pages while the user
 * scrolls. The caller passes the first page to initAdapter, then calls setupRecyclerView and show.
 * That order is required because setupRecyclerView attaches the adapter built by initAdapter, and
 * its scroll check reads the response stored there. When the scroll check passes and the last
 * response names a next page, loadNextPage appends a null loading row and asks the listener for
 * that page. The caller answers with onItemsLoaded, which removes the loading row and refreshes
 * the adapter.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.MaxHeightRecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import con.conicle.aia.betogether.R
import style.onVisibleRangeChanged
import style.inflate
import logging.Logger

class ApproverListDialog(
    private val context: Context,
    mDataManager: DataManager,
    private val requestType: Int,
    private val approvalListener: ApprovalListener
) {
    interface ApprovalListener {
        /**
         * Receives the page number parsed from the response's next field, along with this dialog's
         * request type; the caller fetches that page and returns it through onItemsLoaded.
         */
        fun onLoadMore(page: Int, requestType: Int)
    }

    class ApproverAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private lateinit var context: Context
        private lateinit var activity: Activity
        private var items = ArrayList<Profile?>()
        /**
         * Cached size of items, changed only by setup and updateItems, so edits made to the list
         * in place are not shown until updateItems runs.
         */
        private var itemCount = 0

        inner class ApproverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindProfile(mProfile: Profile?) {
                val tvApprover = itemView.findViewById<TextViewCustom>(ViewIds.tvText)
                // Numbering is one-based from the adapter position, so the first row reads "1. "
                // followed by first and last name; the !! holds because only non-null entries get
                // this holder type.
                tvApprover.text = String.format("%d. %s %s", adapterPosition + 1, mProfile!!.first_name, mProfile.last_name)
            }

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(holder) {
                is ApproverViewHolder -> {
                    holder.bindProfile(items[position])
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder : RecyclerView.ViewHolder = when(viewType) {
                // Type 0 is a profile row; any other type, which is only 1 from getItemViewType,
                // gets the loading row.
                0 -> ApproverViewHolder(parent.inflate(R.layout.view_text_normal))
                else -> LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
            }
            return holder
        }

        override fun getItemCount(): Int {
            return itemCount
        }

        // a null entry is the loading row
        override fun getItemViewType(position: Int): Int {
            return if(items[position] != null) 0 else 1
        }

        fun updateItems(itemList: ArrayList<Profile?>) {
            this.items = itemList
            itemCount = itemList.size
            notifyDataSetChanged()
        }

        /**
         * Fills the adapter before it is attached, so nothing is notified; the context must be an
         * Activity or the cast throws.
         */
        fun setup(
            context: Context,
            mDataManager: DataManager,
            itemList: java.util.ArrayList<Profile?>) {
            this.context = context
            activity = context as Activity
            items = itemList
            itemCount = itemList.size

        }
    }

    private val rootView : View
    private val dialog : Dialog
    private val dataManager : DataManager
    private lateinit var adapter : ApproverAdapter
    private var itemList = ArrayList<Profile?>()
    private lateinit var mBaseResponseList: BaseResponseList
    /**
     * Set from a load request until onItemsLoaded, so scroll callbacks in between start no second
     * request.
     */
    private var isLoading = false
    /**
     * List size just after the loading row was appended, so that row sits at loadMoreIndex - 1; it
     * is -1 when no load is pending.
     */
    private var loadMoreIndex = -1
    private lateinit var layoutManager: LinearLayoutManager

    init {
        dataManager = mDataManager
        dialog = Dialog(context)
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_recyclerview_custom, null, false)
        setupWindow()
    }

    fun loadNextPage(page : Int) {
        // A null entry makes the adapter show the loading row at the end of the list.
        itemList.add(null)
        // The adapter update is posted to the RecyclerView rather than called directly. The
        // paging callback can run during a scroll, when the adapter must not be changed.
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvItem).post {
            adapter.updateItems(itemList)
        }
        // Example: with 10 profiles the null goes to index 10, the size becomes 11 and
        // loadMoreIndex is 11.
        loadMoreIndex = itemList.size
        approvalListener.onLoadMore(page, requestType)
    }

    fun onItemsLoaded(itemList: ArrayList<Profile?>, mBaseResponseList: BaseResponseList)  {
        this.mBaseResponseList = mBaseResponseList
        this.itemList = itemList
        Logger.debug("itemlist is ${itemList.size}")
        // Drops the loading row at loadMoreIndex - 1, which is index 10 in the example above, so
        // the passed list must still hold that row at that index.
        itemList.removeAt(loadMoreIndex-1)
        adapter.updateItems(this.itemList)
        isLoading = false
        loadMoreIndex = -1
    }

    fun initAdapter(itemList: ArrayList<Profile?>, mBaseResponseList: BaseResponseList) {
        this.itemList = itemList
        this.mBaseResponseList = mBaseResponseList
        adapter = ApproverAdapter()
        adapter.setup(context, dataManager, itemList)
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        dialog.setCancelable(true)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(rootView.context)
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvItem).adapter = adapter
        // Starts a load only when none is pending, the start index is not 0, the last index is not
        // -1 and the last response names a next page; isLoading is set after the request goes out.
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(layoutManager) { startIndex, lastIndex ->
            if(!isLoading && startIndex<=lastIndex+1 && startIndex!=0 && lastIndex!=-1 && mBaseResponseList.next!=null) {
                loadNextPage(mBaseResponseList.next!!.toInt())
                isLoading = true
            }
        }
    }

    private fun bindTitle() {
        rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("approver")
    }

    fun show() {
        bindTitle()
        dialog.show()
    }

}
