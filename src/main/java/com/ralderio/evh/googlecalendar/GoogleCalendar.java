/*
 * Keeps a device calendar of follow-up reminders in step with visitor records through the Android
 * calendar provider. The constructor snapshots the integration flag and chosen account from shared
 * preferences and reads the current user id. It then looks up or creates this app's calendar for
 * that account, so the account must be stored before the object is built. saveEvent inserts,
 * updates or deletes one event per visitor, matched by the visitor id at the end of the event's
 * custom app URI, and deleteAllEvents removes every event tagged with this app's package. Provider
 * failures are caught and logged rather than thrown.
 */
package com.ralderio.evh.googlecalendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class GoogleCalendar {
    /**
     * Account type used both to filter calendars and to create this app's calendar.
     */
    private final String ACC_TYPE = "com.google";
    /**
     * Name and display name given to the calendar that createCalendarId inserts.
     */
    private final String DISPLAY_NAME = "Acme CRM Follow-up";

    /**
     * The fields below are read once in the constructor; preference changes made later are not
     * seen by this instance.
     */
    private int userId;
    private int calendarId;

    private boolean isIntegrated;
    private String googleAccount;
    private Context mContext;

    public GoogleCalendar(Context mContext) {
        this.mContext = mContext;
        isIntegrated = isIntegrated();
        // The account must be read before getCalendarId, whose query and insert both use it.
        googleAccount = getAccount();
        userId = Account.getUserId();
        calendarId = getCalendarId();
    }


    public static boolean isIntegrated() {
        // Stored as an int, 1 meaning enabled and anything else disabled.
        return com.ralderio.evh.dbhelper.SharedPref.getInt("google_calendar_integration") == 1;
    }


    public static void setIntegrated(boolean integrate) {
        com.ralderio.evh.dbhelper.SharedPref.setInt("google_calendar_integration", integrate ? 1 : 0);
    }

    public static String getAccount() {
        return com.ralderio.evh.dbhelper.SharedPref.getString("googleAccount", "");
    }

    public static void setAccount(String account) {
        com.ralderio.evh.dbhelper.SharedPref.setString("googleAccount", account);
    }

    /**
     * Lists the distinct account names that own calendars of type com.google. It returns an empty
     * list without calendar permission or on query failure.
     */
    public static List<String> getAllAccounts(Context context) {
        // A set removes repeats because one account can own several calendars; this also drops the
        // ASC ordering of the query.
        Set<String> accounts = new HashSet<>();
        String[] projection = new String[]{
                CalendarContract.Calendars.ACCOUNT_NAME,
        };
        if (AppPermissions.hasPermission(context, AppPermissions.CALENDAR_PERMISSION)) {
            try {
                try (Cursor calCursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection,
                        CalendarContract.Calendars.ACCOUNT_TYPE + "=?", new String[]{"com.google"},
                        CalendarContract.Calendars.ACCOUNT_NAME + " ASC")) {

                    if (calCursor != null && calCursor.getCount() > 0) {
                        if (calCursor.moveToFirst()) {
                            do {
                                accounts.add(calCursor.getString(calCursor.getColumnIndexOrThrow(CalendarContract.Calendars.ACCOUNT_NAME)));
                            } while (calCursor.moveToNext());
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("GoogleCalendar", "getAccounts: " + e.getMessage(), e);
            }
        }
        return new ArrayList<>(accounts);
    }


    /**
     * Returns the lowest-id calendar whose owner and account name both equal the chosen account,
     * creating one if none exists. It returns 0 without permission or when the lookup or insert
     * throws, and callers treat 0 or less as no calendar.
     */
    private int getCalendarId() {
        int calId = 0;
        if (AppPermissions.hasPermission(mContext, AppPermissions.CALENDAR_PERMISSION)) {
            try {
                String[] projection = new String[]{
                        CalendarContract.Calendars._ID,
                        CalendarContract.Calendars.ACCOUNT_NAME,
                        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};

                try (Cursor calCursor = mContext.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection,
                        CalendarContract.Calendars.ACCOUNT_TYPE + "=? AND " + CalendarContract.Calendars.OWNER_ACCOUNT + "=? AND " + CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{"com.google", googleAccount, googleAccount},
                        CalendarContract.Calendars._ID + " ASC")) {

                    if (calCursor != null && calCursor.getCount() > 0) {
                        if (calCursor.moveToFirst()) {
                            calId = calCursor.getInt(calCursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID));
                            String accName = calCursor.getString(calCursor.getColumnIndexOrThrow(CalendarContract.Calendars.ACCOUNT_NAME));
                            String dName = calCursor.getString(calCursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
                            Log.d("GoogleCalendar", "getCalendarId: " + calId + ", accName:" + accName + ", displayName:" + dName);
                            return calId;
                        }
                    }
                }

                // Reached when the cursor is null or empty, so a missing calendar is created on
                // first use.
                calId = createCalendarId();
                Log.d("GoogleCalendar", "createCalendarId: " + calId);
                return calId;
            } catch (Exception e) {
                Log.e("GoogleCalendar", "getCalendarId: " + e.getMessage(), e);
            }
        }

        return calId;
    }

    /**
     * Inserts a new local calendar for the chosen account and returns the id that the provider
     * assigns.
     */
    private int createCalendarId() {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, googleAccount);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, googleAccount);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACC_TYPE);
        values.put(CalendarContract.Calendars.NAME, DISPLAY_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, DISPLAY_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, mContext.getColor(R.color.colorPrimary));
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, CalendarContract.Reminders.METHOD_ALERT + "," + CalendarContract.Reminders.METHOD_EMAIL + "," + CalendarContract.Reminders.METHOD_ALARM);
        values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, CalendarContract.Attendees.TYPE_OPTIONAL + "," + CalendarContract.Attendees.TYPE_REQUIRED + "," + CalendarContract.Attendees.TYPE_RESOURCE);
        values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY + "," + CalendarContract.Events.AVAILABILITY_FREE + "," + CalendarContract.Events.AVAILABILITY_TENTATIVE);
        values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY + "," + CalendarContract.Events.AVAILABILITY_FREE + "," + CalendarContract.Events.AVAILABILITY_TENTATIVE);

        Uri calUri = CalendarContract.Calendars.CONTENT_URI;
        // The provider accepts writes to the Calendars table only from a caller marked as sync
        // adapter for the named account and type.
        calUri = calUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, googleAccount)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACC_TYPE)
                .build();

        Uri result = mContext.getContentResolver().insert(calUri, values);
        // The returned row URI ends with the new calendar's numeric id.
        return Integer.parseInt(result.getLastPathSegment());
    }


    /**
     * Inserts, updates or deletes the single calendar event for one visitor, depending on whether
     * the visitor is still an open follow-up for the current user.
     */
    public void saveEvent(Visitor fVisitor) {
        if (fVisitor.getServerVisitorId() == null || fVisitor.getServerVisitorId() <= 0)
            return;

        // Nothing is written without a usable calendar, integration switched on and an account
        // set.
        if (calendarId <= 0 || !isIntegrated || TextUtils.isNull(googleAccount))
            return;

        try {
            Uri uri = null;
            try (Cursor cursor = mContext.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID}, CalendarContract.Events.CUSTOM_APP_URI + " LIKE ?",
                    new String[]{"%visitorId=" + fVisitor.getServerVisitorId()}, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Only the first matching event is used.
                        long id = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events._ID));
                        uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                    }
                }
            }

            // The event is kept only while the visitor is assigned to the current user, has status
            // 0 and has a next follow date. Otherwise any existing event is deleted, e.g. after
            // reassignment to another user.
            if (userId == fVisitor.getAssignTo() && fVisitor.getStatus() == 0 && TextUtils.isNotNull(fVisitor.getNextFollowDate())) {
                if (uri != null) {
                    int rowUpdate = mContext.getContentResolver().update(uri, getEventContentValues(fVisitor), null, null);
                    Log.d("GoogleCalendar", "saveEvent updated: " + uri + ", rows:" + rowUpdate);
                } else {
                    Uri returnUri = mContext.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, getEventContentValues(fVisitor));
                    Log.d("GoogleCalendar", "saveEvent inserted:" + returnUri);
                }
            } else if (uri != null) {
                int rowDeleted = mContext.getContentResolver().delete(uri, null, null);
                Log.d("GoogleCalendar", "saveEvent deleted:" + uri + ", rows:" + rowDeleted);
            }
        } catch (Exception e) {
            Log.e("GoogleCalendar", "saveEvent error:" + e.getMessage(), e);
        }
    }


    /**
     * Builds the event row for one visitor; its custom app URI ends in visitorId=<id>, which is
     * the suffix saveEvent searches for, so the two must stay in step.
     */
    private ContentValues getEventContentValues(Visitor fVisitor) {
        String customAppUri = "https://app.acme-crm.example/app/account/emailverify?nextURL?=/viewLead?visitorId=" + fVisitor.getServerVisitorId();
        // The stored follow date is converted from UTC to local time by DateUtils before use as
        // the start.
        Date startDate = DateUtils.utcToLocalDate(fVisitor.getNextFollowDate());

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, TextUtils.nullToEmpty(fVisitor.getFirstName()));
        values.put(CalendarContract.Events.DESCRIPTION,
                "Name: " + fVisitor.getFullName() +
                        "\nDesignation: " + TextUtils.nullToEmpty(fVisitor.getDesignation()) +
                        "\nOrganization: " + TextUtils.nullToEmpty(fVisitor.getOrganizationName()) +
                        "\n\nNext follow-up notes: " + TextUtils.nullToEmpty(fVisitor.getFollowTitle()) +
                        "\n\nClick here to <a href='" + customAppUri + "'>View Lead</a>");
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.DTSTART, startDate.getTime());
        // The event ends 99 milliseconds after it starts.
        values.put(CalendarContract.Events.DTEND, startDate.getTime() + 99);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // Tagging events with the app's package is what lets deleteAllEvents find them all.
        values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, "com.ralderio.evh");
        values.put(CalendarContract.Events.CUSTOM_APP_URI, customAppUri);
        values.put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, 1);
        values.put(CalendarContract.Events.GUESTS_CAN_SEE_GUESTS, 1);
        values.put(CalendarContract.Events.EVENT_COLOR, mContext.getColor(R.color.colorPrimary));
        return values;
    }


    /**
     * Deletes every event whose custom app package is this app's, selected by package alone rather
     * than by calendar id. Failures print a stack trace and are otherwise ignored.
     */
    public void deleteAllEvents() {
        if (calendarId <= 0 || !isIntegrated || TextUtils.isNull(googleAccount))
            return;

        try {
            int rowsDeleted = mContext.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.CUSTOM_APP_PACKAGE + "=?", new String[]{"com.ralderio.evh"});
            Log.d("GoogleCalendar", "deleteAllEvents:" + rowsDeleted + " rows deleted");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
