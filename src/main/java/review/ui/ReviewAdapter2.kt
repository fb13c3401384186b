/*
 * Feeds review messages into a RecyclerView, showing at most twelve of them. setData must run
 * first: it supplies the context and DataManager that onCreateViewHolder and onBindViewHolder read
 * from lateinit fields, along with the list and two flags. Every position reports view type 0, so
 * rows are built as ReviewMessageViewHolder with the showAllReviews flag. When compact is false,
 * each row is also given a fixed height and margins.
 */
package review.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.util.DisplayHelper
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate2

class ReviewAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private var compact = true
    private var showAllReviews = false
    private var reviewMessages = arrayListOf<ReviewMessage>()

    override fun getItemCount(): Int {
        // Caps the count at 12. For example, 30 messages give 12 rows, 5 give 5, and an empty list
        // gives none.
        return if (reviewMessages.size <= 12) reviewMessages.size else 12
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReviewMessageViewHolder) {
            val reviewMessage = reviewMessages[position]
            holder.bindReviewMessage(reviewMessage)
        }

        // Every non-compact row first gets margins (0, 0, 16, 0), and position 0 is then set again
        // to (16, 0, 16, 0). Because the first call runs on every bind, a recycled view that was
        // once at position 0 loses its extra margin.
        if (!compact) {
            val lp = holder.itemView.getLayoutParams() as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(context, lp, 0, 0, 16, 0, holder.itemView)
            if (position == 0) {
                LayoutUtils.setMargins2(context, lp, 16, 0, 16, 0, holder.itemView)
            }
            // dpToPx turns 200 dp into pixels for this screen, and setLayoutParams applies the
            // changed margins and height.
            lp.height = DisplayHelper(context).dpToPx(200)
            holder.itemView.setLayoutParams(lp)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 0) {
            viewHolder = ReviewMessageViewHolder(
                parent.context,
                parent.inflate2(R.layout.vh_review_comment_new),
                mDataManager, false, showAllReviews
            )
        } else {
            viewHolder = LoadingViewHolder(
                parent.inflate2(R.layout.view_loading_item)
            )
        }
        return viewHolder
    }

    fun setData(context: Context, dataManager: DataManager, compact: Boolean, mReviewMessage: ArrayList<ReviewMessage>, showAllReviews: Boolean) {
        this.context = context
        this.mDataManager = dataManager
        this.compact = compact
        reviewMessages = mReviewMessage
        this.showAllReviews = showAllReviews
    }

    companion object
}
