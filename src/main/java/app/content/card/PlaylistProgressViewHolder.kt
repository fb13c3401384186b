/*
 * Fills a playlist's learning progress card with a localized title and a completed-of-total count.
 * When a non-zero percent is known, it also sets a percentage label and the progress bar, both
 * colored with the completed-progress color.
 */
package app.content.card

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent
import style.setTextColorHex

class PlaylistProgressViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    fun bindProgress(playlistProgress: BasePlaylistProgressContent) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressTitle).text =
            mDataManager.getDict("learning_progress")

        // Null counts show as 0; for example, 3 of 10 gives "(3 <out_of> 10)".
        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressCount).text = String.format(
            "(%s %s %s)",
            playlistProgress.contentCompleteCount ?: 0,
            mDataManager.getDict("out_of"),
            playlistProgress.contentCount ?: 0
        )

        // A null or zero percent only sets the label to "0%"; that branch leaves the bar and the
        // label color untouched.
        if (playlistProgress.percent != null && playlistProgress.percent != 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress).text = String.format(
                "%d%%", playlistProgress.percent
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress)
                .setTextColorHex(
                    mDataManager.progressCompletedColor
                )

            val progressBar = itemView.findViewById<ProgressBar>(ViewIds.progressBar)

            // Precondition: the bar's progressDrawable is a LayerDrawable with at least two
            // layers, and layer 1 is the one tinted. progressCompletedColor must be a color string
            // that Color.parseColor accepts, or it throws.
            val progressBackgroundShape =
                (progressBar?.progressDrawable as LayerDrawable)
                    .getDrawable(1)

            progressBackgroundShape.setColorFilter(
                Color.parseColor(mDataManager.progressCompletedColor),
                PorterDuff.Mode.SRC_IN
            )
            // For example, a percent of 45 gives the label "45%" and a bar progress of 45.
            itemView.findViewById<ProgressBar>(ViewIds.progressBar).progress =
                playlistProgress.percent!!
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress).text = "0%"
        }
    }

}
