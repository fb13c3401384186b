/*
 * Keeps a list of items and, until markEndReached is called, appends one loading row after them
 * that subclasses never bind. On attach it installs an EndlessScrollListener whose onLoadMore
 * calls loadMoreListener. Callers respond by submitting a longer list, and then either mark the
 * end or reset it. submitList diffs the old and new rows, footer included, through the subclass's
 * DiffUtil.ItemCallback.
 */
package paging

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import con.conicle.aia.betogether.R

abstract class LoadMoreAdapter<T, VH : RecyclerView.ViewHolder>(val diffCallback: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<T>()
    private val loadDelayMillis = 200L
    private var scrollListener: EndlessScrollListener? = null
    private var endReached = false

    var loadMoreListener: () -> Unit = {}



    override fun getItemCount(): Int {
        // The extra slot is the loading footer; for example, 10 items give 11 rows until the end
        // is reached.
        return if (endReached) items.size else items.size + 1
    }

    abstract fun bindItemViewHolder(holder: VH, position: Int)

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1 && !endReached) {
            // The layout id itself serves as the footer's view type, so subclass view types must
            // not equal it.
            R.layout.view_loading_item
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.view_loading_item) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(viewType, parent, false)
            LoadingViewHolder(
                view
            )
        } else {
            createItemViewHolder(parent, viewType)
        }
    }

    fun markEndReached() {
        endReached = true
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T {
        return items[position]
    }

    fun resetLoadMore() {
        endReached = false
        notifyDataSetChanged()
        // The scroll listener is rearmed only after 200 ms, posted to the calling thread's looper.
        Handler().postDelayed({ resetScrollState() }, loadDelayMillis)
    }


    private fun resetScrollState() {
        if (scrollListener != null) {
            scrollListener!!.resetState()
        }
    }

    open fun submitList(newList: List<T>) {
        // The callback holds a reference to items itself, so the diff must be computed before
        // items are cleared.
        val loadMoreDiffCallback = LoadMoreDiffCallback(items, newList)
        val diffResult = DiffUtil.calculateDiff(loadMoreDiffCallback)
        items.clear()
        items.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows have nothing to bind; every other holder is cast unchecked to VH.
        if (holder !is LoadMoreAdapter<*, *>.LoadingViewHolder) {
            bindItemViewHolder(holder as VH, position)
        }
    }

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class LoadMoreDiffCallback(
        private val oldList: List<T>,
        private val newList: List<T>
    ) : DiffUtil.Callback() {


        private fun getItemPair(oldItemPosition: Int, newItemPosition: Int): Pair<T, T>? {
            return run {
                val oldItem = oldList.getOrNull(oldItemPosition)
                val newItem = newList.getOrNull(newItemPosition)
                // A footer position or a null item has no pair, so it never counts as the same
                // item or content.
                if (oldItem != null && newItem != null) {
                    Pair(oldItem, newItem)
                } else {
                    null
                }
            }
        }

        /**
         * The old size is the current row count, footer included; the new size adds a footer
         * unless the end is reached.
         */
        override fun getOldListSize() = this@LoadMoreAdapter.itemCount
        override fun getNewListSize() = if (endReached) newList.size else newList.size + 1

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            getItemPair(oldItemPosition, newItemPosition)?.let { (oldItem, newItem) ->
                diffCallback.areItemsTheSame(oldItem, newItem)
            } ?: false

        override fun areContentsTheSame( oldItemPosition: Int, newItemPosition: Int): Boolean =
            getItemPair(oldItemPosition, newItemPosition)?.let { (oldItem, newItem) ->
                diffCallback.areContentsTheSame(oldItem, newItem)
            } ?: false
    }

    companion object {}

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Drops the listener from an earlier attach so that only one is installed on this view.
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }

        val listener = object : EndlessScrollListener(
            recyclerView.layoutManager!!
        ) {
            override fun onLoadMore(view: RecyclerView) {
                // loadMoreListener is read at call time, so it can be assigned after attaching.
                loadMoreListener()
            }
        }
        recyclerView.addOnScrollListener(listener)
        this.scrollListener = listener
    }
}
