/*
 * Builds the scrolling detail screen for one article-type learning material as a fixed list of
 * rows, each kind of row backed by its own view holder. Callers hand over the material, criteria,
 * reviews, related items and flags through setData, then the click listeners through setListeners.
 * The RecyclerView must not query the adapter before both calls, because nearly every method reads
 * lateinit fields. getItemCount and getItemViewType make the same enrolled-or-not decision from
 * the material's transaction, its enroll condition and dependencyMode, giving either a short
 * five-row layout that ends in an enroll row or a full ten-row layout. Holders get their data only
 * through their constructors in onCreateViewHolder, and onBindViewHolder only adjusts margins.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.flashcard.CriteriaHolder
import app.flashcard.HeaderViewHolder
import app.flashcard.LearningMaterialViewHolder
import app.flashcard.MaterialContentHolder
import app.flashcard.MaterialDetailViewHolder
import app.flashcard.MaterialOpener as MaterialViewHolder
import app.flashcard.ProviderViewHolder
import app.flashcard.RelatedMaterialHolder
import app.flashcard.ReviewHolder
import app.flashcard.StatusViewHolder
import viewholder.TitleViewHolder
import app.learning2.FilterViewHolder
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.TagViewBuilder
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import progress.ui.ProgressViewHolder
import style.ViewInflater

class ArticleDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both are public and lateinit, so reading either before setData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    /**
     * Read by getItemCount and getItemViewType, so setData has to run before the RecyclerView
     * first lays out this adapter.
     */
    private lateinit var mLearningMaterial: LearningMaterial
    /**
     * Both may stay null; they are passed unchanged to the status, gamification and review
     * holders.
     */
    private var criteria: Criteria? = null
    private var responseList: BaseResponseList? = null
    private var itemCount = 0

    /**
     * webIndex reaches only the full-content holder and gamificationEnabled only the gamification
     * holder; dependencyMode is read by both row-count methods, where any non-zero value counts as
     * enrolled.
     */
    private var webIndex = 0
    private var gamificationEnabled = false
    private var dependencyMode = 0

    // Related/suggested materials
    private var relatedMaterials = ArrayList<LearningMaterial>()

    // Listeners
    private lateinit var multiContentListener: MultiTypeClickListener
    /**
     * All four, and multiContentListener, are set by setListeners and read only when a matching
     * holder is created: enroll for TYPE_ENROLL, review for TYPE_REVIEWS, multi-content and filter
     * for TYPE_RELATED, and tag for TYPE_RELATED and TYPE_INFO.
     */
    private lateinit var tagClickListener: TagViewBuilder.LearningTagClickListener
    private lateinit var filterClickListener: FilterViewHolder.FilterClickListener
    private lateinit var dialogReviewClickListener: ReviewDialog.ReviewListener
    private lateinit var enrollClickListener: LearningMaterialViewHolder.ItemClickListener

    /**
     * No data is passed to the holder here; binding only changes layout parameters.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == itemCount - 1) {
            // When the bound position equals the itemCount field minus one and the transaction has
            // no progress value, that row gets top and bottom margins of 16 and no side margins
            // through LayoutUtils.setMargins2.
            if (mLearningMaterial.transaction?.progress == null) {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                LayoutUtils.setMargins2(context, layoutParams, 0, 16, 0, 16, holder.itemView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val progress = mLearningMaterial.transaction?.progress
        val status = mLearningMaterial.transaction?.status
        // Statuses 2 and -2 count as not enrolled even when there is a progress value; a null
        // transaction gives null progress, so it also counts as not enrolled.
        val isEnrolled = (progress != null) && status != 2 && status != -2

        // getItemCount decides the row count from the same conditions, so keep its
        // conditions in step with these branches when changing either.
        return if (!isEnrolled && dependencyMode == 0) {
            // Short layout: positions 0 to 3 are header, provider and duration, status tab and
            // title, and position 4, the last of the five rows, is the enroll row.
            when (position) {
                0 -> TYPE_HEADER
                1 -> TYPE_PROVIDER_DURATION
                2 -> TYPE_DURATION_TAB
                3 -> TYPE_TITLE

                else -> TYPE_ENROLL
            }
        } else {
            // An expired enroll condition forces the short layout, even for an enrolled user or a
            // non-zero dependencyMode.
            if (mLearningMaterial.enroll_condition?.code == "expired_on") {
                when (position) {
                    0 -> TYPE_HEADER
                    1 -> TYPE_PROVIDER_DURATION
                    2 -> TYPE_DURATION_TAB
                    3 -> TYPE_TITLE

                    else -> TYPE_ENROLL
                }
            } else if (mLearningMaterial.enroll_condition?.is_dependency == true && dependencyMode == 0) {
                // A dependency condition gives the short layout only while dependencyMode is 0.
                when (position) {
                    0 -> TYPE_HEADER
                    1 -> TYPE_PROVIDER_DURATION
                    2 -> TYPE_DURATION_TAB
                    3 -> TYPE_TITLE
                    else -> TYPE_ENROLL
                }
            } else {
                // Full ten-row layout. Example: progress present, status 1, no enroll condition
                // and dependencyMode 0 give isEnrolled true, so getItemCount returns 10, position
                // 0 is the image and position 9 falls to else as the related row.
                when (position) {
                    // Header picture
                    0 -> TYPE_IMAGE
                    // Provider and duration info
                    1 -> TYPE_PROVIDER_DURATION

                    // Status tab
                    2 -> TYPE_DURATION_TAB

                    // Gamification tab
                    3 -> TYPE_GAMIFICATION

                    // WebView with full content
                    4 -> TYPE_FULL_CONTENT

                    // The enroll row appears in this layout as well, between the full content and
                    // a second header row.
                    5 -> TYPE_ENROLL

                    6 -> TYPE_HEADER

                    // Provider detail
                    7 -> TYPE_INFO

                    // Reviews
                    8 -> TYPE_REVIEWS

                    // Related materials
                    else -> TYPE_RELATED
                }


            }
        }
    }

    /**
     * Each branch inflates its layout and builds a holder from the field values current at that
     * moment. onBindViewHolder passes no newer values, so a holder keeps what it was created with.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Header with title information
            TYPE_HEADER -> {
                // The header holder gets no adapter listener, so this row does not depend on
                // setListeners.
                MaterialViewHolder(
                    parent.context, ViewInflater.inflate(parent, R.layout.vh_detail_header_info),
                    mDataManager,
                    mLearningMaterial,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null
                )
            }
            // Provider info and duration
            TYPE_PROVIDER_DURATION -> {
                ProviderViewHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_detail_provider_duration),
                    mDataManager,
                    mLearningMaterial
                )
            }

            // Status tab
            TYPE_DURATION_TAB -> {
                StatusViewHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_detail_duration_tab),
                    mDataManager,
                    criteria,
                    mLearningMaterial
                )
            }

            // Gamification tab
            TYPE_GAMIFICATION -> {
                // criteria goes to this holder and to the status holder as given, possibly null.
                CriteriaHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_detail_gamification_tab),
                    mDataManager,
                    criteria,
                    mLearningMaterial,
                    gamificationEnabled
                )
            }

            TYPE_TITLE -> {
                TitleViewHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_detail_title),
                    mDataManager,
                    mLearningMaterial
                )
            }

            // Enroll button
            TYPE_ENROLL -> {
                // enrollClickListener is lateinit and this row occurs in both layouts, so
                // setListeners is required before any layout is built.
                LearningMaterialViewHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_article_enroll),
                    mDataManager,
                    mLearningMaterial,
                    enrollClickListener
                )
            }

            // Full content WebView
            TYPE_FULL_CONTENT -> {
                MaterialContentHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_webview),
                    mDataManager,
                    mLearningMaterial,
                    webIndex
                )
            }

            // Reviews and ratings
            TYPE_REVIEWS -> {
                // Uses a generic RecyclerView layout and passes responseList as given, possibly
                // null.
                ReviewHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.view_recyclerview),
                    mDataManager,
                    mLearningMaterial,
                    responseList,
                    dialogReviewClickListener
                )
            }

            // Related materials
            TYPE_RELATED -> {
                // Receives the same relatedMaterials list object that setData stored, not a copy.
                RelatedMaterialHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_detail_related_item),
                    mDataManager,
                    multiContentListener,
                    tagClickListener,
                    relatedMaterials,
                    filterClickListener
                )
            }
            TYPE_IMAGE -> {
                HeaderViewHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_detail_header_picture),
                    mDataManager,
                    mLearningMaterial
                )
            }

            TYPE_INFO -> {
                MaterialDetailViewHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_detail_content_provider_detail),
                    mDataManager,
                    mLearningMaterial,
                    tagClickListener
                )
            }

            else -> {
                // Any view type not matched above gets a progress holder for the material's
                // transaction, which may be null.
                ProgressViewHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_new_progress),
                    mDataManager,
                    mLearningMaterial.transaction,
                    "material.article"
                )
            }
        }
    }

    /**
     * Returns 10 exactly when getItemViewType takes its full-layout branch, and 5 otherwise. Its
     * three conditions are the negation of the three short-layout branches there. Example: status
     * -2 with dependencyMode 1 and no enroll condition gives 10 in both methods.
     */
    override fun getItemCount(): Int {
        val progress = mLearningMaterial.transaction?.progress
        val status = mLearningMaterial.transaction?.status
        return if (((progress != null && status != 2 && status != -2) || dependencyMode != 0)
            && mLearningMaterial.enroll_condition?.code != "expired_on"
            && !(mLearningMaterial.enroll_condition?.is_dependency == true && dependencyMode == 0)
        ) {
            10
        } else {
            5
        }
    }

    /**
     * Setup adapter with all required data and configuration
     */
    fun setData(
        context: Context,
        mDataManager: DataManager,
        mLearningMaterial: LearningMaterial,
        progress: BaseProgress?,
        mRelatedMaterial: ArrayList<LearningMaterial>,
        criteria: Criteria?,
        responseList: BaseResponseList?,
        webIndex: Int,
        gamificationEnabled: Boolean,
        dependencyMode: Int,
    ) {
        // Only stores references and triggers no redraw itself, so an attached list needs a change
        // notification after this call.
        this.context = context
        // Throws ClassCastException if the context is not an Activity.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mLearningMaterial = mLearningMaterial
        this.relatedMaterials = mRelatedMaterial
        this.criteria = criteria
        this.responseList = responseList
        this.webIndex = webIndex
        this.gamificationEnabled = gamificationEnabled
        this.dependencyMode = dependencyMode
    }

    /**
     * Setup all click listeners
     */
    fun setListeners(
        multiContentListener: MultiTypeClickListener,
        tagClickListener: TagViewBuilder.LearningTagClickListener,
        dialogReviewClickListener: ReviewDialog.ReviewListener,
        filterClickListener: FilterViewHolder.FilterClickListener,
        enrollClickListener: LearningMaterialViewHolder.ItemClickListener
    ) {
        // Must run before any enroll, review, related or info row is created; like setData, it
        // triggers no redraw.
        this.multiContentListener = multiContentListener
        this.tagClickListener = tagClickListener
        this.filterClickListener = filterClickListener
        this.dialogReviewClickListener = dialogReviewClickListener
        this.enrollClickListener = enrollClickListener
    }

    /**
     * getItemViewType returns these values and onCreateViewHolder matches on them; they must stay
     * distinct, because RecyclerView keeps pooled holders apart by view type.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_PROVIDER_DURATION = 1
        private const val TYPE_DURATION_TAB = 2
        private const val TYPE_GAMIFICATION = 3
        private const val TYPE_TITLE = 4
        private const val TYPE_ENROLL = 5
        private const val TYPE_FULL_CONTENT = 6
        private const val TYPE_REVIEWS = 8
        private const val TYPE_RELATED = 9
        private const val TYPE_IMAGE = 10
        private const val TYPE_INFO = 11
    }
}
