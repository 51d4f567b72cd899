package com.ralderio.evh;

import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Event;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer;

/** Reads for the list and follow-up tests (sign-in is SignedIn's). */
final class ListsTestSupport {

    private ListsTestSupport() {
    }

    /** The signed-in organisation's lists as the server stores them (name -> row), read as the signed-in user. */
    static Map<String, JSONObject> serverLists() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppStart.server().port()
                    + StubServer.API + "visitor/syncEventsFirst").openConnection();
            c.setRequestProperty("Auth", Account.getUserToken());
            try (InputStream in = c.getInputStream()) {
                JSONArray events = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("events");
                Map<String, JSONObject> out = new LinkedHashMap<>();
                for (int i = 0; i < events.length(); i++) out.put(events.getJSONObject(i).getString("name"), events.getJSONObject(i));
                return out;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live local list of that name, or null. */
    static Event localList(String name) {
        for (Event e : SignedIn.db().getAllEvents()) {
            if (name.equals(e.getName())) return e;
        }
        return null;
    }

    /** Half past ten, that many days ahead, in local time. */
    static java.util.Calendar halfPastTen(int daysAhead) {
        java.util.Calendar slot = java.util.Calendar.getInstance();
        slot.add(java.util.Calendar.DATE, daysAhead);
        slot.set(java.util.Calendar.HOUR_OF_DAY, 10);
        slot.set(java.util.Calendar.MINUTE, 30);
        slot.set(java.util.Calendar.SECOND, 0);
        return slot;
    }

    /** Taps the custom-time option and picks this day and time through its date and time pickers. */
    static void pickCustomTime(android.view.View custom, java.util.Calendar slot) {
        custom.performClick();
        android.app.DatePickerDialog date = SignedIn.<android.app.DatePickerDialog>shownDialog();
        date.updateDate(slot.get(java.util.Calendar.YEAR), slot.get(java.util.Calendar.MONTH), slot.get(java.util.Calendar.DATE));
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.idle();
        android.app.TimePickerDialog time = SignedIn.<android.app.TimePickerDialog>shownDialog();
        time.updateTime(slot.get(java.util.Calendar.HOUR_OF_DAY), slot.get(java.util.Calendar.MINUTE));
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.idle();
    }

    /** A UTC "yyyy-MM-dd HH:mm:ss" time the given minutes from now. */
    static String utcIn(long minutes) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + minutes * 60_000L));
    }

    /** Seeds a lead in the seeded list with a follow-up; returns its server id. */
    static int seedLead(Map<String, Object> user, String firstName, String nextFollowUtc, int dontFollow) {
        long id = AppStart.server().seedLead(((Number) user.get("seedEventId")).longValue(), firstName,
                firstName.toLowerCase(Locale.ROOT) + "@lead-test.com");
        AppStart.server().seedFollowup(id, nextFollowUtc, dontFollow);
        return (int) id;
    }

    static void idleUntil(java.util.concurrent.Callable<Boolean> condition) {
        if (!SignedIn.waitFor(condition)) throw new AssertionError("condition not met in time");
    }

    static DBHandler db() {
        return SignedIn.db();
    }
}
