package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for material-calendarview: what a decorator sets on a day cell, text spans
 * and a background drawable.
 */
public class DayViewFacade {
    final List<Object> spans = new ArrayList<>();
    Drawable selectionDrawable;

    public void addSpan(Object span) {
        spans.add(span);
    }

    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }
}
