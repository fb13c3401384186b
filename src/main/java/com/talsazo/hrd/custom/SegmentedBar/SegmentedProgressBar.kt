/*
 * Draws a row of segments that fill in turn, driven by a Handler that reposts this Runnable once
 * per tick. Each run adds a tick to the ANIMATING segment; after 100 ticks moveSegment fills the
 * earlier ones, starts the next, and notifies the listener and an attached ViewPager, or reports
 * completion after the last. Page selections in the pager jump the bar to that page, and presses
 * on the pager pause it until release.
 */
package com.talsazo.hrd.custom.SegmentedBar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.AttrRes
import com.talsazo.hrd.custom.SegmentedBar.ProgressSegment.SegmentState.ANIMATED
import com.talsazo.hrd.custom.SegmentedBar.ProgressSegment.SegmentState.ANIMATING
import com.talsazo.hrd.custom.SegmentedBar.ProgressSegment.SegmentState.IDLE
import con.conicle.aia.betogether.R
import progressbar.SegmentListener
import progressbar.ViewUtils

class SegmentedProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs), Runnable,
    ViewPager.OnPageChangeListener, View.OnTouchListener {

    /**
     * Any assignment, including the one in init, replaces every segment with a fresh IDLE one, so
     * all progress is lost.
     */
    var segmentCount = resources.getInteger(R.integer.default_segments_count)
        set(value) {
            field = value
            resetSegments()
        }

    var margin = resources.getDimensionPixelSize(R.dimen.default_segment_margin)
        private set
    var radius = resources.getDimensionPixelSize(R.dimen.default_corner_radius)
        private set
    var segmentStrokeWidth = resources.getDimensionPixelSize(R.dimen.default_segment_stroke_width)
        private set
    var segmentBackgroundColor = Color.WHITE
        private set
    var segmentSelectedBackgroundColor = ViewUtils.getThemeColor(context, android.R.attr.colorAccent)
    var segmentStrokeColor = Color.BLACK
    var segmentSelectedStrokeColor = Color.BLACK
    var timePerSegmentMs = resources.getInteger(R.integer.default_time_per_segment_ms).toLong()
        private set

    private var segments: MutableList<ProgressSegment> = mutableListOf()
    var listener: SegmentListener? = null
    private val handler = Handler()

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // attribute indices follow the order of the SegmentedProgressBar styleable
        context.theme.obtainStyledAttributes(attrs, AttrRes.attrs, 0, 0).apply {
            // Going through the setter here builds the initial segment list; until this line the
            // list is empty.
            segmentCount = this.getInt(8, segmentCount)
            margin = this.getDimensionPixelSize(2, margin)
            radius = this.getDimensionPixelSize(1, radius)
            segmentStrokeWidth = this.getDimensionPixelSize(6, segmentStrokeWidth)
            segmentBackgroundColor = this.getColor(0, segmentBackgroundColor)
            segmentSelectedBackgroundColor = this.getColor(3, segmentSelectedBackgroundColor)
            segmentStrokeColor = this.getColor(5, segmentStrokeColor)
            segmentSelectedStrokeColor = this.getColor(4, segmentSelectedStrokeColor)
            timePerSegmentMs = this.getInt(7, timePerSegmentMs.toInt()).toLong()
            recycle()
        }
    }

    private fun resetSegments() {
        this.segments.clear()
        val list = mutableListOf<ProgressSegment>().apply {
            repeat(this@SegmentedProgressBar.segmentCount) {
                add(ProgressSegment())
            }
        }
        segments.addAll(list)
        invalidate()
        clearSegmentStates()
    }

    /**
     * Moves the running segment by delta: a forward move fills every segment before the target, a
     * backward move empties the target and all after it, and delta 0 resets the target. Example, 4
     * segments with 1 running and delta 1: nextIdx 2, segments 0 and 1 become ANIMATED, 2 starts,
     * and the listener gets (1, 2).
     */
    private fun moveSegment(delta:Int, shouldNotifyIfNoSegment:Boolean) {
        val idx = segments.indexOf(selectedSegment)
        val nextIdx = idx+delta
        // When the flag is true an out-of-range target is ignored; when false, running past the
        // last segment falls through to completion.
        if(shouldNotifyIfNoSegment && ( nextIdx >= segmentCount || nextIdx < 0 ) )
            return

        segments.forEachIndexed { index, segment ->
            when {
                delta > 0 -> {
                    when {
                        index < nextIdx -> {
                            segment.setState(ANIMATED)
                        }
                    }
                }
                delta < 0 -> {
                    when {
                        index > nextIdx -1 -> segment.setState(IDLE)
                    }
                }
                delta == 0 -> {
                    when (index) {
                        nextIdx -> segment.setState(IDLE)
                    }
                }
            }
        }
        val newSegment = segments.getOrNull(nextIdx)

        if(newSegment != null) {
            stopAnimation()
            newSegment.setState(ANIMATING)
            // The tick period is timePerSegmentMs / 100 in whole milliseconds, e.g. 3000 ms gives
            // 30 ms; anything below 100 ms rounds to 0.
            handler.postDelayed(this, animationUpdateTime)
            listener?.onPageChanged(idx, selectedSegmentIndex)
            // If the pager reports this page back through onPageSelected, setPosition sees a delta
            // of 0 and restarts the same segment from 0 ticks.
            viewPager?.setCurrentItem(selectedSegmentIndex)
        } else {
            // No segment at nextIdx means the last one finished: stop ticking and report
            // completion.
            handler.removeCallbacks(this)
            listener?.onCompleted()
        }
    }

    //the animation by default takes 100 ticks
    private val animationUpdateTime
        get() = timePerSegmentMs / 100

    private val selectedSegment
        get() = segments.firstOrNull {
            it.state == ANIMATING
        }

    private val selectedSegmentIndex
        get() = segments.indexOf(selectedSegment)

    var viewPager: ViewPager? = null
        @SuppressLint("ClickableViewAccessibility") set(value) {
            field?.removeOnPageChangeListener(this)
            field?.setOnTouchListener(null)
            field = value
            if(value == null) {
                this.viewPager?.removeOnPageChangeListener(this)
                this.viewPager?.setOnTouchListener(null)
            } else {
                value.addOnPageChangeListener(this)
                this.viewPager?.setOnTouchListener(this)
            }
        }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        setPosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Marks the running segment and all before it ANIMATED and the rest IDLE, leaving none
     * running; if none was running, idx is -1 and every segment becomes IDLE.
     */
    fun fillUpToSelected() {
        val idx = segments.indexOf(selectedSegment)
        segments.forEachIndexed { index, segment ->
            when {
                index == idx -> segment.setState(ANIMATED)
                index < idx -> segment.setState(ANIMATED)
                index > idx -> segment.setState(IDLE)
            }
        }
    }

    /**
     * Past the last segment this does nothing, so onCompleted is not called from here.
     */
    fun advance() {
        moveSegment(1, true)
    }

    /**
     * Margins sit only between segments: width 1000, margin 10 and 5 segments give (1000 - 40) / 5
     * = 192 px each.
     */
    val segmentWidth: Float
        get() = (measuredWidth - margin * (segmentCount - 1)).toFloat() / segmentCount

    /**
     * True only when the height is at least four stroke widths, e.g. stroke 3 needs 12 px.
     */
    val strokeApplicable: Boolean
        get() = (segmentStrokeWidth * 4 <= measuredHeight)

    fun stopAnimation() {
        handler.removeCallbacks(this)
    }

    fun clearSegmentStates() {
        segments.forEach {
            it.setState(IDLE)
        }
        invalidate()
    }

    /**
     * Resumes ticking the running segment; with none running it starts the next, which is segment
     * 0 when idx is -1.
     */
    fun resumeOrAdvance() {
        stopAnimation()
        if (selectedSegment == null) advance()
        else {
            handler.postDelayed(this, animationUpdateTime)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        segments.forEachIndexed { index, segment ->
            val (bgs, paints) = ViewUtils.getDrawingComponents(this, segment, index)
            bgs.forEachIndexed { i, bg ->
                canvas?.drawRoundRect(bg, radius.toFloat(), radius.toFloat(), paints[i])
            }
        }
    }

    /**
     * Pressing on the pager pauses the bar and lifting resumes it; returning false leaves the
     * touch to the pager so swiping still works.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> stopAnimation()
            MotionEvent.ACTION_UP -> resumeOrAdvance()
            else -> {}
        }

        return false
    }

    /**
     * incrementProgress returns the count before the step, so a segment started at 0 moves on when
     * a call returns 100, on its 101st tick; with no segment running the check sees 0 and the tick
     * only redraws and reposts.
     */
    override fun run() {
        val s = selectedSegment
        if ((s?.incrementProgress() ?: 0) >= 100) {
            moveSegment(1, false)
        } else {
            invalidate()
            handler.postDelayed(this, animationUpdateTime)
        }
    }

    /**
     * The delta is measured from the running index, or from -1 when none runs, so position p
     * targets segment p; out-of-range positions are ignored.
     */
    fun setPosition(position:Int) {
        moveSegment(position - selectedSegmentIndex, true)
    }

    /** Redraws the bar after its count, colours or position were changed. */
    fun refresh() {
        invalidate()
    }
}
