/*
 * Turns a list of learning paths into RecyclerView rows, with an optional header row at position 0
 * that pushes every list entry down by one position. getItemViewType decides each row's kind,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it from the same
 * shifted index. setup must run before the list is shown, and setListeners before the first row is
 * created or bound, because the lateinit fields are read there. setLearningPaths swaps in a new
 * list and redraws every row.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.MultiTypeClickListener
import con.conicle.aia.betogether.R
import learningpath.ui.ContentItemViewHolder
import learningpath.ui.LearningPathItemViewHolder
import style.inflate

class LearningPathListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * TYPE_HEADER is 0, which getItemViewType also uses as the header's position.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_LOADING = 2
    }

    lateinit var context: Context

    lateinit var activity: Activity

    private lateinit var mDataManager: DataManager

    private lateinit var multiContentListener: MultiTypeClickListener

    private lateinit var mLearningPathList: ArrayList<LearningPath?>

    private var pathId: Int = 0

    /**
     * When true, list index equals adapter position minus one in getItemCount, getItemViewType and
     * onBindViewHolder alike.
     */
    private var hasHeader: Boolean = false

    private lateinit var clickListener: LearningPathItemViewHolder.ItemClickListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentCountViewHolder) {
            // The header row receives only pathId and a fixed content type, not a list entry.
            holder.bindContentType(pathId, "learning_path")
        } else if (holder is LearningPathItemViewHolder) {
            if (hasHeader) {
                // With a header, position 3 reads list index 2; the non-null assertion holds
                // because null entries are typed as loading rows and never reach this branch.
                val learningPath: LearningPath = mLearningPathList[position - 1]!!
                holder.bind(learningPath, clickListener)
            } else {
                val learningPath: LearningPath = mLearningPathList[position]!!
                holder.bind(learningPath, clickListener)
            }
        } else if (holder is ContentItemViewHolder) {
            if (hasHeader) {
                val learningPath: LearningPath = mLearningPathList[position - 1]!!
                holder.bind(learningPath)
            } else {
                val learningPath: LearningPath = mLearningPathList[position]!!
                holder.bind(learningPath)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any viewType other than header or item, which here means TYPE_LOADING, falls to the
            // loading holder.
            TYPE_HEADER -> ContentCountViewHolder(parent.context, parent.inflate(R.layout.view_total), mDataManager)
            TYPE_ITEM -> {
                // This flag from the data manager picks the card holder for every item row
                // created; ContentItemViewHolder also needs multiContentListener, so setListeners
                // must have run first.
                if (mDataManager.getDynamicCardIsEnable()) {
                    ContentItemViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_new_list_full),
                        mDataManager,
                        contentListener = multiContentListener
                    )
                } else {
                    LearningPathItemViewHolder(parent.context, parent.inflate(R.layout.view_card_learningpath_full), mDataManager)
                }
            }
            else -> LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    fun setLearningPaths(mLearningPathList: ArrayList<LearningPath?>) {
        this.mLearningPathList = mLearningPathList
        // Rebinds all rows, since the reference is replaced rather than diffed.
        notifyDataSetChanged()
    }

    fun setup(
        context: Context,
        mDataManager: DataManager,
        mLearningPathList: ArrayList<LearningPath?>,
        pathId: Int,
        hasHeader: Boolean
    ) {
        this.context = context
        // The given context must be an Activity, or this cast throws ClassCastException.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mLearningPathList = mLearningPathList
        this.pathId = pathId
        this.hasHeader = hasHeader
    }

    fun setListeners(
        clickListener: LearningPathItemViewHolder.ItemClickListener,
        multiContentListener: MultiTypeClickListener,
    ) {
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    override fun getItemCount(): Int {
        // The header adds one row, so three entries with a header give four rows.
        return if (hasHeader) {
            mLearningPathList.size + 1
        } else {
            mLearningPathList.size
        }
    }

    // A null entry in the list stands for the loading row.
    override fun getItemViewType(position: Int): Int {
        if (hasHeader) {
            return when (position) {
                // Position is matched against TYPE_HEADER, so only position 0 becomes the header.
                TYPE_HEADER -> TYPE_HEADER
                else -> {
                    val item = mLearningPathList[position - 1]
                    if (item == null) {
                        TYPE_LOADING
                    } else {
                        TYPE_ITEM
                    }
                }
            }
        } else {
            val item = mLearningPathList[position]
            return if (item == null) {
                TYPE_LOADING
            } else {
                TYPE_ITEM
            }
        }
    }
}
