/*
 * Builds the list for one public learning item's detail screen. setup fixes the data and the row
 * count once. getItemViewType maps each position to the header, progress or description layout,
 * and onCreateViewHolder builds the matching holder with its data already in hand.
 * onBindViewHolder only fills the description and pads the last row. Because the count is computed
 * in setup, a later change to the transaction does not change the rows until setup is called
 * again.
 */
package publiclearning

import adapter.info.InfoViewHolder
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.learning.PublicLearningViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import progress.ui.ProgressViewHolder2
import style.inflate

/**
 * Shows two or three rows: a header, a progress row only while the transaction is open, and the
 * description. setup must run before the list asks for rows, because the lateinit fields throw
 * until it does.
 */
class PublicLearningAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by setup, and read when padding the last row to look up the action-bar height.
     */
    lateinit var context : Context
    private lateinit var mDataManager: DataManager
    private lateinit var mPublicLearning: PublicLearning
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    /**
     * Either 2 or 3 once setup has run. It is 0 before that, so an adapter attached before setup
     * reports no rows and never reaches the lateinit fields.
     */
    private var itemCount : Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the description row binds here; the header and progress holders get their data in
        // their constructors.
        if (holder is InfoViewHolder) {
            holder.bindInfo(mPublicLearning.desc, true)
        }

        // The last row gets a bottom margin of one action-bar height, so the list ends that far
        // above its bottom edge.
        if (position == itemCount - 1) {
            // The cast relies on the holder being inside a RecyclerView, whose item views carry
            // RecyclerView.LayoutParams.
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(
                context,
                layoutParams,
                0,
                0,
                0,
                LayoutUtils.getActionBarHeight(context),
                holder.itemView
            )
        }
    }

    /**
     * View type 0 is the header, 1 is progress, and any other value is the description.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            0 -> {
                val view: View = parent.inflate(R.layout.vh_public_learning_header)
                // The header holder also receives the listener used to add this item to a
                // playlist.
                PublicLearningViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mPublicLearning,
                    addToPlaylistListener
                )
            }

            1 -> {
                val view: View = parent.inflate(R.layout.vh_enroll_progress)
                // publicLearning is passed by name, so every other ProgressViewHolder2 parameter
                // not given here keeps its default.
                ProgressViewHolder2(parent.context, view, mDataManager, publicLearning = mPublicLearning)
            }

            else -> {
                val view: View = parent.inflate(R.layout.vh_information_textview)
                // The description holder gets the literal DESCRIPTION key; its content is filled
                // later, in onBindViewHolder.
                InfoViewHolder(parent.context, view, mDataManager, "DESCRIPTION")
            }
        }
    }

    fun setup(
        context: Context,
        mDataManager: DataManager,
        mPublicLearning: PublicLearning,
        addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    ) {
        this.context = context
        // The context must be an Activity; any other context throws ClassCastException here.
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mPublicLearning = mPublicLearning
        this.addToPlaylistListener = addToPlaylistListener
        // Row count follows the transaction state: open gives 3 rows, otherwise 2.
        itemCount = if (EnrollmentHelper.isTransactionOpen(mPublicLearning.transaction)) {
            3
        } else {
            2
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * With 2 rows, position 1 maps to type 2, so the progress type is never produced. Positions
     * outside the range fall back to the header type.
     */
    override fun getItemViewType(position: Int): Int {
        if (itemCount == 2) {
            return when (position) {
                0 -> 0
                1 -> 2
                else -> 0
            }
        } else {
            // Three-row case: position 2 is the description, so it is also the row that gets the
            // bottom margin.
            return when (position) {
                0 -> 0
                1 -> 1
                2 -> 2
                else -> 0
            }
        }
    }

    fun setActivity(activity: Activity) {

    }
}
