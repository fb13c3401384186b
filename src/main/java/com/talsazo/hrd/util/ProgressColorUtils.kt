/*
 * Maps learning-progress statuses, given as numeric or string codes, to hex color strings and
 * paints progress bars, percentage labels, status labels and flag icons with them. Most colors
 * come from DataManager, and a few parent cases use fixed hex strings. The update methods tint one
 * layer of the bar's LayerDrawable, set its progress and color the percentage text by the status's
 * dictionary translation, so colors must be strings Color.parseColor accepts.
 */
package com.talsazo.hrd.util

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.talsazo.hrd.data.DataManager

import con.conicle.aia.betogether.R

import style.setTextColorHex
import style.setTextColorRes

import app.ui.ChoiceFormatter

/**
 * Progress & Color Utilities
 */
object ProgressColorUtils {

    /**
     * Get progress status color by learning status
     */
    fun getProgressStatusColor(mDataManager: DataManager, statusProgress: Int, isParent: Boolean = false): String {
        // Several codes share a color: -11, -1, -4 and any unlisted code all give the canceled
        // color. With isParent true, 0 and 21 use fixed colors instead, so 21 gives #FDC970 rather
        // than the in-progress color.
        return when (statusProgress) {
            -11 -> mDataManager.progressCanceledColor
            3 -> mDataManager.progressWaitingFormColor
            2 -> mDataManager.progressWaitingListColor
            1 -> mDataManager.progressWaitingApproveColor
            0 -> if (isParent) "#F2F2F2" else mDataManager.progressNotStartColor
            -1 -> mDataManager.progressCanceledColor
            -2 -> mDataManager.progressExpiredColor
            -3 -> mDataManager.progressRejectedColor
            -4 -> mDataManager.progressCanceledColor
            -5 -> mDataManager.progressFailedColor
            21 -> if (isParent) "#FDC970" else mDataManager.progressInProgressColor
            22 -> mDataManager.progressVerifyingColor
            30 -> mDataManager.progressCompletedColor
            6 -> mDataManager.progressReSubmitColor
            else -> mDataManager.progressCanceledColor
        }
    }

    /**
     * Get progress color by code
     */
    fun getProgressCodeColor(mDataManager: DataManager, code: String, isParent: Boolean = false): String {
        // Unknown codes fall back to the canceled color, pass and completed share one color, and
        // only waiting uses a fixed color regardless of isParent.
        return when (code) {
            "waiting" -> "#FFDA9C"
            "not_start" -> if (isParent) "#F2F2F2" else mDataManager.progressNotStartColor
            "waiting_approve" -> mDataManager.progressWaitingApproveColor
            "waiting_list" -> mDataManager.progressWaitingListColor
            "waiting_form" -> mDataManager.progressWaitingFormColor
            "in_progress" -> if (isParent) "#FDC970" else mDataManager.progressInProgressColor
            "verifying" -> mDataManager.progressVerifyingColor
            "completed" -> mDataManager.progressCompletedColor
            "failed" -> mDataManager.progressFailedColor
            "re_submit" -> mDataManager.progressReSubmitColor
            "pass" -> mDataManager.progressCompletedColor
            "expired" -> mDataManager.progressExpiredColor
            "rejected" -> mDataManager.progressRejectedColor
            "content_canceled" -> mDataManager.progressCanceledColor
            "cancel" -> if (isParent) "#F0908E" else mDataManager.progressCanceledColor
            else -> mDataManager.progressCanceledColor
        }
    }

    /**
     * Returns the given percent capped at 100, or 0 when a count is missing or nothing is completed
     */
    fun computeProgressPercent(completed: Int?, items: Int?, percent: Int, contentType: String): Int {
        // A null count on either side yields 0 before percent is looked at.
        if (items == null || completed == null) return 0

        // The given percent is used only when something is completed: completed 3 with percent 120
        // gives 120 here and 100 below, while completed 0 gives 0 whatever percent says.
        val computedPercent = if (completed != 0) percent else 0

        // Cap at 100
        return if (computedPercent > 100) 100 else computedPercent
    }

    /**
     * Set completed text with formatting
     */
    fun setCompletedText(mDataManager: DataManager, completed: Int?, items: Int?, tvCompleted: TextView) {
        // Null counts are shown as 0. The dictionary items entry goes through
        // ChoiceFormatter.formatChoice with the item count, and the result is joined with the
        // other dictionary words by single spaces.
        val text = String.format(
                "%s %d %s %s",
                mDataManager.getDict("you_completed"),
                completed ?: 0,
                mDataManager.getDict("out_of"),
                ChoiceFormatter.formatChoice(
                        mDataManager.getDict("items"),
                        items ?: 0
                )
        )
        tvCompleted.text = text
    }

