/*
 * Holds a lead list and converts it between a table row, ContentValues and JSON for the server;
 * fromCursor and fromJSON fill the instance in place and return it. The local id and the server's
 * list id are kept apart: id comes only from a cursor, while serverEventId comes from a cursor or
 * from JSON. The private cursor and JSON helpers turn absent columns, SQL NULL and JSON null into
 * Java null. That lets getContentValues leave unset values out and lets toJSON send them as
 * explicit nulls. allEvent and selectEvent both carry local id 0, so equals treats them as the
 * same list.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A list of leads ("event" in the tables and the server API). Filled from the events table or from
 * the server's JSON, whose keys are the table's column names; "id" in server JSON is the server's
 * id. Status 0 is a live list. Two lists are equal when their local ids are equal, and a list
 * prints as its name.
 */
public class Event implements DataModel<Event>, Serializable {

    public static final String _TABLE_NAME = "events";

    /**
     * Null until the row is read from the table or the id is set; only the table supplies it.
     */
    private Integer id;
    private Integer serverEventId;
    private String name;
    private String emailSubject;
    private String emailContent;
    private Integer eventManagerId;
    private String eventManagerName;
    private String eventManagerEmail;
    private int status;
    private int greeting;
    private int shareList;
    /**
     * Written to and read from the table only; toJSON and fromJSON skip it.
     */
    private int modified;
    private String eventGlobalId;
    private String eventKey;
    private String liveCreatedDate;
    private String createdDate;
    private String modifiedDate;

    /**
     * Leaves every object field null and every int 0, ready for fromCursor or fromJSON.
     */
    public Event() {
    }

    public Event(JSONObject json) {
        // A null json leaves the new list all defaults, because fromJSON returns early on it.
        fromJSON(json);
    }

    /**
     * The "All lists" entry shown first where every list can be chosen; its id is 0.
     */
    public static Event allEvent() {
        Event event = new Event();
        event.setId(0);
        event.setName(AppController.getInstance().getString(R.string.all_list));
        return event;
    }

    /**
     * The placeholder shown first in list pickers; its id 0 means no list is chosen.
     */
    public static Event selectEvent() {
        Event event = new Event();
        event.setId(0);
        // The localized word is wrapped in two dashes on each side.
        event.setName("--" + AppController.getInstance().getString(R.string.select) + "--");
        return event;
    }

    private static String getString(Cursor cursor, String column) {
        // getColumnIndex gives -1 for a column the query did not select, so a narrower projection
        // leaves the field null instead of throwing as getColumnIndexOrThrow would.
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column) {
        // Maps an absent or NULL column to 0 for the primitive int fields.
        Integer value = getInteger(cursor, column);
        return value == null ? 0 : value;
    }

