// Stand-in for the unserved library CollapsibleCalendar (com.collapsiblecalendar): only the members this app calls, written from its callers.
package com.collapsiblecalendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.collapsiblecalendar.view.Day;
import com.collapsiblecalendar.view.Event;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar: a header with the month name and previous/next arrows over a grid of days.
 * A tap selects a day; days with an Event show its drawable under the number. A tap on the month
 * name collapses the grid to the week of the selected day (the arrows then move by week) or
 * expands it again. Months are 0-based as in java.util.Calendar.
 */
public class CollapsibleCalendarView extends LinearLayout {

    public interface CalendarListener {
        void onDaySelected();

        void onMonthChanged();

        void onClicked();

        void onDayChanged();

        void onWeekChanged(int position);
    }

    private final TextView title;
    private final Grid grid;
    private final Calendar shown = Calendar.getInstance();
    private Day selectedDay;
    private final List<Event> events = new ArrayList<>();
    private CalendarListener listener;
    private boolean collapsed;
    private int week;

    public CollapsibleCalendarView(Context context) {
        this(context, null);
    }

    public CollapsibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        selectedDay = today();

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = arrow(context, "\u2039");
        TextView next = arrow(context, "\u203A");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(0, dp(8), 0, dp(8));
        header.addView(prev);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new Grid(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        prev.setOnClickListener(v -> step(-1));
        next.setOnClickListener(v -> step(1));
        title.setOnClickListener(v -> {
            collapsed = !collapsed;
            week = weekOfSelection();
            grid.requestLayout();
            grid.invalidate();
            if (listener != null) listener.onClicked();
        });
        refresh();
    }

    private TextView arrow(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        t.setPadding(dp(16), 0, dp(16), 0);
        return t;
    }

    private int dp(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    private static Day today() {
        Calendar c = Calendar.getInstance();
        return new Day(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    /** Year of the month shown. */
    public int getYear() {
        return shown.get(Calendar.YEAR);
    }

    /** Month shown (0-based). */
    public int getMonth() {
        return shown.get(Calendar.MONTH);
    }

    /** The selected day of month when it lies in the month shown, else 1. */
    public int getDay() {
        if (selectedDay != null && selectedDay.getYear() == getYear() && selectedDay.getMonth() == getMonth()) {
            return selectedDay.getDay();
        }
        return 1;
    }

    public Day getSelectedDay() {
        return selectedDay;
    }

    /** Selects a day (null clears the selection) and shows its month; no selection callback. */
    public void setSelectedDay(Day day) {
        selectedDay = day;
        if (day != null) showMonth(day.getYear(), day.getMonth());
        week = weekOfSelection();
        refresh();
    }

    /** Shows this month and selects today, then reports the selection. */
    public void changeToToday() {
        Day today = today();
        boolean changed = !today.equals(selectedDay);
        selectedDay = today;
        showMonth(today.getYear(), today.getMonth());
        week = weekOfSelection();
        refresh();
        if (listener != null) {
            if (changed) listener.onDayChanged();
            listener.onDaySelected();
        }
    }

    /** The marks to show; events outside the month shown are kept for when it is shown. */
    public void setEventTagList(List<Event> list) {
        events.clear();
        if (list != null) events.addAll(list);
        grid.invalidate();
    }

    private void showMonth(int year, int month) {
        if (year == getYear() && month == getMonth()) return;
        shown.set(year, month, 1);
        if (listener != null) listener.onMonthChanged();
    }

    private void step(int direction) {
        if (collapsed) {
            int target = week + direction;
            if (target >= 0 && target < weeksInMonth()) {
                week = target;
                grid.invalidate();
                if (listener != null) listener.onWeekChanged(week);
                return;
            }
        }
        Calendar c = (Calendar) shown.clone();
        c.add(Calendar.MONTH, direction);
        showMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        week = collapsed ? (direction > 0 ? 0 : weeksInMonth() - 1) : 0;
        refresh();
        if (collapsed && listener != null) listener.onWeekChanged(week);
    }

    private void refresh() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shown.getTime()));
        grid.requestLayout();
        grid.invalidate();
    }

