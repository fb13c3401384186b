package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for MaterialCalendarView (com.prolificinteractive:material-calendarview), which Maven
 * Central does not serve: a month grid with a title bar to page months, day selection in none /
 * single / multiple mode, a minimum and maximum date, and day decorators.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * The library also has SELECTION_MODE_RANGE; this stub has no range selection.
     */
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;

    private int selectionMode = SELECTION_MODE_SINGLE;
    private int selectionColor = Color.GRAY;
    private final List<CalendarDay> selected = new ArrayList<>();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private CalendarDay minimum;
    private CalendarDay maximum;
    private CalendarDay currentMonth = firstOfMonth(CalendarDay.today());
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    private final LinearLayout topbar;
    private final TextView title;
    private final LinearLayout grid;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    /**
     * The attrs only go to LinearLayout: the library's mcv_ XML attributes, such as the selection
     * mode and colour, are not read.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topbar = new LinearLayout(context);
        TextView previous = cell("<");
        TextView next = cell(">");
        title = cell("");
        // The arrows page past the minimum and maximum dates, which the library keeps as the
        // limits of its paging.
        previous.setOnClickListener(v -> setCurrentDate(shiftMonth(-1)));
        next.setOnClickListener(v -> setCurrentDate(shiftMonth(1)));
        topbar.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        topbar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        topbar.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(topbar);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        render();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * Any other mode value is kept as given; the library turns it into SELECTION_MODE_NONE.
     */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
        if (mode == SELECTION_MODE_NONE) selected.clear();
        while (mode == SELECTION_MODE_SINGLE && selected.size() > 1) selected.remove(0);
        render();
    }

    public int getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        render();
    }

    public void setTopbarVisible(boolean visible) {
        topbar.setVisibility(visible ? VISIBLE : GONE);
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(selected);
    }

    public void setDateSelected(Date date, boolean select) {
        setDateSelected(date == null ? null : CalendarDay.from(date), select);
    }

    public void setDateSelected(CalendarDay day, boolean select) {
        if (day == null) return;
        if (select) {
            if (selectionMode == SELECTION_MODE_SINGLE) selected.clear();
            if (!selected.contains(day)) selected.add(day);
        } else {
            selected.remove(day);
        }
        render();
    }

    public void setCurrentDate(CalendarDay day) {
        if (day == null) return;
        currentMonth = firstOfMonth(day);
        render();
        if (monthListener != null) monthListener.onMonthChanged(this, currentMonth);
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void removeDecorators() {
        decorators.clear();
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public State state() {
        return new State();
    }

    /** The calendar's date range, changed through edit(). */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private CalendarDay min = minimum;
        private CalendarDay max = maximum;

        public StateBuilder setMinimumDate(CalendarDay day) {
            min = day;
            return this;
        }

        public StateBuilder setMinimumDate(Date date) {
            return setMinimumDate(date == null ? null : CalendarDay.from(date));
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            max = day;
            return this;
        }

        public StateBuilder setMaximumDate(Date date) {
            return setMaximumDate(date == null ? null : CalendarDay.from(date));
        }

        public void commit() {
            minimum = min;
            maximum = max;
            render();
        }
    }

    private CalendarDay shiftMonth(int months) {
        Calendar c = currentMonth.getCalendar();
        c.add(Calendar.MONTH, months);
        return CalendarDay.from(c);
    }

    private static CalendarDay firstOfMonth(CalendarDay day) {
        return CalendarDay.from(day.getYear(), day.getMonth(), 1);
    }

    private boolean inRange(CalendarDay day) {
        return (minimum == null || !day.isBefore(minimum)) && (maximum == null || !day.isAfter(maximum));
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (36 * getResources().getDisplayMetrics().density));
        return view;
    }

    private void render() {
        if (grid == null) return;
        Calendar month = currentMonth.getCalendar();
        title.setText(String.format(Locale.getDefault(), "%s %d",
                new DateFormatSymbols().getMonths()[currentMonth.getMonth()], currentMonth.getYear()));
        grid.removeAllViews();
        LinearLayout header = new LinearLayout(getContext());
        String[] names = new DateFormatSymbols().getShortWeekdays();
        // Weeks always start on Sunday here; the library by default starts them on the locale's
        // first day of the week.
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            header.addView(cell(names[d]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        grid.addView(header);
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < 42; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            int dayOfMonth = i - offset + 1;
            TextView view = cell("");
            if (dayOfMonth >= 1 && dayOfMonth <= days) bindDay(view, CalendarDay.from(currentMonth.getYear(), currentMonth.getMonth(), dayOfMonth));
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void bindDay(TextView view, CalendarDay day) {
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) decorator.decorate(facade);
        }
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (Object span : facade.spans) text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        boolean enabled = inRange(day);
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
        // On a selected day the circle replaces any decorator's selection drawable, whereas the
        // library shows that drawable in place of its circle.
        if (selected.contains(day)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(selectionColor);
            view.setBackground(circle);
            view.setTextColor(Color.WHITE);
        } else if (facade.selectionDrawable != null) {
            view.setBackground(facade.selectionDrawable);
        }
        if (!enabled || selectionMode == SELECTION_MODE_NONE) return;
        // In single mode a tap on the selected day clears it and reports false; the library keeps
        // it selected and reports true again.
        view.setOnClickListener(v -> {
            boolean select = !selected.contains(day);
            setDateSelected(day, select);
            if (dateListener != null) dateListener.onDateSelected(this, day, select);
        });
    }
}
