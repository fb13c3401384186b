/*
 * Feeds a RecyclerView of reviews in one of three layouts chosen by setData's flags. With
 * hasScoreHeader, row 0 is a score card and each later row is one review, with null entries shown
 * as loading rows. With isListOnly, every row is a review. With neither, exactly two rows appear:
 * a score card and a comment header. setData must run before the list asks for rows, since it
 * fills the lateinit fields and every flag the other methods read.
 */
package review.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate2
import logging.Logger

class ReviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null entry gets view type 3, which the else branch of onCreateViewHolder turns into a
     * loading row.
     */
    companion object {
        private const val VIEW_TYPE_REVIEW_SCORE = 0

        private const val VIEW_TYPE_REVIEW_HEADER = 1

        private const val VIEW_TYPE_REVIEW_MESSAGE = 2
    }

    /**
     * Set only in setData; every row type except the loading row reads it at creation.
     */
    private lateinit var dataManager: DataManager

    lateinit var context: Context

    private var dialogClickListener: ReviewDialog.ReviewListener? = null

    private var reviewScore: ReviewScore? = null

    private var learningMaterial: LearningMaterial? = null

    private var reviewMessage: ReviewMessage? = null

    private var hasScoreHeader = false

    private var scoreEnabled = false

    private var isListOnly = false

    private var isEditable = false

    /**
     * Holds the caller's list itself, not a copy, so later changes to it reach getItemCount and
     * binding.
     */
    private var reviewMessages = ArrayList<ReviewMessage?>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When both flags are set, the list-only margins are applied second.
        if (hasScoreHeader) {
            LayoutUtils.setMargins2(context, holder.itemView.layoutParams as RecyclerView.LayoutParams, 16, 0, 16, 8, holder.itemView)
        }

        if (isListOnly) {
            LayoutUtils.setMargins2(context, holder.itemView.layoutParams as RecyclerView.LayoutParams, 16, 16, 16, 0, holder.itemView)
        }

        when (holder) {
            is ReviewMessageViewHolder -> {
                // Without isListOnly, row 0 is the score card, so row 3 shows reviewMessages[2].
                // Other holders take their data in their constructors.
                if (isListOnly) {
                    holder.bindReviewMessage(reviewMessages[position]!!)
                } else
                    holder.bindReviewMessage(reviewMessages[position - 1]!!)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_REVIEW_SCORE -> {
                val view = parent.inflate2(R.layout.vh_review_score_new)
                // These values are read at creation, so setDialogClickListener must be called
                // before this row is first built.
                ReviewScoreViewHolder(parent.context, dataManager, view, reviewScore, reviewMessage, scoreEnabled, dialogClickListener, hasScoreHeader)
            }

            VIEW_TYPE_REVIEW_HEADER -> {
                val view = parent.inflate2(R.layout.vh_review_comment_header)
                // The two-row layout therefore needs a non-null learningMaterial from setData.
                ReviewHeaderViewHolder(parent.context, view, dataManager, learningMaterial!!, reviewMessages as ArrayList<ReviewMessage>, isEditable)
            }

            VIEW_TYPE_REVIEW_MESSAGE -> {
                val view = parent.inflate2(R.layout.vh_review_comment_new)
                // hasScoreHeader and isEditable become the holder's isPreview and isExpanded.
                ReviewMessageViewHolder(parent.context, view, dataManager, hasScoreHeader, isEditable)
            }

            else -> {
                val view = parent.inflate2(R.layout.view_loading_item)
                LoadingViewHolder(view)
            }
        }

    }

    /**
     * isListOnly is checked first; with hasScoreHeader alone, four messages give five rows.
     */
    override fun getItemCount(): Int {
        return when {
            isListOnly -> reviewMessages.size
            hasScoreHeader -> reviewMessages.size + 1
            else -> 2
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (hasScoreHeader) {
            return when {
                isListOnly -> VIEW_TYPE_REVIEW_MESSAGE
                position == 0 -> VIEW_TYPE_REVIEW_SCORE
                // A null entry is shown as the loading row
                reviewMessages[position - 1] == null -> 3
                else -> VIEW_TYPE_REVIEW_MESSAGE
            }
        }

        return when (position) {
            0 -> VIEW_TYPE_REVIEW_SCORE

            1 -> VIEW_TYPE_REVIEW_HEADER

            else -> VIEW_TYPE_REVIEW_SCORE
        }
    }

    /**
     * Replaces all state at once and does not notify the adapter, so refreshing the list is left
     * to the caller.
     */
    fun setData(context: Context,
                dataManager: DataManager,
                mReviewList: ArrayList<ReviewMessage?>,
                reviewScore: ReviewScore?,
                reviewMessage: ReviewMessage?,
                hasScoreHeader: Boolean,
                scoreEnabled: Boolean,
                isListOnly: Boolean = false,
                learningMaterial: LearningMaterial? = null,
                isEditable: Boolean
    ) {
        this.context = context
        this.dataManager = dataManager
        this.reviewMessages = mReviewList
        this.reviewScore = reviewScore
        this.reviewMessage = reviewMessage
        this.hasScoreHeader = hasScoreHeader
        this.learningMaterial = learningMaterial
        this.scoreEnabled = scoreEnabled
        this.isListOnly = isListOnly
        this.isEditable = isEditable

        Logger.log("mReviewMessage is " + mReviewList.size)

    }

    fun setDialogClickListener(dialogClickListener: ReviewDialog.ReviewListener) {
        this.dialogClickListener = dialogClickListener
    }
}