    private static Integer getInteger(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getInt runs only when a value is present, so an absent or NULL column stays null rather
        // than becoming 0.
        return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index);
    }

    private static String optString(JSONObject json, String key) {
        // isNull is true for a missing key and for JSON null, and both give null.
        return json.isNull(key) ? null : json.optString(key);
    }

    private static Integer optInteger(JSONObject json, String key) {
        // A numeric string such as "12" gives 12 through optInt, and a value that is not a number
        // gives 0.
        return json.isNull(key) ? null : Integer.valueOf(json.optInt(key));
    }

    @Override
    public Event fromCursor(Cursor cursor) {
        id = getInteger(cursor, "id");
        serverEventId = getInteger(cursor, "serverEventId");
        name = getString(cursor, "name");
        emailSubject = getString(cursor, "subject");
        emailContent = getString(cursor, "emailBody");
        eventManagerId = getInteger(cursor, "eventManagerId");
        eventManagerName = getString(cursor, "eventManagerName");
        eventManagerEmail = getString(cursor, "eventManagerEmail");
        // Primitive columns fall back to 0 when absent or NULL, so status then reads as a live
        // list.
        status = getInt(cursor, "status");
        greeting = getInt(cursor, "eventGreetingMail");
        shareList = getInt(cursor, "listlead_share");
        modified = getInt(cursor, "modified");
        eventGlobalId = getString(cursor, "eventGlobalId");
        eventKey = getString(cursor, "eventKey");
        liveCreatedDate = getString(cursor, "Liv_createdAt");
        createdDate = getString(cursor, "createdAt");
        modifiedDate = getString(cursor, "modifiedAt");
        return this;
    }

    /**
     * The local id goes in only when set, so an insert lets SQLite number the row. Unset ids, owner,
     * keys and dates are left out, so an update from the list form (which carries none of them)
     * keeps the stored ones.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // An id of 0, as the placeholder lists carry, is treated like null and left out.
        if (id != null && id > 0) values.put("id", id);
        if (serverEventId != null) values.put("serverEventId", serverEventId);
        // Name, subject and body are written even when null, so saving a list with no subject
        // clears the stored one.
        values.put("name", name);
        values.put("subject", emailSubject);
        values.put("emailBody", emailContent);
        if (eventManagerId != null) values.put("eventManagerId", eventManagerId);
        if (eventManagerName != null) values.put("eventManagerName", eventManagerName);
        if (eventManagerEmail != null) values.put("eventManagerEmail", eventManagerEmail);
        // The four int fields are always written, so a list never given a greeting or share
        // setting stores 0.
        values.put("status", status);
        values.put("eventGreetingMail", greeting);
        values.put("listlead_share", shareList);
        values.put("modified", modified);
        if (eventGlobalId != null) values.put("eventGlobalId", eventGlobalId);
        if (eventKey != null) values.put("eventKey", eventKey);
        if (liveCreatedDate != null) values.put("Liv_createdAt", liveCreatedDate);
        if (createdDate != null) values.put("createdAt", createdDate);
        if (modifiedDate != null) values.put("modifiedAt", modifiedDate);
        // Runs after the Liv_createdAt line above and only when no live date was set, so it never
        // overwrites one. For example, with liveCreatedDate null and createdDate "T", both
        // createdAt and Liv_createdAt get "T".
        if (liveCreatedDate == null && createdDate != null) values.put("Liv_createdAt", createdDate);
        // The modified date is copied into this extra column too; fromCursor does not read it
        // back.
        if (modifiedDate != null) values.put("Liv_ModifieddAt", modifiedDate);
        return values;
    }

    @Override
    public JSONObject toJSON() {
        // Sends the same keys fromJSON reads, with unset values as JSONObject.NULL so the keys are
        // present. As a result, toJSON followed by fromJSON carries over every field except the
        // local id and modified.
        JSONObject json = new JSONObject();
        try {
            json.put("serverEventId", serverEventId == null ? JSONObject.NULL : serverEventId);
            json.put("name", name == null ? JSONObject.NULL : name);
            json.put("subject", emailSubject == null ? JSONObject.NULL : emailSubject);
            json.put("emailBody", emailContent == null ? JSONObject.NULL : emailContent);
            json.put("eventManagerId", eventManagerId == null ? JSONObject.NULL : eventManagerId);
            json.put("eventManagerName", eventManagerName == null ? JSONObject.NULL : eventManagerName);
            json.put("eventManagerEmail", eventManagerEmail == null ? JSONObject.NULL : eventManagerEmail);
            json.put("status", status);
            json.put("eventGreetingMail", greeting);
            json.put("listlead_share", shareList);
            json.put("eventGlobalId", eventGlobalId == null ? JSONObject.NULL : eventGlobalId);
            json.put("eventKey", eventKey == null ? JSONObject.NULL : eventKey);
            json.put("Liv_createdAt", liveCreatedDate == null ? JSONObject.NULL : liveCreatedDate);
            json.put("createdAt", createdDate == null ? JSONObject.NULL : createdDate);
            json.put("modifiedAt", modifiedDate == null ? JSONObject.NULL : modifiedDate);
        } catch (JSONException e) {
            // put declares JSONException; if it is thrown, the stack trace is printed and the
            // object filled so far is still returned.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Missing keys keep the current values. The server's "id" is read as the server list id when
     * "serverEventId" is absent; the local id is never taken from JSON.
     */
    @Override
    public Event fromJSON(JSONObject json) {
        if (json == null) return this;
        // The presence of "serverEventId" wins even when its value is null:
        // {"serverEventId":null,"id":7} gives null, while {"id":7} gives 7.
        if (json.has("serverEventId")) serverEventId = optInteger(json, "serverEventId");
        else if (json.has("id")) serverEventId = optInteger(json, "id");
        if (json.has("name")) name = optString(json, "name");
        if (json.has("subject")) emailSubject = optString(json, "subject");
        if (json.has("emailBody")) emailContent = optString(json, "emailBody");
        if (json.has("eventManagerId")) eventManagerId = optInteger(json, "eventManagerId");
        if (json.has("eventManagerName")) eventManagerName = optString(json, "eventManagerName");
        if (json.has("eventManagerEmail")) eventManagerEmail = optString(json, "eventManagerEmail");
        // optInt with the current value as fallback keeps that value when the key is missing, null
        // or not a number, so ints are never cleared to 0 here.
        status = json.optInt("status", status);
        greeting = json.optInt("eventGreetingMail", greeting);
        shareList = json.optInt("listlead_share", shareList);
        if (json.has("eventGlobalId")) eventGlobalId = optString(json, "eventGlobalId");
        if (json.has("eventKey")) eventKey = optString(json, "eventKey");
        if (json.has("Liv_createdAt")) liveCreatedDate = optString(json, "Liv_createdAt");
        if (json.has("createdAt")) createdDate = optString(json, "createdAt");
        if (json.has("modifiedAt")) modifiedDate = optString(json, "modifiedAt");
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Event)) return false;
        Event other = (Event) o;
        // Only the local id is compared, so two unsaved lists, both with a null id, are equal
        // whatever their names.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Built from the same id as equals, so equal lists hash alike in sets and maps.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getServerEventId() {
        return serverEventId;
    }

    public void setServerEventId(Integer serverEventId) {
        this.serverEventId = serverEventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailSubject() {
        // Gives "" for a null subject, while getContentValues and toJSON use the field itself, so
        // the null still reaches the table and the server.
        return emailSubject == null ? "" : emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public String getEmailContent() {
        return emailContent;
    }

    public void setEmailContent(String emailContent) {
        this.emailContent = emailContent;
    }

    public Integer getEventManagerId() {
        return eventManagerId;
    }

    public void setEventManagerId(Integer eventManagerId) {
        this.eventManagerId = eventManagerId;
    }

    public String getEventManagerName() {
        return eventManagerName;
    }

    public void setEventManagerName(String eventManagerName) {
        this.eventManagerName = eventManagerName;
    }

    public void setEventManagerEmail(String eventManagerEmail) {
        this.eventManagerEmail = eventManagerEmail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGreeting() {
        return greeting;
    }

    public void setGreeting(int greeting) {
        this.greeting = greeting;
    }

    public int getShareList() {
        return shareList;
    }

    public void setShareList(int shareList) {
        this.shareList = shareList;
    }

    public int getModified() {
        return modified;
    }

    public void setModified(int modified) {
        this.modified = modified;
    }

    public String getEventGlobalId() {
        return eventGlobalId;
    }

    public void setEventGlobalId(String eventGlobalId) {
        this.eventGlobalId = eventGlobalId;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public String getLiveCreatedDate() {
        return liveCreatedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
