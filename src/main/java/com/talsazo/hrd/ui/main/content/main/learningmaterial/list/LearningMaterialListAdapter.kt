/*
 * A list adapter picks each row's kind from two shared lists and a few flags, all set by setup or
 * setupWithTags. One of those methods and setListeners must run before the RecyclerView creates
 * holders, because onCreateViewHolder reads lateinit fields they fill. getItemCount and
 * getItemViewType choose the layout from hasHeader and listType. onBindViewHolder repeats that
 * choice to turn a position into a list index. A null list entry becomes a loading row.
 * setLearningMaterials and clearLearningMaterials swap or empty the shared list and then redraw
 * everything.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import app.learning2.FilterViewHolder
import app.learning2.LearningMaterialViewHolder2
import style.inflate

/**
 * Rows come from one of three layouts: a count header followed by learningMaterials, a filter row
 * followed by learningMaterialTags when there is no header and the type is "tag", or
 * learningMaterials alone.
 */
class LearningMaterialListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type ids. getItemViewType also compares positions with TYPE_HEADER, so those checks
         * match position 0 only while TYPE_HEADER stays 0.
         */
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_LOADING = 2
        const val TYPE_TAG = 3
        const val TYPE_CONTENT = 4
    }

    /**
     * Row count used by the tag layout. Only setupWithTags sets it, so later growth or shrinking
     * of the tag list does not change the count until that method runs again.
     */
    private var tagItemCount: Int = 0

    lateinit var context: Context

    lateinit var activity: Activity

    private lateinit var mDataManager: DataManager

    private lateinit var multiContentListener: MultiTypeClickListener

    private lateinit var tagclickListener: TagViewBuilder.LearningTagClickListener

    private lateinit var filterClickListener: FilterViewHolder.FilterClickListener

    /**
     * Holds the caller's list object itself. The fragment's additions and removals of items,
     * including null loading rows, change what this adapter shows.
     */
    private var learningMaterials: ArrayList<LearningMaterial?> = ArrayList()

    /**
     * Also held by reference. The fragment clears and refills this same list for each tag
     * response.
     */
    private var learningMaterialTags: ArrayList<LearningMaterial?> = ArrayList()

    private var learningContent: LearningContent? = null

    /**
     * Handed to the count header's bind calls. The list fragment passes its totalCount here.
     */
    private var contentId: Int = 0

    private var listType: String = ""

    /**
     * Comes from the hasHeader argument of either setup method; the list fragment passes its
     * isSingleSelect flag there. When true, row 0 is the count header and item rows are shifted by
     * one.
     */
    private var hasHeader: Boolean = false

    private var compact : Boolean = false

    /**
     * Dispatches on the holder's class, not on the view type. Holders of other classes, such as
     * the loading row, are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentCountViewHolder) {
            // compact is set only by setup; setupWithTags leaves whatever value was there before.
            if (compact) holder.bindConiclexCount(contentId) else holder.bindContentType(
                contentId,
                "learning_content")
        } else if (holder is FilterViewHolder) {
            // Only the tag layout creates this holder, and only setupWithTags sets
            // learningContent; after setup alone this throws.
            holder.bind(learningContent!!)
        } else if (holder is LearningMaterialViewHolder2) {
            // Same branch order as getItemCount. With a header, position 3 binds
            // learningMaterials[2], because row 0 is the header.
            if (hasHeader) {
                // The !! relies on null entries having been given the loading view type instead of
                // this holder.
                val learningMaterial: LearningMaterial =
                    learningMaterials[position - 1]!!
                holder.bind(learningMaterial)
            } else if (!hasHeader && listType == "tag") {
                val learningMaterial: LearningMaterial =
                    learningMaterialTags[position - 1]!!
                holder.bind(learningMaterial)
            } else {
                // No leading row in this layout, so the position is the list index directly.
                val learningMaterial: LearningMaterial = learningMaterials[position]!!
                holder.bind(learningMaterial)
            }
        }
    }

    /**
     * The dynamic-card setting is read on every call, so changing it affects only holders created
     * afterwards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both header layouts are inflated for every view type, and only one is used when the type
        // is TYPE_HEADER.
        val isDynamicCard : Boolean = mDataManager.getDynamicCardIsEnable()
        val headerView : View = parent.inflate(R.layout.view_total)
        val headerView2 : View = parent.inflate(R.layout.view_total_new)
        return when (viewType) {
            TYPE_HEADER -> ContentCountViewHolder(parent.context, if (isDynamicCard) headerView2 else headerView,
                mDataManager)
            TYPE_ITEM -> LearningMaterialViewHolder2(parent.context,
                parent.inflate(R.layout.view_card_learning_material_list), mDataManager,
                actionListener = multiContentListener)
            // The filter row gets both the tag listener and the filter listener. TYPE_ITEM and
            // TYPE_CONTENT below build the same holder and differ only in which list
            // getItemViewType read.
            TYPE_TAG -> FilterViewHolder(parent.context, parent.inflate(R.layout.vh_tag_material),
                mDataManager, tagclickListener, filterClickListener)
            // Any other type, TYPE_LOADING included, falls through to the loading row layout.
            TYPE_CONTENT -> LearningMaterialViewHolder2(parent.context,
                parent.inflate(R.layout.view_card_learning_material_list), mDataManager,
                actionListener = multiContentListener)
            else -> LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    /**
     * The list is kept by reference, not copied, so later changes to it by the caller show up here
     * after the next notify. tagItemCount is not changed here.
     */
    fun setLearningMaterials(mLearningMaterialList: ArrayList<LearningMaterial?>) {
        this.learningMaterials = mLearningMaterialList
        // Rebinds every row, because the adapter cannot tell which positions changed.
        notifyDataSetChanged()
    }

    fun clearLearningMaterials() {
        // Clears the caller's own list, since it is held by reference.
        learningMaterials.clear()
        notifyDataSetChanged()
    }

    /**
     * Neither sets compact nor notifies the RecyclerView. The fragment calls setupRecyclerView
     * right after binding, and that attaches this adapter.
     */
    fun setupWithTags(
        context: Context,
        mDataManager: DataManager,
        mLearningMaterialList: ArrayList<LearningMaterial?>,
        contentId: Int,
        hasHeader: Boolean,
        type: String,
        mLearningMaterialTagList: ArrayList<LearningMaterial?>,
        mLearningContent: LearningContent
    ) {
        this.context = context
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.learningMaterials = mLearningMaterialList
        this.contentId = contentId
        this.listType = type
        this.hasHeader = hasHeader
        this.learningMaterialTags = mLearningMaterialTagList
        this.learningContent = mLearningContent
        // One extra row for the filter row at position 0, so three tags give a count of 4.
        this.tagItemCount = mLearningMaterialTagList.size + 1
    }

    /**
     * Leaves learningMaterialTags, learningContent and tagItemCount as they were, so values from
     * an earlier setupWithTags stay in place.
     */
    fun setup(
        context: Context,
        mDataManager: DataManager,
        mLearningMaterialList: ArrayList<LearningMaterial?>,
        contentId: Int,
        hasHeader: Boolean,
        type: String,
        compact: Boolean
    ) {
        this.context = context
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.learningMaterials = mLearningMaterialList
        this.contentId = contentId
        this.listType = type
        this.hasHeader = hasHeader
        this.compact = compact
    }

    /**
     * Must be called before the first onCreateViewHolder; the listeners are lateinit and are
     * passed to new holders.
     */
    fun setListeners(
        multiContentListener: MultiTypeClickListener,
        tagclickListener: TagViewBuilder.LearningTagClickListener,
        filterClickListener: FilterViewHolder.FilterClickListener
    ) {
        this.multiContentListener = multiContentListener
        this.tagclickListener = tagclickListener
        this.filterClickListener = filterClickListener
    }

    /**
     * With a header, 20 materials give 21 rows. The tag layout returns the count fixed when
     * setupWithTags ran.
     */
    override fun getItemCount(): Int {
        return when {
            hasHeader -> {
                learningMaterials.size + 1
            }
            // Only reached when hasHeader is false, so a headered "tag" list still counts and
            // shows learningMaterials.
            !hasHeader && listType == "tag" -> {
                tagItemCount
            }
            else -> {
                learningMaterials.size
            }
        }
    }

    // A null entry in the list stands for the loading row.
    override fun getItemViewType(position: Int): Int {
        return when {
            // A headered list whose type is "tag" matches no branch here and falls through to the
            // last one, which reads learningMaterials without the header offset.
            hasHeader && listType != "tag" -> {
                when (position) {
                    TYPE_HEADER -> TYPE_HEADER
                    else -> {
                        // Position 1 reads index 0, because row 0 is the header.
                        val item = learningMaterials[position - 1]
                        if (item == null) {
                            TYPE_LOADING
                        } else {
                            TYPE_ITEM
                        }
                    }
                }
            }
            !hasHeader && listType == "tag" -> {
                when (position) {
                    // Position 0 is compared with TYPE_HEADER only because both are 0; this row is
                    // the filter row, not the count header.
                    TYPE_HEADER -> TYPE_TAG
                    else -> {
                        // The tag list is offset by the filter row, so position 1 reads tag index
                        // 0.
                        val item = learningMaterialTags[position - 1]
                        if (item == null) {
                            TYPE_LOADING
                        } else {
                            TYPE_CONTENT
                        }
                    }
                }
            }
            else -> {
                // No header in this branch, so position and index match.
                val item = learningMaterials[position]
                if (item == null) {
                    TYPE_LOADING
                } else {
                    TYPE_ITEM
                }
            }
        }
    }

}
