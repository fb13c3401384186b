package video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.VideoView

/**
 * Video player of a flashcard's video piece: fills the whole area the card gives it instead of
 * keeping the video's aspect ratio, so the piece covers the same share of the card as when it was
 * placed.
 */
class CardVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure is skipped, so the video's aspect ratio is ignored. getDefaultSize takes
        // the spec's size under EXACTLY and AT_MOST, but 0 under UNSPECIFIED.
        setMeasuredDimension(
            View.getDefaultSize(0, widthMeasureSpec),
            View.getDefaultSize(0, heightMeasureSpec)
        )
    }
}
