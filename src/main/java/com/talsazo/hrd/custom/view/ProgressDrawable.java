/*
 * Draws one percentage as a pie: a full disc in the track paint, then a wedge in the progress
 * paint starting at 12 o'clock, both fitted to the largest centred square inside the bounds.
 * Progress comes in through setProgress or the Drawable level, is clamped to 0..100, and every
 * setter repaints through invalidateSelf.
 */
package com.talsazo.hrd.custom.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A pie chart of one percentage: a full circle in the track colour with a sector, clockwise from
 * 12 o'clock, in the progress colour. progress runs from 0 to 100; setLevel (0..100 here) sets it too.
 */
public class ProgressDrawable extends Drawable {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public ProgressDrawable() {
        trackPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(0xFFD7D8D9);
        progressPaint.setColor(0xFF4CAF50);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamps before storing, so 150 draws a full disc and -5 draws only the track.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidateSelf();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidateSelf();
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Uses the level number directly as a percentage, so any level above 100 shows a full
        // disc.
        setProgress(level);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: bounds 200 wide and 100 high at the origin give size 100, left 50 and top 0, so
        // the circle stays centred and never stretches into an ellipse.
        float size = Math.min(bounds.width(), bounds.height());
        float left = bounds.left + (bounds.width() - size) / 2f;
        float top = bounds.top + (bounds.height() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawOval(oval, trackPaint);
        // Sweep is 360 * progress / 100 degrees from -90, e.g. 25 sweeps 90 degrees to 3 o'clock;
        // drawn after the track so the wedge covers it.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, true, progressPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        trackPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        trackPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
