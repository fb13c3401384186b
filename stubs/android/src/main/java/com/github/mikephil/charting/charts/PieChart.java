/*
 * Only the slices are drawn: without data the view stays blank, where the library shows its
 * no-data text.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
 * Draws the slices of its data clockwise from the top, each sweep in proportion to its value, as a
 * ring when the hole is on (hole radius in percent of the pie's radius). animateY grows the slices
 * from nothing. Labels, values, legend and description are not drawn.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean drawHole = true;
    /**
     * Rotation, tap highlighting and entry labels are only stored here, since this stub handles no
     * touches, unlike the library, where a drag rotates the pie and a tap highlights a slice.
     */
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawEntryLabels = true;
    private float holeRadius = 50f;
    private float phase = 1f;
    private Highlight[] highlighted;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        holePaint.setColor(Color.WHITE);
    }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public boolean isDrawHoleEnabled() { return drawHole; }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    public void setHoleColor(int color) { holePaint.setColor(color); }

    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    public boolean isRotationEnabled() { return rotationEnabled; }

    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    public PieData getData() { return data; }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        // The highlights are kept but change nothing in the drawing, unlike the library, which
        // marks a highlighted slice.
        highlighted = highs;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float total = data.getYValueSum();
        if (total <= 0f) {
            return;
        }
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        // A ring is a stroke along the middle circle between the hole and the rim.
        float ring = radius - inner;
        float mid = drawHole ? inner + ring / 2f : radius;
        oval.set(cx - mid, cy - mid, cx + mid, cy + mid);
        slicePaint.setStyle(drawHole ? Paint.Style.STROKE : Paint.Style.FILL);
        slicePaint.setStrokeWidth(ring);
        PieDataSet set = data.getDataSet();
        float start = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getValues().get(i).getValue() / total * 360f * phase;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, !drawHole, slicePaint);
            start += sweep;
        }
        if (drawHole && Color.alpha(holePaint.getColor()) != 0) {
            canvas.drawCircle(cx, cy, inner, holePaint);
        }
    }
}