    /**
     * Set flag color filter
     */
    fun setFlagColor(imgFlag: ImageView, color: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        imgFlag.setColorFilter(Color.parseColor(color))
    }

    /**
     * Update progress bar, status text (white) and colored percentage
     */
    fun updateProgressStatus(progressBar: ProgressBar?, mDataManager: DataManager, tvInfo: TextView?,
                            tvPercent: TextView?, color: String, percent: Int, status: String) {
        // The cast needs a non-null bar whose progress drawable is a LayerDrawable with at least
        // two layers; layer 1 is tinted with SRC_IN, so it takes the given color while keeping its
        // shape.
        val drawable = progressBar?.progressDrawable as LayerDrawable
        drawable.getDrawable(1).setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
        progressBar?.progress = percent

        tvInfo?.text = status
        // Unlike updateProgressStatusPartial, this method forces the status text to white.
        tvInfo?.setTextColorRes(R.color.white)

        if (tvPercent != null) {
            tvPercent.text = java.lang.String.format("%d%%", percent)
            // The status is compared by its dictionary translation. A status matching not_start
            // leaves the percentage color unchanged, one matching learning_progress is colored
            // only when percent is not 0, and any other status is colored.
            if (mDataManager.getDict(status) != mDataManager.getDict("not_start")) {
                if (mDataManager.getDict(status) == mDataManager.getDict("learning_progress")) {
                    if (percent != 0) {
                        tvPercent.setTextColorHex(color)
                    }
                } else {
                    tvPercent.setTextColorHex(color)
                }
            }
        }
    }

    /**
     * Update progress bar with the primary color at 25% opacity
     */
    fun updateProgressThemeBar(progressBar: ProgressBar, mDataManager: DataManager, tvPercent: TextView?, percent: Int) {
        val themeColor = mDataManager.primaryColor
        // The primary color goes through ColorShadeUtils.withOpacity with 25, and the result must
        // still parse as a color below.
        val colorProgress = ColorShadeUtils.withOpacity(themeColor, 25)
        // Here the bar is non-nullable, but its drawable must still be a LayerDrawable with a
        // layer at index 1.
        val drawable = progressBar.progressDrawable as LayerDrawable
        drawable.getDrawable(1).setColorFilter(Color.parseColor(colorProgress), PorterDuff.Mode.SRC_IN)
        progressBar.progress = percent
        tvPercent?.text = java.lang.String.format("%d%%", percent)
    }

    /**
     * Update progress bar, status text and colored percentage, keeping the status text color
     */
    fun updateProgressStatusPartial(progressBar: ProgressBar?, mDataManager: DataManager, tvInfo: TextView?,
                                   tvPercent: TextView?, color: String, percent: Int, status: String) {
        val drawable = progressBar?.progressDrawable as LayerDrawable
        drawable.getDrawable(1).setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
        progressBar?.progress = percent

        // The status text is set, but its color is left as it was.
        tvInfo?.text = status

        if (tvPercent != null) {
            tvPercent.text = java.lang.String.format("%d%%", percent)
            // The percentage is colored as in updateProgressStatus: unchanged for not_start,
            // colored only when non-zero for learning_progress, and colored otherwise.
            if (mDataManager.getDict(status) != mDataManager.getDict("not_start")) {
                if (mDataManager.getDict(status) == mDataManager.getDict("learning_progress")) {
                    if (percent != 0) {
                        tvPercent.setTextColorHex(color)
                    }
                } else {
                    tvPercent.setTextColorHex(color)
                }
            }
        }
    }

    /**
     * Update progress bar, status text and percentage, always coloring the percentage
     */
    fun updateProgressSimple(progressBar: ProgressBar?, tvInfo: TextView?, tvPercent: TextView?,
                            color: String, percent: Int, status: String) {
        val drawable = progressBar?.progressDrawable as LayerDrawable
        drawable.getDrawable(1).setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
        progressBar?.progress = percent

        tvInfo?.text = status

        if (tvPercent != null) {
            tvPercent.text = java.lang.String.format("%d%%", percent)
            // There is no status check here, so the percentage always takes the given color.
            tvPercent.setTextColorHex(color)
        }
    }
}
