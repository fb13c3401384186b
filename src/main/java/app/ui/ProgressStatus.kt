/*
 * Turns a progress record into a status label, a hex color string and a capped percent, all worked
 * out once in `init`, and then writes them onto views. A null record keeps the defaults: no label,
 * the black color, 0 percent and status code 0. `bindViews` paints a label, an optional percent
 * text and an optional bar; `bindPercentText` writes the label and percent into one text.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.widget.ProgressBar
import android.widget.TextView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import style.setTextColorHex

class ProgressStatus(
    context: Context,
    private val dataManager: DataManager,
    private val progress: BaseProgress?,
    private var limit: Int?,
    private val max: Int?,
    private val progressValue: Int = 0,
    private val isCompact: Boolean = false
) {
    var statusText = ""
        private set
    var color = dataManager.blackColor
        private set
    var percent = 0
        private set
    private var statusCode = 0

    init {
        if (progress != null) {
            statusText = dataManager.getDict(progress.status_label ?: "")
            statusCode = progress.status ?: 0

            // Several codes share a color: -1, -4 and -11 map to canceled, -2 and -6 to expired,
            // and 1 and 5 to waiting-approve. Any other code keeps the black default.
            color = when (progress.status) {
                0 -> dataManager.progressNotStartColor
                1 -> dataManager.progressWaitingApproveColor
                2 -> dataManager.progressWaitingListColor
                3 -> dataManager.progressWaitingFormColor

                21 -> dataManager.progressInProgressColor
                22 -> dataManager.progressVerifyingColor
                30 -> dataManager.progressCompletedColor

                -1 -> dataManager.progressCanceledColor
                -2 -> dataManager.progressExpiredColor
                -11 -> dataManager.progressCanceledColor
                -3 -> dataManager.progressRejectedColor
                -4 -> dataManager.progressCanceledColor
                -5 -> dataManager.progressFailedColor
                -6 -> dataManager.progressExpiredColor
                5 -> dataManager.progressWaitingApproveColor

                else -> color
            }

            // Calculate progress values
            if (limit != null && max != null) {
                if (limit!! > max!!) {
                    limit = max
                }

                // Only computed when both `limit` and `max` are set. A `max` of 0 gives 0;
                // otherwise `progressValue` is used as is and capped at 100 below, so 130 becomes
                // 100, while a negative value stays negative.
                percent = if (max == 0) 0 else progressValue

                if (percent > 100) {
                    percent = 100
                }
            }
        }
    }

    fun bindViews(tvProgress: TextView, view: TextView?, bar: ProgressBar?) {
        // Layer index 1 of the bar's layered drawable gets the status color, so `color` must be a
        // string that `Color.parseColor` accepts.
        val progressDrawable = bar?.progressDrawable as LayerDrawable?
        progressDrawable?.getDrawable(1)?.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)

        tvProgress.text = statusText
        tvProgress.setTextColorHex(color)

        view?.setTextColorHex(color)
        view?.text = String.format("%d%%", percent)

        bar?.progress = percent
    }

    fun bindPercentText(tvProgress: TextView, percentValue: Int) {
        when (statusCode) {
            -2, -5, -11, 0, 21, 22, 30 -> {
                tvProgress.text = String.format("%s %d%%", statusText, percentValue)
                tvProgress.setTextColorHex(color)
            }

            -1 -> {
                // Status -1 shows the unenroll dictionary text with no percent and leaves the text
                // color as it was.
                tvProgress.text = dataManager.getDict("unenroll")
            }

            else -> {
                tvProgress.text = String.format("%s %d%%", statusText, percentValue)
                tvProgress.setTextColorHex(color)
            }
        }
    }
}
