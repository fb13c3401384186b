package progressbar

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import com.talsazo.hrd.custom.SegmentedBar.ProgressSegment
import com.talsazo.hrd.custom.SegmentedBar.SegmentedProgressBar

/**
 * Drawing helpers for SegmentedProgressBar.
 */
object ViewUtils {

    /**
     * Returns the resolved attribute's raw data. If the theme lacks attr, the TypedValue stays
     * unset and 0 comes back.
     */
    fun getThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }

    /**
     * The rectangles of segment index and the paint for each: the segment's background (with its
     * stroke when the bar is tall enough), then the filled part in the selected colour: all of
     * it once the segment is done, its progress while it runs, none while it waits.
     */
    fun getDrawingComponents(
        bar: SegmentedProgressBar,
        segment: ProgressSegment,
        index: Int
    ): Pair<List<RectF>, List<Paint>> {
        val rects = mutableListOf<RectF>()
        val paints = mutableListOf<Paint>()
        // Segments sit side by side with the margin between them. Width 100, margin 8, index 2
        // gives left 216 and right 316.
        val left = index * (bar.segmentWidth + bar.margin)
        val right = left + bar.segmentWidth
        val height = bar.measuredHeight.toFloat()
        val stroke = if (bar.strokeApplicable) bar.segmentStrokeWidth.toFloat() else 0f

        val background = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bar.segmentBackgroundColor
            style = Paint.Style.FILL
        }
        rects.add(RectF(left, 0f, right, height))
        paints.add(background)
        if (stroke > 0f) {
            val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // An IDLE segment gets the plain stroke colour; ANIMATING and ANIMATED segments
                // get the selected stroke colour.
                color = if (segment.state == ProgressSegment.SegmentState.IDLE) bar.segmentStrokeColor
                else bar.segmentSelectedStrokeColor
                style = Paint.Style.STROKE
                strokeWidth = stroke
            }
            // Inset by half the stroke width. A stroke is centred on its path, so this keeps all
            // of it inside the segment.
            rects.add(RectF(left + stroke / 2, stroke / 2, right - stroke / 2, height - stroke / 2))
            paints.add(strokePaint)
        }

        val fraction = when (segment.state) {
            ProgressSegment.SegmentState.ANIMATED -> 1f
            ProgressSegment.SegmentState.ANIMATING -> segment.progressFraction
            ProgressSegment.SegmentState.IDLE -> 0f
        }
        if (fraction > 0f) {
            val selected = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = bar.segmentSelectedBackgroundColor
                style = Paint.Style.FILL
            }
            // The fill grows from the left edge. Width 100 at fraction 0.4 spans left to left +
            // 40.
            rects.add(RectF(left, 0f, left + bar.segmentWidth * fraction, height))
            paints.add(selected)
        }
        // rects and paints pair by index. The fill is added last, so drawn in list order it lies
        // on top.
        return Pair(rects, paints)
    }
}