    /** Column (0-6) of the first day of the month shown. */
    private int firstColumn() {
        int first = shown.get(Calendar.DAY_OF_WEEK) - shown.getFirstDayOfWeek();
        return (first + 7) % 7;
    }

    private int daysInMonth() {
        return shown.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int weeksInMonth() {
        return (firstColumn() + daysInMonth() + 6) / 7;
    }

    private int weekOfSelection() {
        if (selectedDay == null || selectedDay.getYear() != getYear() || selectedDay.getMonth() != getMonth()) {
            return 0;
        }
        return (firstColumn() + selectedDay.getDay() - 1) / 7;
    }

    private void select(int dayOfMonth) {
        Day day = new Day(getYear(), getMonth(), dayOfMonth);
        boolean changed = !day.equals(selectedDay);
        selectedDay = day;
        week = weekOfSelection();
        grid.invalidate();
        if (listener != null) {
            if (changed) listener.onDayChanged();
            listener.onDaySelected();
        }
    }

    /** Weekday names and the day cells. */
    private class Grid extends View {
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int headerHeight = dp(24);
        private final int rowHeight = dp(48);
        private final int accent;

        Grid(Context context) {
            super(context);
            text.setTextAlign(Paint.Align.CENTER);
            TypedValue tv = new TypedValue();
            accent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true)
                    && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT
                    ? tv.data : Color.parseColor("#1E88E5");
        }

        private int rows() {
            return collapsed ? 1 : weeksInMonth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(width, resolveSize(headerHeight + rows() * rowHeight, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
            int firstDay = shown.getFirstDayOfWeek();
            text.setTextSize(dp(12));
            text.setColor(Color.GRAY);
            text.setFakeBoldText(false);
            for (int col = 0; col < 7; col++) {
                int weekday = (firstDay - 1 + col) % 7 + 1;
                canvas.drawText(names[weekday], cellWidth * col + cellWidth / 2, headerHeight * 0.7f, text);
            }
            Day today = today();
            int firstRow = collapsed ? week : 0;
            text.setTextSize(dp(14));
            for (int d = 1; d <= daysInMonth(); d++) {
                int cell = firstColumn() + d - 1;
                int row = cell / 7 - firstRow;
                if (row < 0 || row >= rows()) continue;
                float cx = cellWidth * (cell % 7) + cellWidth / 2;
                float top = headerHeight + row * rowHeight;
                float cy = top + rowHeight * 0.38f;
                Day day = new Day(getYear(), getMonth(), d);
                boolean selected = day.equals(selectedDay);
                if (selected) {
                    circle.setStyle(Paint.Style.FILL);
                    circle.setColor(accent);
                    canvas.drawCircle(cx, cy, dp(13), circle);
                } else if (day.equals(today)) {
                    circle.setStyle(Paint.Style.STROKE);
                    circle.setStrokeWidth(dp(1));
                    circle.setColor(accent);
                    canvas.drawCircle(cx, cy, dp(13), circle);
                }
                text.setColor(selected ? Color.WHITE : Color.DKGRAY);
                text.setFakeBoldText(selected);
                canvas.drawText(String.valueOf(d), cx, cy - (text.descent() + text.ascent()) / 2, text);
                for (Event e : events) {
                    if (e.getYear() == getYear() && e.getMonth() == getMonth() && e.getDay() == d && e.getDrawable() != null) {
                        Drawable mark = e.getDrawable();
                        int w = (int) Math.min(cellWidth - dp(4), dp(30));
                        int h = dp(14);
                        int left = (int) (cx - w / 2f);
                        int markTop = (int) (top + rowHeight - h - dp(2));
                        mark.setBounds(left, markTop, left + w, markTop + h);
                        mark.draw(canvas);
                        break;
                    }
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
            if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
            if (event.getY() < headerHeight || getWidth() == 0) return true;
            int col = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) ((event.getY() - headerHeight) / rowHeight) + (collapsed ? week : 0);
            int d = row * 7 + Math.min(6, Math.max(0, col)) - firstColumn() + 1;
            if (d >= 1 && d <= daysInMonth()) {
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                select(d);
            }
            return true;
        }
    }
}
