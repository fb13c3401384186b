/*
 * Fills one RecyclerView row that summarizes review scores: the average as text, five star icons,
 * a count and a proportional bar for each star level, and a pen button that opens ReviewDialog.
 * All data comes in through the constructor, and init binds it once; a null score instead
 * collapses the row to zero height and binds nothing. bind sets labels and colors from
 * DataManager, sizes and fills the bars, then calls updateStars to map the rounded average onto
 * filled, half and empty icons. A non-null score must carry non-null count and count_1 to count_5,
 * plus is_review when reviewEnabled is true, or bind throws.
 */
package review.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import app.ui.ChoiceFormatter
import style.setImageDrawableRes
import style.setImageTintHex
import style.setStrokeHexAndColor

/**
 * Every input is fixed at construction and bind runs from init, so one instance shows one
 * ReviewScore for its whole life. reviewEnabled and score.is_review together decide whether the
 * pen button shows, and listener is handed to ReviewDialog.show when the button is clicked.
 */
class ReviewScoreViewHolder(
    private val context: Context,
    private val mDataManager: DataManager,
    itemView: View,
    private val score: ReviewScore?,
    private val message: ReviewMessage?,
    private val reviewEnabled: Boolean,
    private val listener: ReviewDialog.ReviewListener?,
    applyPadding: Boolean
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Assigned only on the last line of init, after bind has already run; the margin choice in
     * init reads the constructor parameter of the same name, not this field.
     */
    private val applyPadding: Boolean

    // The score is rounded to one decimal first: x.0-x.4 fills x stars, x.5-x.9 adds a half star.
    fun updateStars() {
        // Local copy whose score is rounded to one decimal, matching the text shown in textScore.
        val score = this.score?.let { it.copy(score = it.score?.let { s -> Math.round(s * 10) / 10f }) }
        // A null score or a value outside 0-5 matches no branch, so every star keeps
        // whatever drawable and tint it already had. The half star replaces the drawable with
        // ic_v2_star_half rather than tinting it.
        if (score?.score == 0f
            || (score?.score == 0.1f)
            || (score?.score == 0.2f)
            || (score?.score == 0.3f)
            || (score?.score == 0.4f)
        ) {
            // Scores 0.0 to 0.4 leave all five icons at #ECECED. Across the branches, #FFC700
            // marks a filled star and #ECECED an empty one; for example, 2.3 gives two #FFC700
            // icons and three #ECECED.
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageTintHex("#ECECED")
        } else if (score?.score == 0.5f
            || (score?.score == 0.6f)
            || (score?.score == 0.7f)
            || (score?.score == 0.8f)
            || (score?.score == 0.9f)
        ) {
            // For 0.5 to 0.9, only the first icon swaps to the half-star drawable, and this branch
            // sets no tint on it.
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageDrawableRes(R.drawable.ic_v2_star_half)
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageTintHex("#ECECED")
        } else if (score?.score == 1f
            || score?.score == 1.1f
            || (score?.score == 1.2f)
            || (score?.score == 1.3f)
            || (score?.score == 1.4f)
        ) {
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageTintHex("#ECECED")
        } else if (score?.score == 1.5f
            || (score?.score == 1.6f)
            || (score?.score == 1.7f)
            || (score?.score == 1.8f)
            || (score?.score == 1.9f)
        ) {
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageDrawableRes(R.drawable.ic_v2_star_half)
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageTintHex("#ECECED")
        } else if (score?.score == 2f
            || (score?.score == 2.1f)
            || (score?.score == 2.2f)
            || (score?.score == 2.3f)
            || (score?.score == 2.4f)
        ) {
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageTintHex("#ECECED")
        } else if (score?.score == 2.5f
            || (score?.score == 2.6f)
            || (score?.score == 2.7f)
            || (score?.score == 2.8f)
            || (score?.score == 2.9f)
        ) {
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageDrawableRes(R.drawable.ic_v2_star_half)
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageTintHex("#ECECED")
        } else if (score?.score == 3f
            || (score?.score == 3.1f)
            || (score?.score == 3.2f)
            || (score?.score == 3.3f)
            || (score?.score == 3.4f)
        ) {
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageTintHex("#ECECED")
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageTintHex("#ECECED")
        } else if (score?.score == 3.5f
            || (score?.score == 3.6f)
            || (score?.score == 3.7f)
            || (score?.score == 3.8f)
            || (score?.score == 3.9f)
        ) {
            // Worked example: a raw 3.46 becomes Math.round(34.6) = 35, then 35 / 10f = 3.5f,
            // which equals the literal 3.5f. Icons 1 to 3 take #FFC700, icon 4 gets the half
            // drawable and icon 5 stays #ECECED.
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageDrawableRes(R.drawable.ic_v2_star_half)
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageTintHex("#ECECED")
        } else if (score?.score == 4f
            || (score?.score == 4.1f)
            || (score?.score == 4.2f)
            || (score?.score == 4.3f)
            || (score?.score == 4.4f)
        ) {
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageTintHex("#ECECED")
        } else if (score?.score == 4.5f
            || (score?.score == 4.6f)
            || (score?.score == 4.7f)
            || (score?.score == 4.8f)
            || (score?.score == 4.9f)
        ) {
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageDrawableRes(R.drawable.ic_v2_star_half)
        } else if (score?.score == 5f) {
            // Only an exact 5.0 after rounding lands here. A raw 5.04 rounds to 5.0 and fills all
            // five icons, while 5.05 rounds to 5.1 and matches no branch.
            itemView.findViewById<ImageView>(ViewIds.iconStar1)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar2)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar3)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar4)
                .setImageTintHex("#FFC700")
            itemView.findViewById<ImageView>(ViewIds.iconStar5)
                .setImageTintHex("#FFC700")
        }
    }

    /**
     * Runs once, from init, and only when score is non-null. Steps run top to bottom, so a null
     * field hit by a later !! throws with the earlier views already written.
     */
    fun bind() {
        // First pass over the pen button: VISIBLE only when reviewing is enabled and is_review is
        // true. If reviewEnabled is true and is_review is null, the !! throws here.
        if (reviewEnabled) {
            if (score!!.is_review!!) {
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen)
                    .visibility = View.VISIBLE
            } else {
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen)
                    .visibility = View.INVISIBLE
            }
        } else {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen)
                .visibility = View.INVISIBLE
        }

        // The click listener is attached whatever the visibility. Each click builds a new
        // ReviewDialog from itemView.context, mDataManager and message, which may be null.
        // listener must be non-null by then, or the !! throws inside the click.
        itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen)
            .setOnClickListener(
                View.OnClickListener { _ ->
                    val reviewDialog = ReviewDialog(
                        itemView.context,
                        mDataManager,
                        message
                    )
                    reviewDialog.show(listener!!)
                })

        itemView.findViewById<TextViewCustom>(ViewIds.textLearnerReview)
            .text = mDataManager.getDict("learner_review")

        // This second pass sets the state that stays. The button takes layout space only when
        // reviewEnabled and is_review are both true; otherwise it is GONE rather than INVISIBLE.
        if (reviewEnabled) {
            if (score?.is_review!!) {
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen)
                    .visibility = View.VISIBLE
            } else {
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen)
                    .visibility = View.GONE
            }
        } else {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen)
                .visibility = View.GONE
        }

        // The border and the pen icon both take getPrimaryColor(). The same value feeds
        // setImageTintHex, which elsewhere in this class takes strings such as "#FFC700".
        itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen)
            .setStrokeHexAndColor(2, mDataManager.getPrimaryColor())

        itemView.findViewById<ImageView>(ViewIds.iconPen)
            .setImageTintHex(mDataManager.getPrimaryColor())

        // %.1f uses the default locale and rounds half up, so 4.25 shows as 4.3, the same value
        // updateStars rounds to. A null score shows 0.0 here while updateStars leaves the stars as
        // they were.
        itemView.findViewById<TextViewCustom>(ViewIds.textScore)
            .text = String.format("%.1f", score!!.score ?: 0f)

        // score.count drives both this review-count text and the max of every bar below.
        itemView.findViewById<TextViewCustom>(ViewIds.textReviewCount)
            .text = ChoiceFormatter.formatChoice(
            mDataManager.getDict("reviews"), score!!.count
        )

        // %s prints each count as given, so a null count would read "(null)". The !! on the same
        // fields further down then throws before the row is finished.
        itemView.findViewById<TextViewCustom>(ViewIds.textCountStar1)
            .text = String.format("(%s)", score!!.count_1)

        itemView.findViewById<TextViewCustom>(ViewIds.textCountStar2)
            .text = String.format("(%s)", score!!.count_2)

        itemView.findViewById<TextViewCustom>(ViewIds.textCountStar3)
            .text = String.format("(%s)", score!!.count_3)

        itemView.findViewById<TextViewCustom>(ViewIds.textCountStar4)
            .text = String.format("(%s)", score!!.count_4)

        itemView.findViewById<TextViewCustom>(ViewIds.textCountStar5)
            .text = String.format("(%s)", score!!.count_5)

        // All five bars share max equal to the total count, so each fills by its level's share.
        // For example, with count 10 and count_5 of 4, progressStar5 shows 4 of 10. ProgressBar
        // clamps any count_n above count to max.
        itemView.findViewById<ProgressBar>(ViewIds.progressStar5)
            .max = score!!.count!!
        itemView.findViewById<ProgressBar>(ViewIds.progressStar4)
            .max = score!!.count!!
        itemView.findViewById<ProgressBar>(ViewIds.progressStar3)
            .max = score!!.count!!
        itemView.findViewById<ProgressBar>(ViewIds.progressStar2)
            .max = score!!.count!!
        itemView.findViewById<ProgressBar>(ViewIds.progressStar1)
            .max = score!!.count!!

        itemView.findViewById<ProgressBar>(ViewIds.progressStar5)
            .progress = score!!.count_5!!
        itemView.findViewById<ProgressBar>(ViewIds.progressStar4)
            .progress = score!!.count_4!!
        itemView.findViewById<ProgressBar>(ViewIds.progressStar3)
            .progress = score!!.count_3!!
        itemView.findViewById<ProgressBar>(ViewIds.progressStar2)
            .progress = score!!.count_2!!
        itemView.findViewById<ProgressBar>(ViewIds.progressStar1)
            .progress = score!!.count_1!!

        // Star icons are set after the texts and bars. updateStars reads this.score again and does
        // its own rounding.
        updateStars()

        // Each bar's progressDrawable must be a LayerDrawable with at least two layers, or the
        // cast or getDrawable(1) throws. The second layer is recolored #FFC700 with SRC_IN, which
        // keeps that layer's alpha shape and replaces its color.
        var progressDrawable =
            itemView.findViewById<ProgressBar>(ViewIds.progressStar5)
                .progressDrawable as LayerDrawable
        progressDrawable
            .getDrawable(1)
            .setColorFilter(Color.parseColor("#FFC700"), PorterDuff.Mode.SRC_IN)

        progressDrawable =
            itemView.findViewById<ProgressBar>(ViewIds.progressStar4)
                .progressDrawable as LayerDrawable
        progressDrawable
            .getDrawable(1)
            .setColorFilter(Color.parseColor("#FFC700"), PorterDuff.Mode.SRC_IN)

        progressDrawable =
            itemView.findViewById<ProgressBar>(ViewIds.progressStar3)
                .progressDrawable as LayerDrawable
        progressDrawable
            .getDrawable(1)
            .setColorFilter(Color.parseColor("#FFC700"), PorterDuff.Mode.SRC_IN)

        progressDrawable =
            itemView.findViewById<ProgressBar>(ViewIds.progressStar2)
                .progressDrawable as LayerDrawable
        progressDrawable
            .getDrawable(1)
            .setColorFilter(Color.parseColor("#FFC700"), PorterDuff.Mode.SRC_IN)

        progressDrawable =
            itemView.findViewById<ProgressBar>(ViewIds.progressStar1)
                .progressDrawable as LayerDrawable
        progressDrawable
            .getDrawable(1)
            .setColorFilter(Color.parseColor("#FFC700"), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Primary-constructor properties are assigned before this block, so bind can already use
     * score, message, listener and mDataManager.
     */
    init {
        // A null score sets the height to 0 and skips bind, leaving every view of the row
        // unfilled. While itemView has no parent, rootView is itemView itself.
        if (score == null) {
            itemView.rootView.layoutParams.height = 0
        } else {
            // When padding is not requested, margins of 16, 0, 16, 0 are applied through
            // LayoutUtils.setMargins2. itemView.layoutParams must already be
            // RecyclerView.LayoutParams, as it is when the view is inflated against the
            // RecyclerView, or the cast throws.
            if (!applyPadding) {
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                LayoutUtils.setMargins2(
                    context,
                    layoutParams,
                    16,
                    0,
                    16,
                    0,
                    itemView
                )
            }
            // bind is reached only on this non-null path, which is why score!! inside bind holds.
            bind()
        }

        this.applyPadding = applyPadding
    }
}
