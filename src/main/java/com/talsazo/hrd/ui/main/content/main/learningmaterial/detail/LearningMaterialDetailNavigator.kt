/*
 * LearningMaterialDetailActivity calls setData, then setAllClickListeners, and only then sets this
 * as the adapter, because onCreateViewHolder reads the lateinit data and listener fields and
 * throws if one is unset. getItemViewType picks between two position-to-type tables, depending on
 * whether the material's transaction has progress. onCreateViewHolder turns each type into a
 * holder built straight from the stored fields. Later data reaches the rows only through
 * setProgress, which rebinds a single row, or through a new setData followed by setting the
 * adapter again, which rebuilds every holder.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.flashcard.CriteriaHolder
import app.flashcard.MaterialDetailViewHolder
import app.flashcard.MaterialExpiryViewHolder
import app.flashcard.MaterialStatsViewHolder
import app.flashcard.MaterialOpener as MaterialViewHolder
import app.flashcard.UgcMaterialPresenter as PlayViewHolder
import app.flashcard.RelatedMaterialHolder
import app.flashcard.ReviewHolder
import app.learning2.FilterViewHolder
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.Closable
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import progress.ui.ProgressViewHolder
import style.ViewInflater

/**
 * Builds the learning material detail screen as a fixed list of rows. The row order depends on
 * whether the material's transaction has progress. Holders get their data when created, and
 * onBindViewHolder only pushes progress into ProgressViewHolder and sets the last row's margins.
 */
