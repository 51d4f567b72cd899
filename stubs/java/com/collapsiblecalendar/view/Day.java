// Stand-in for the unserved library CollapsibleCalendar (com.collapsiblecalendar): only the members this app calls, written from its callers.
package com.collapsiblecalendar.view;

import java.util.Locale;

/** A calendar day; month is 0-based as in java.util.Calendar. toString() gives yyyy-MM-dd. */
public class Day {

    private final int year;
    private final int month;
    private final int day;

    public Day(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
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

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Day)) return false;
        Day d = (Day) o;
        return d.year == year && d.month == month && d.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
