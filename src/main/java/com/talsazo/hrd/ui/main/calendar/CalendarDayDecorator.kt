/*
 * Marks the given calendar days in a MaterialCalendarView. In inset mode each day gets a rounded,
 * filled rectangle as its selection drawable; otherwise each day gets a DotBackgroundSpan built
 * from the two colors.
 */
package com.talsazo.hrd.ui.main.calendar

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import com.talsazo.hrd.custom.view.DotBackgroundSpan
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

class CalendarDayDecorator(
    private val backgroundColor: Int,
    dates: Collection<CalendarDay>? = null,
    private val textColor: Int = 0,
    private val useInsetBackground: Boolean = false
) : DayViewDecorator {

    /**
     * The dates are copied into a HashSet so that shouldDecorate is a plain hash lookup. A null
     * collection gives an empty set, so no day is decorated.
     */
    private val enabledDays = dates?.let{ HashSet(it) } ?: hashSetOf()

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day in enabledDays
    }

    override fun decorate(view: DayViewFacade) {
        // Inset mode: a rectangle with corner radius 3 in the background color, inset by 2 on
        // every side, becomes the day's selection drawable.
        if (useInsetBackground) {
            val dayBackground = GradientDrawable()
            dayBackground.shape = GradientDrawable.RECTANGLE
            dayBackground.cornerRadius = 3f
            dayBackground.color = ColorStateList.valueOf(backgroundColor)
            val inSetDrawable = InsetDrawable(dayBackground, 2, 2, 2, 2)
            view.setSelectionDrawable(inSetDrawable)
        } else {
            view.addSpan(DotBackgroundSpan(7f, backgroundColor, textColor)) //dot
        }
    }

}
