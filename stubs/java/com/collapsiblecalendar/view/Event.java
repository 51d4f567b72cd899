// Stand-in for the unserved library CollapsibleCalendar (com.collapsiblecalendar): only the members this app calls, written from its callers.
package com.collapsiblecalendar.view;

import android.graphics.drawable.Drawable;

/** A mark shown under one day of the calendar (month is 0-based). */
public class Event {

    private final int year;
    private final int month;
    private final int day;
    private final Drawable drawable;

    public Event(int year, int month, int day, Drawable drawable) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.drawable = drawable;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
