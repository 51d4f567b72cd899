package com.ralderio.evh.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.TextView;

import com.ralderio.evh.dbhelper.SharedPref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are kept as text in "yyyy-MM-dd HH:mm:ss" (server and database values are UTC, values
 * shown to the user are local) or "yyyy-MM-dd" for plain days. The display forms are
 * "dd-MMM-yyyy" and "dd-MMM-yyyy HH:mm". Text that cannot be parsed is returned unchanged by
 * the text conversions, and as null by the methods returning a Date.
 */
public class DateUtils {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";
    public static final String LONG_DATE = "dd-MMM-yyyy";
    public static final String LONG_DATE_TIME = "dd-MMM-yyyy HH:mm";

    private static final String[] PARSE_FORMATS = {DATE_TIME, "yyyy-MM-dd HH:mm", DATE};

    private DateUtils() {
    }

    private static SimpleDateFormat format(String pattern, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        sdf.setTimeZone(timeZone);
        return sdf;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" in the given zone. Returns
     * null for empty or unparsable text.
     */
    private static Date parse(String date, TimeZone timeZone) {
        if (TextUtils.isNull(date)) return null;
        String text = date.trim();
        // The longest pattern is tried first, so a date-time is not cut to its day. Trailing
        // text such as fractions of a second is ignored.
        for (String pattern : PARSE_FORMATS) {
            try {
                SimpleDateFormat sdf = format(pattern, timeZone);
                sdf.setLenient(false);
                return sdf.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static String now() {
        return now(DATE_TIME);
    }

    public static String now(String pattern) {
        return format(pattern, TimeZone.getDefault()).format(new Date());
    }

    public static String nowUtc() {
        return nowUtc(DATE_TIME);
    }

    public static String nowUtc(String pattern) {
        return format(pattern, TimeZone.getTimeZone("UTC")).format(new Date());
    }

    /**
     * Today's local date as "yyyy-MM-dd".
     */
    public static String today() {
        return now(DATE);
    }

    public static String dateToString(Date date) {
        return dateTimeFormatter(date, DATE_TIME);
    }

    public static String dateTimeFormatter(Date date, String pattern) {
        if (date == null) return "";
        return format(pattern, TimeZone.getDefault()).format(date);
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text into the given pattern.
     */
    public static String dateTimeFormatter(String date, String pattern) {
        Date d = parse(date, TimeZone.getDefault());
        return d == null ? date : dateTimeFormatter(d, pattern);
    }

    /**
     * Reformats text read with inPattern into outPattern, for example "05-Mar-2024 14:30" with
     * "dd-MMM-yyyy HH:mm" and "yyyy-MM-dd HH:mm:ss" gives "2024-03-05 14:30:00".
     */
    public static String dateTimeFormatter(String date, String inPattern, String outPattern) {
        if (TextUtils.isNull(date)) return date;
        try {
            Date d = format(inPattern, TimeZone.getDefault()).parse(date.trim());
            return dateTimeFormatter(d, outPattern);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The local day of the text at midnight, for "yyyy-MM-dd" or any text starting with it.
     * Null when the text does not start with a date.
     */
    public static Date toDate(String date) {
        if (TextUtils.isNull(date)) return null;
        try {
            return format(DATE, TimeZone.getDefault()).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The local time of a "yyyy-MM-dd HH:mm:ss" text (or "yyyy-MM-dd" for midnight).
     */
    public static Date stringToDate(String date) {
        return parse(date, TimeZone.getDefault());
    }

    public static Date utcToLocalDate(String utcDate) {
        return parse(utcDate, TimeZone.getTimeZone("UTC"));
    }

    public static String utcToLocal(String utcDate) {
        Date d = parse(utcDate, TimeZone.getTimeZone("UTC"));
        return d == null ? utcDate : dateTimeFormatter(d, DATE_TIME);
    }

    public static String localToUtc(String localDate) {
        Date d = parse(localDate, TimeZone.getDefault());
        return d == null ? localDate : format(DATE_TIME, TimeZone.getTimeZone("UTC")).format(d);
    }

    /**
     * "dd-MMM-yyyy" to "yyyy-MM-dd".
     */
    public static String toDateStamp(String longDate) {
        return dateTimeFormatter(longDate, LONG_DATE, DATE);
    }

    /**
     * "dd-MMM-yyyy" to "MM-dd", as SQLite's strftime('%m-%d') gives it.
     */
    public static String toDateMonthStamp(String longDate) {
        return dateTimeFormatter(longDate, LONG_DATE, "MM-dd");
    }

    /**
     * "yyyy-MM-dd" (or a date-time) to "dd-MMM-yyyy". Empty for no date.
     */
    public static String toLongDate(String date) {
        if (TextUtils.isNull(date)) return "";
        Date d = toDate(date);
        return d == null ? date : dateTimeFormatter(d, LONG_DATE);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "dd-MMM-yyyy HH:mm". Empty for no date.
     */
    public static String toLongDateTime(String dateTime) {
        if (TextUtils.isNull(dateTime)) return "";
        return dateTimeFormatter(dateTime, LONG_DATE_TIME);
    }

    /**
     * A local "yyyy-MM-dd HH:mm:ss" relative to now, such as "5 minutes ago", "Tomorrow" or
     * "3 days ago"; older or later than a week gives the date.
     */
    public static String getRelationTime(String dateTime) {
        Date d = stringToDate(dateTime);
        if (d == null) return TextUtils.nullToEmpty(dateTime);
        return android.text.format.DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Same as getRelationTime, with android.text.format.DateUtils FORMAT_* flags.
     */
    public static String getTimeAgo(String dateTime, int flags) {
        Date d = stringToDate(dateTime);
        if (d == null) return "";
        return android.text.format.DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS, flags).toString();
    }

    /**
     * A day ("yyyy-MM-dd") relative to today: "Today", "Yesterday", "3 days ago", or the date.
     */
    public static String getRelativeDays(String date) {
        Date d = toDate(date);
        if (d == null) return TextUtils.nullToEmpty(date);
        return android.text.format.DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.DAY_IN_MILLIS).toString();
    }

    /**
     * The time between two instants in its two largest units, for example "2 days 3 hours" or
     * "45 minutes". The order of the arguments does not matter.
     */
    public static String getRelativeTimeDuration(long from, long to) {
        long minutes = Math.abs(to - from) / 60000L;
        long days = minutes / (60 * 24);
        long hours = (minutes / 60) % 24;
        minutes = minutes % 60;
        if (days > 0)
            return unit(days, "day") + (hours > 0 ? " " + unit(hours, "hour") : "");
        if (hours > 0)
            return unit(hours, "hour") + (minutes > 0 ? " " + unit(minutes, "minute") : "");
        return unit(minutes, "minute");
    }

    private static String unit(long value, String name) {
        return value + " " + name + (value == 1 ? "" : "s");
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0)
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(int millis) {
        return formatDuration((long) millis);
    }

    /**
     * Picks any day. The view's tag gets "yyyy-MM-dd" and its text the long form.
     */
    public static void datePicker(TextView textView) {
        showDatePicker(textView, false);
    }

    /**
     * Picks today or an earlier day, as for a date of birth.
     */
    public static void datePickerPastDays(TextView textView) {
        showDatePicker(textView, true);
    }

    private static void showDatePicker(TextView textView, boolean pastOnly) {
        Calendar c = Calendar.getInstance();
        Date current = textView.getTag() == null ? null : toDate(textView.getTag().toString());
        if (current != null) c.setTime(current);
        DatePickerDialog dialog = new DatePickerDialog(textView.getContext(), (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth, 0, 0, 0);
            String date = dateTimeFormatter(picked.getTime(), DATE);
            textView.setTag(date);
            textView.setText(toLongDate(date));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (pastOnly)
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Picks a future day and time. The view's tag gets the local "yyyy-MM-dd HH:mm:ss" and its
     * text the long form. A time not after now is refused with a toast.
     */
    public static void dateTimePicker(TextView textView) {
        Calendar c = Calendar.getInstance();
        Date current = textView.getTag() == null ? null : stringToDate(textView.getTag().toString());
        if (current != null && current.after(c.getTime())) c.setTime(current);
        DatePickerDialog dialog = new DatePickerDialog(textView.getContext(), (view, year, month, dayOfMonth) ->
                new TimePickerDialog(textView.getContext(), (view1, hourOfDay, minute) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.set(year, month, dayOfMonth, hourOfDay, minute, 0);
                    if (picked.getTimeInMillis() <= System.currentTimeMillis()) {
                        DialogUtils.showToastLong(textView.getContext(), com.ralderio.evh.R.string.select_future_time);
                        return;
                    }
                    String dateTime = dateToString(picked.getTime());
                    textView.setTag(dateTime);
                    textView.setText(toLongDateTime(dateTime));
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), SharedPref.isTimePicker24()).show(),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }
}
