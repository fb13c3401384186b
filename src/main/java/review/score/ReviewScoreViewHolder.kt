/*
 * Shows a review summary in one RecyclerView row: the average score as text and on a RatingBar,
 * the review count through a dictionary phrase, and one bar for each star level from 1 to 5.
 * Binding happens once, from the constructor, using the score passed there, and the text and bars
 * are coloured with the DataManager's primary color. No other method takes a new ReviewScore, so
 * each holder stays tied to the one it was built with.
 */
package review.score

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ProgressBar
import android.widget.RatingBar

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewScore

import app.ui.ChoiceFormatter
import style.setTextColorHex

class ReviewScoreViewHolder(
    context: Context,
    mDataManager: DataManager,
    itemView: View,
    score: ReviewScore?
) : RecyclerView.ViewHolder(itemView) {

    private val dataManager: DataManager
    private val reviewScore: ReviewScore?

    init {
        dataManager = mDataManager
        reviewScore = score
        bindScores()
    }

    fun bindScores() {
        // Formats to one decimal place using the default locale, e.g. 3.66 becomes "3.7", with a
        // comma as the separator in locales that use one.
        itemView.findViewById<TextViewCustom>(ViewIds.txScore).text = String.format("%.1f", reviewScore!!.score!!)
        itemView.findViewById<TextViewCustom>(ViewIds.txScore).setTextColorHex(dataManager.primaryColor)
        itemView.findViewById<RatingBar>(ViewIds.ratingScore).rating = reviewScore.score!!
        // The phrase comes from the "reviews" dictionary entry, picked by ChoiceFormatter for this
        // count.
        itemView.findViewById<TextViewCustom>(ViewIds.txReviewCount).text =
            ChoiceFormatter.formatChoice(dataManager.getDict("reviews"), reviewScore.count)
        itemView.findViewById<TextViewCustom>(ViewIds.txCount1).text = reviewScore.count_1.toString()
        itemView.findViewById<TextViewCustom>(ViewIds.txCount2).text = reviewScore.count_2.toString()
        itemView.findViewById<TextViewCustom>(ViewIds.txCount3).text = reviewScore.count_3.toString()
        itemView.findViewById<TextViewCustom>(ViewIds.txCount4).text = reviewScore.count_4.toString()
        itemView.findViewById<TextViewCustom>(ViewIds.txCount5).text = reviewScore.count_5.toString()
        // Every bar shares the total as its max, so each fills by its share of all reviews. For
        // example, 20 reviews with count_5 of 10 fills the five-star bar halfway.
        itemView.findViewById<ProgressBar>(ViewIds.progressCount5).max = reviewScore.count!!
        itemView.findViewById<ProgressBar>(ViewIds.progressCount4).max = reviewScore.count!!
        itemView.findViewById<ProgressBar>(ViewIds.progressCount3).max = reviewScore.count!!
        itemView.findViewById<ProgressBar>(ViewIds.progressCount2).max = reviewScore.count!!
        itemView.findViewById<ProgressBar>(ViewIds.progressCount1).max = reviewScore.count!!
        itemView.findViewById<ProgressBar>(ViewIds.progressCount5).progress = reviewScore.count_5!!
        itemView.findViewById<ProgressBar>(ViewIds.progressCount4).progress = reviewScore.count_4!!
        itemView.findViewById<ProgressBar>(ViewIds.progressCount3).progress = reviewScore.count_3!!
        itemView.findViewById<ProgressBar>(ViewIds.progressCount2).progress = reviewScore.count_2!!
        itemView.findViewById<ProgressBar>(ViewIds.progressCount1).progress = reviewScore.count_1!!

        // Color.parseColor throws IllegalArgumentException if the primary color string is not in a
        // format it accepts.
        val primaryColor = dataManager.primaryColor
        val rb5 = itemView.findViewById<ProgressBar>(ViewIds.progressCount5).progressDrawable as LayerDrawable
        // Tints only layer 1 of each bar's LayerDrawable, using SRC_IN, so each drawable must have
        // at least two layers. The other layers keep their own colors.
        rb5.getDrawable(1).setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)

        val rb4 = itemView.findViewById<ProgressBar>(ViewIds.progressCount4).progressDrawable as LayerDrawable
        rb4.getDrawable(1).setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)

        val rb3 = itemView.findViewById<ProgressBar>(ViewIds.progressCount3).progressDrawable as LayerDrawable
        rb3.getDrawable(1).setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)

        val rb2 = itemView.findViewById<ProgressBar>(ViewIds.progressCount2).progressDrawable as LayerDrawable
        rb2.getDrawable(1).setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)

        val rb1 = itemView.findViewById<ProgressBar>(ViewIds.progressCount1).progressDrawable as LayerDrawable
        rb1.getDrawable(1).setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)
    }
}