class LearningMaterialDetailNavigator : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept for the margin call in onBindViewHolder.
     */
    internal lateinit var context: Context
    /**
     * Read by the header and information rows when they are created.
     */
    private lateinit var playListener: PlayViewHolder.PlayListener
    private lateinit var multiContentListener: MultiTypeClickListener
    private lateinit var tagClickListener: TagViewBuilder.LearningTagClickListener
    private lateinit var dialogReviewClickListener: ReviewDialog.ReviewListener
    private lateinit var filterClickListener: FilterViewHolder.FilterClickListener
    /**
     * Nullable listeners are passed to the information row as they are, null included.
     */
    private var enrollClickedListener: Dismissible? = null
    private var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener? = null
    private var materialListener: Closable? = null
    private lateinit var mDataManager: DataManager
    /**
     * Read on every getItemViewType and onBindViewHolder call, so setData must run before the
     * adapter reaches the RecyclerView.
     */
    private lateinit var mLearningMaterial: LearningMaterial
    private var criteria: Criteria? = null
    private var responseList: BaseResponseList? = null
    private var isEnrolled: Boolean = false
    private var isPreview: Boolean = false
    /**
     * Pushed into every ProgressViewHolder on each bind; setProgress replaces it.
     */
    private var progress: BaseProgress? = null
    /**
     * This stays 0 until setData runs, so RecyclerView asks for no rows and the lateinit fields
     * are not read before they are set.
     */
    private var itemCount: Int = 0
    /**
     * Passed to the header and criteria rows when they are created.
     */
    private var canPlay: Boolean = false

    /**
     * Holds the caller's list itself, since assignment copies only the reference.
     */
    private var relatedMaterials: ArrayList<LearningMaterial> = arrayListOf()

    fun setData(
        context: Context,
        mDataManager: DataManager,
        mLearningMaterial: LearningMaterial,
        progress: BaseProgress?,
        mRelatedMaterial: ArrayList<LearningMaterial>,
        criteria: Criteria?,
        responseList: BaseResponseList?,
        canPlay: Boolean,
        isEnrolled: Boolean,
        isPreview: Boolean
    ) {
        this.context = context
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.progress = progress
        this.mLearningMaterial = mLearningMaterial
        this.relatedMaterials = mRelatedMaterial
        this.criteria = criteria
        this.responseList = responseList
        this.canPlay = canPlay
        this.isEnrolled = isEnrolled
        this.isPreview = isPreview
        // Without transaction progress there are 8 rows, from the header picture to the related
        // materials. With it, the header and related rows are dropped and a second progress row is
        // added, giving 8 - 2 + 1 = 7. getItemViewType checks the same condition on every call, so
        // setData must run again if transaction progress changes, or the count and the row types
        // disagree.
        itemCount = if (mLearningMaterial.transaction?.progress == null) {
            ITEM_COUNT
        } else {
            // 8 - 1 = 7 rows for the layout with transaction progress.
            ITEM_COUNT - 1
        }
    }

    // The activity is not kept by this adapter.
    fun setActivity(activity: Activity) {
    }

    /**
     * This leaves multiContentListener unset. The related-materials row exists only when
     * transaction progress is null and reads that listener when it is created, so that layout
     * needs setAllClickListeners first or the lateinit read throws.
     */
    fun setClickListeners(
        tagClickListener: TagViewBuilder.LearningTagClickListener,
        dialogReviewClickListener: ReviewDialog.ReviewListener,
        filterClickListener: FilterViewHolder.FilterClickListener,
        playListener: PlayViewHolder.PlayListener,
        enrollClickedListener: Dismissible,
        addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener,
        materialListener: Closable
    ) {
        this.tagClickListener = tagClickListener
        this.dialogReviewClickListener = dialogReviewClickListener
        this.filterClickListener = filterClickListener
        this.playListener = playListener
        this.enrollClickedListener = enrollClickedListener
        this.addToPlaylistListener = addToPlaylistListener
        // multiContentListener is the one listener not assigned here.
        this.materialListener = materialListener
    }

    /**
     * With transaction progress set, row 3 is the PROGRESS2 row, which onCreateViewHolder builds
     * as ProgressViewHolder. Without progress, row 3 is built as MaterialStatsViewHolder.
     */
    fun setProgress(mLearningProgress: BaseProgress) {
        // Only the progress field changes; itemCount and the row types stay as setData left them.
        this.progress = mLearningProgress
        // Rebinding row 3 reaches onBindViewHolder, which pushes the progress only when that
        // holder is a ProgressViewHolder.
        notifyItemChanged(3)
    }

    fun setAllClickListeners(
        playListener: PlayViewHolder.PlayListener,
        multiContentListener: MultiTypeClickListener,
        tagClickListener: TagViewBuilder.LearningTagClickListener,
        dialogReviewClickListener: ReviewDialog.ReviewListener,
        filterClickListener: FilterViewHolder.FilterClickListener,
        enrollClickedListener: Dismissible,
        addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener,
        materialListener: Closable
    ) {
        // Sets all eight listeners, multiContentListener included, so either row layout can be
        // created afterwards.
        this.playListener = playListener
        this.multiContentListener = multiContentListener
        this.tagClickListener = tagClickListener
        this.filterClickListener = filterClickListener
        this.dialogReviewClickListener = dialogReviewClickListener
        this.enrollClickedListener = enrollClickedListener
        this.addToPlaylistListener = addToPlaylistListener
        this.materialListener = materialListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only this holder is refreshed on bind; the other holders keep the data they were built
        // with.
        if (holder is ProgressViewHolder) {
            holder.bindProgress(progress)
        }

        // Only the last row of the layout without transaction progress, the related-materials row,
        // gets top and bottom margins of 16.
        if (position == itemCount - 1) {
            // The same condition as getItemViewType, so the margins go on the related-materials
            // row and never on the review row of the other layout.
            if (mLearningMaterial.transaction?.progress == null) {
                val llp: RecyclerView.LayoutParams =
                    holder.itemView.layoutParams as RecyclerView.LayoutParams
                LayoutUtils.setMargins2(context, llp, 0, 16, 0, 16, holder.itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Maps each position to a row type. This mapping must match the row count from setData:
     * positions 0 to 7 without progress and 0 to 6 with it, where 6 falls to REVIEW.
     */
    override fun getItemViewType(position: Int): Int {
        // Example: with progress, position 3 gives PROGRESS2, which the else branch of
        // onCreateViewHolder builds as ProgressViewHolder. Position 6 gives REVIEW. Without
        // progress, position 7 gives the related row.
        return if (mLearningMaterial.transaction?.progress == null) {
            when (position) {
                0 -> ITEM_TYPE_HEADER
                1 -> ITEM_TYPE_MATERIAL
                2 -> ITEM_TYPE_DETAIL_2
                3 -> ITEM_TYPE_PROGRESS
                4 -> ITEM_TYPE_GAME_TAB
                5 -> ITEM_TYPE_DETAIL_CP_DETAIL
                6 -> ITEM_TYPE_REVIEW
                else -> ITEM_TYPE_DETAIL_RELATED
            }
        } else {
            when (position) {
                0 -> ITEM_TYPE_MATERIAL
                1 -> ITEM_TYPE_DETAIL_2
                2 -> ITEM_TYPE_PROGRESS
                3 -> ITEM_TYPE_PROGRESS2
                4 -> ITEM_TYPE_GAME_TAB
                5 -> ITEM_TYPE_DETAIL_CP
                else -> ITEM_TYPE_REVIEW
            }
        }
    }

    /**
     * ITEM_TYPE_PROGRESS builds the stats holder. ProgressViewHolder comes only from the else
     * branch, which ITEM_TYPE_PROGRESS2 reaches.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every holder takes its data here, once. A changed material, review list or listener
        // reaches the rows only when they are created again.
        when (viewType) {
            // The header holder, imported under the alias PlayViewHolder, gets the play listener
            // and canPlay.
            ITEM_TYPE_HEADER -> return PlayViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_detail_header_picture),
                playListener,
                mDataManager,
                mLearningMaterial,
                canPlay
            )
            // The information holder gets the enrol, playlist, close and play listeners;
            // isEnrolled and isPreview come from setData.
            ITEM_TYPE_MATERIAL -> return MaterialViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_detail_header_info),
                mDataManager,
                mLearningMaterial,
                isEnrolled,
                isPreview,
                enrollClickedListener,
                addToPlaylistListener,
                materialListener, playListener,

            )
            ITEM_TYPE_DETAIL_2 -> return MaterialExpiryViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_detail_info_tab),
                mDataManager,
                mLearningMaterial
            )

            ITEM_TYPE_PROGRESS -> return MaterialStatsViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_detail_infomation_1),
                mDataManager,
                mLearningMaterial
            )

            // Criteria may be null and is passed through as it is.
            ITEM_TYPE_GAME_TAB -> return CriteriaHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_detail_gamification_tab),
                mDataManager,
                criteria,
                mLearningMaterial,
                canPlay
            )

            ITEM_TYPE_DETAIL_CP -> return MaterialDetailViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_detail_content_provider_detail),
                mDataManager,
                mLearningMaterial,
                tagClickListener
            )
            // This is the same holder as ITEM_TYPE_DETAIL_CP with a different layout, used only
            // when transaction progress is null.
            ITEM_TYPE_DETAIL_CP_DETAIL -> return MaterialDetailViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_detail_content_provider),
                mDataManager,
                mLearningMaterial,
                tagClickListener
            )
            // Reads the lateinit multiContentListener, which only setAllClickListeners assigns.
            ITEM_TYPE_DETAIL_RELATED -> return RelatedMaterialHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_detail_related_item),
                mDataManager,
                multiContentListener,
                tagClickListener,
                relatedMaterials,
                filterClickListener

            )
            // The review list may be null. A new list reaches this row only when the adapter is
            // set again.
            ITEM_TYPE_REVIEW -> return ReviewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.view_recyclerview),
                mDataManager,
                mLearningMaterial,
                responseList,
                dialogReviewClickListener
            )
            else -> return ProgressViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_new_progress),
                mDataManager,
                mLearningMaterial.transaction,
                mLearningMaterial.content_type?.code ?: ""
            )
        }
    }

    companion object {
        /**
         * This is the row count for the layout without transaction progress; the other layout has
         * one row fewer.
         */
        private const val ITEM_COUNT = 8

        /**
         * Each row kind has its own distinct id, so RecyclerView never hands a pooled holder of
         * one kind to a row of another.
         */
        private const val ITEM_TYPE_HEADER = 0
        private const val ITEM_TYPE_MATERIAL = 1
        private const val ITEM_TYPE_DETAIL_2 = 2
        private const val ITEM_TYPE_PROGRESS = 3
        private const val ITEM_TYPE_PROGRESS2 = 4
        private const val ITEM_TYPE_GAME_TAB = 5
        private const val ITEM_TYPE_DETAIL_CP = 6
        private const val ITEM_TYPE_DETAIL_CP_DETAIL = 7
        private const val ITEM_TYPE_DETAIL_RELATED = 8
        private const val ITEM_TYPE_REVIEW = 9
    }
}
