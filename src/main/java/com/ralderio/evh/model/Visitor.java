/*
 * Maps one lead among a visitor table row (fromCursor and getContentValues), server JSON (fromJSON
 * and toJSON) and QR JSON (expoJSON). The JSON keys match the columns, but field names often
 * differ, for example productGroup and visitorServices, tags and visitorTags, assignBy and
 * gAssigne, followTitle and followDesc, so a new field must be added to each mapper under the same
 * key. fromCursor tolerates absent columns by keeping null or the field's initial value, so narrow
 * queries still load. fromJSON overwrites only the keys present, so it can merge an update into a
 * loaded lead, and expoJSON builds on it while restoring both server ids.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A lead. Filled from a row of the visitor table (with the list name and lead stage name when the
 * query joins them as eventName and stage) or from the server's JSON, whose keys are the table's
 * column names; "id" in server JSON is the server's id, never the local one. The local id, the
 * local list id, the alarm id, the WhatsApp flag and the local files stay on the device. Two
 * visitors are equal when their local ids are equal.
 */
public class Visitor implements DataModel<Visitor>, Serializable {

    public static final String _TABLE_NAME = "visitor";

    /**
     * The local row id. It is null until the lead is saved and read back, and equals needs it to
     * be non-null.
     */
    private Integer id;
    /**
     * The local list id. It is written to the table but never sent by toJSON.
     */
    private Integer eventId;
    /**
     * eventName and leadStage come only from joined query columns or from the JSON keys eventName
     * and stage. getContentValues never writes them, so they serve only for display.
     */
    private String eventName;
    private String leadStage;
    /**
     * Custom field values as JSON array text, as the customFields column keeps them.
     */
    private String customFields = "[]";

    private Integer serverVisitorId;
    private Integer serverEventId;
    private String firstName;
    private String lastName;
    private String organizationName;
    private String designation;
    private String email;
    private String alternateEmail;
    private String phone;
    private String alternatePhone;
    private String mobile;
    /**
     * Starts as "". fromCursor can set it to null from a NULL column, and getContentValues turns
     * null back into "".
     */
    private String mobileCode = "";
    private String website;
    private String fax;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String country;
    private String potential;
    private String productGroup;
    private String customerGroup;
    private String tags;
    private String bizCardUrl1;
    private String bizCardUrl2;
    private String photoURL;
    private String photoUri;
    private String vcardUri;
    private String vcardUri2;
    private String linkedInInfo;
    private String leadNotes;
    private String orgNotes;
    private String notes;
    private String url1;
    private String url2;
    private String url3;
    /**
     * This default of 1, like those of greeting, leadLockStatus, dateOfBirthFlag and
     * specialDateFlag, holds for a lead created on the device. fromCursor keeps it when the column
     * is absent or NULL, and fromJSON keeps it when the key is absent, null or not numeric.
     */
    private int leadShare = 1;
    private double leadScore;
    /**
     * The default source for a lead created on the device. getContentValues also writes it in
     * place of a null.
     */
    private String leadSource = "M_FO";
    private int capturedUserId;
    private String capturedUserName;
    private int leadStageId;
    private String dealSize;
    private int status;
    private int assignTo;
    private int assignToPre;
    private int assignBy;
    private int dontFollow;
    private String dontFollowRes;
    private String nextFollowDate;
    private String followTitle;
    private int repeatFollowUp;
    private int followupCall;
    private int greeting = 1;
    /**
     * Written to and read from the table only. toJSON does not send it and fromJSON does not read
     * it.
     */
    private int modified;
    private String globalId;
    private double currentLatitude;
    private double currentLongitude;
    private double leadLatitude;
    private double leadLongitude;
    private String createdDate;
    private String modifiedDate;
    /**
     * The alarm id, favourite and whatsAppNo are stored in the table but never sent or read
     * through JSON.
     */
    private int leadAlarmId;
    private int leadLockStatus = 1;
    private int favourite;
    private int whatsAppNo;
    private String dateOfBirth;
    private int dateOfBirthFlag = 1;
    private String specialDate;
    private int specialDateFlag = 1;

    public Visitor() {
    }

    public Visitor(JSONObject json) {
        fromJSON(json);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // An absent column and a NULL value both give null.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column, int defaultValue) {
        int index = cursor.getColumnIndex(column);
        // Callers pass the field's current value as the default, so an absent or NULL column
        // leaves the initial value in place, for example 1 for leadShare.
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getInt(index);
    }

    private static Integer getInteger(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Keeps NULL distinct from 0, so a lead that has no server ids yet keeps them as null.
        return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index);
    }

    private static double getDouble(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // An absent or NULL coordinate becomes 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getDouble(index);
    }

    private static String optString(JSONObject json, String key, String defaultValue) {
        // A JSON null falls back to the default as well. For example, {"city": null} keeps the
        // current city, while {"city": ""} sets it to "".
        return json.has(key) && !json.isNull(key) ? json.optString(key) : defaultValue;
    }

    private static Integer optInteger(JSONObject json, String key) {
        // A present, non-null value becomes a number through optInt, so "12" gives 12 and
        // non-numeric text gives 0, not null. A missing key or JSON null gives null.
        return json.has(key) && !json.isNull(key) ? Integer.valueOf(json.optInt(key)) : null;
    }

    @Override
    public Visitor fromCursor(Cursor cursor) {
        id = getInteger(cursor, "id");
        eventId = getInteger(cursor, "eventId");
        eventName = getString(cursor, "eventName");
        leadStage = getString(cursor, "stage");
        String fields = getString(cursor, "customFields");
        // A NULL column is stored as "[]", so getJsonCustomFields still parses it.
        customFields = fields == null ? "[]" : fields;
        serverVisitorId = getInteger(cursor, "serverVisitorId");
        // Queries that join the list add its current server id under this same name, after the
        // stored one; the last non-null value wins, so a list synced later still counts.
        serverEventId = null;
        // A duplicated column name cannot be told apart through getColumnIndex, so every column is
        // checked by position. For example, values [12, NULL] give 12, and [NULL, 57] or [12, 57]
        // give 57.
        String[] columns = cursor.getColumnNames();
        for (int i = 0; i < columns.length; i++) {
            if ("serverVisitorEventId".equals(columns[i]) && !cursor.isNull(i)) serverEventId = cursor.getInt(i);
        }
        firstName = getString(cursor, "firstName");
        lastName = getString(cursor, "lastName");
        // The organization name is read from visitorOrganizationName, the same name that
        // getContentValues and the JSON use.
        organizationName = getString(cursor, "visitorOrganizationName");
        designation = getString(cursor, "designation");
        email = getString(cursor, "email");
        alternateEmail = getString(cursor, "alternateEmail");
        phone = getString(cursor, "phone");
        alternatePhone = getString(cursor, "alternatePhone");
        mobile = getString(cursor, "mobile");
        // Unlike the "" initial value, a NULL column makes this null.
        mobileCode = getString(cursor, "mobile_code");
        website = getString(cursor, "website");
        fax = getString(cursor, "fax");
        address1 = getString(cursor, "address1");
        address2 = getString(cursor, "address2");
        city = getString(cursor, "city");
        state = getString(cursor, "state");
        zip = getString(cursor, "zip");
        country = getString(cursor, "country");
        potential = getString(cursor, "potential");
        productGroup = getString(cursor, "visitorServices");
        customerGroup = getString(cursor, "visitorCategory");
        tags = getString(cursor, "visitorTags");
        bizCardUrl1 = getString(cursor, "bcFileName");
        bizCardUrl2 = getString(cursor, "bcFileName2");
        photoURL = getString(cursor, "photoUrl");
        photoUri = getString(cursor, "visitorPhotoUri");
        vcardUri = getString(cursor, "vcardUri");
        vcardUri2 = getString(cursor, "vcardUri2");
        linkedInInfo = getString(cursor, "linkedIn");
        leadNotes = getString(cursor, "leadNotes");
        orgNotes = getString(cursor, "orgNotes");
        notes = getString(cursor, "notes");
        url1 = getString(cursor, "url1");
        url2 = getString(cursor, "url2");
        url3 = getString(cursor, "url3");
        leadShare = getInt(cursor, "lead_share", leadShare);
        leadScore = getDouble(cursor, "lead_score");
        // An absent or NULL column makes the source null. getContentValues writes "M_FO" in its
        // place.
        leadSource = getString(cursor, "lead_source");
        capturedUserId = getInt(cursor, "capturedUserId", capturedUserId);
        capturedUserName = getString(cursor, "capturedUserName");
        leadStageId = getInt(cursor, "stageId", leadStageId);
        dealSize = getString(cursor, "dealSize");
        status = getInt(cursor, "status", status);
        // The three assignment ints are read from gAssignTo, gAssignToPre and gAssigne, and each
        // keeps its current value when its column is absent or NULL.
        assignTo = getInt(cursor, "gAssignTo", assignTo);
        assignToPre = getInt(cursor, "gAssignToPre", assignToPre);
        assignBy = getInt(cursor, "gAssigne", assignBy);
        dontFollow = getInt(cursor, "dontFollow", dontFollow);
        dontFollowRes = getString(cursor, "dontFollowRes");
        nextFollowDate = getString(cursor, "nextFollow");
        followTitle = getString(cursor, "followDesc");
        repeatFollowUp = getInt(cursor, "followFreq", repeatFollowUp);
        followupCall = getInt(cursor, "followupCall", followupCall);
        greeting = getInt(cursor, "visitorGreeting", greeting);
        modified = getInt(cursor, "modified", modified);
        globalId = getString(cursor, "visitorGlobalId");
        currentLatitude = getDouble(cursor, "current_lat");
        currentLongitude = getDouble(cursor, "current_long");
        leadLatitude = getDouble(cursor, "visi_lat");
        leadLongitude = getDouble(cursor, "visi_lng");
        createdDate = getString(cursor, "createdAt");
        modifiedDate = getString(cursor, "modifiedAt");
        // The alarm id is local only; the column name is read exactly as written here.
        leadAlarmId = getInt(cursor, "Lead_Alarm_Id", leadAlarmId);
        leadLockStatus = getInt(cursor, "leadLockStatus", leadLockStatus);
        favourite = getInt(cursor, "favourite", favourite);
        whatsAppNo = getInt(cursor, "whatsAppNo", whatsAppNo);
        dateOfBirth = getString(cursor, "dob");
        dateOfBirthFlag = getInt(cursor, "dobFlag", dateOfBirthFlag);
        specialDate = getString(cursor, "sdate");
        specialDateFlag = getInt(cursor, "sdateFlag", specialDateFlag);
        return this;
    }

    /**
     * The local id goes in only when set, so an insert lets SQLite number the row. The "Liv_"
     * copies of the dates are what the lists sort by.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // An id of 0 is also treated as unset and left out.
        if (id != null && id > 0) values.put("id", id);
        // A null list id is written as NULL.
        values.put("eventId", eventId);
        values.put("customFields", customFields);
        values.put("serverVisitorId", serverVisitorId);
        // Writes the single server list id this object holds. After a joined read, that is the
        // last non-null value fromCursor saw.
        values.put("serverVisitorEventId", serverEventId);
        values.put("firstName", firstName);
        values.put("lastName", lastName);
        values.put("visitorOrganizationName", organizationName);
        values.put("designation", designation);
        values.put("email", email);
        values.put("alternateEmail", alternateEmail);
        values.put("phone", phone);
        values.put("alternatePhone", alternatePhone);
        values.put("mobile", mobile);
        // A null code is written as "", so the stored code is never NULL.
        values.put("mobile_code", mobileCode == null ? "" : mobileCode);
        values.put("website", website);
        values.put("fax", fax);
        values.put("address1", address1);
        values.put("address2", address2);
        values.put("city", city);
        values.put("state", state);
        values.put("zip", zip);
        values.put("country", country);
        values.put("potential", potential);
        values.put("visitorServices", productGroup);
        values.put("visitorCategory", customerGroup);
        values.put("visitorTags", tags);
        values.put("bcFileName", bizCardUrl1);
        values.put("bcFileName2", bizCardUrl2);
        values.put("photoUrl", photoURL);
        values.put("visitorPhotoUri", photoUri);
        values.put("vcardUri", vcardUri);
        values.put("vcardUri2", vcardUri2);
        values.put("linkedIn", linkedInInfo);
        values.put("leadNotes", leadNotes);
        values.put("orgNotes", orgNotes);
        values.put("notes", notes);
        values.put("url1", url1);
        values.put("url2", url2);
        values.put("url3", url3);
        values.put("lead_share", leadShare);
        values.put("lead_score", leadScore);
        // A null source is written as "M_FO".
        values.put("lead_source", leadSource == null ? "M_FO" : leadSource);
        values.put("capturedUserId", capturedUserId);
        values.put("capturedUserName", capturedUserName);
        values.put("stageId", leadStageId);
        values.put("dealSize", dealSize);
        values.put("status", status);
        values.put("gAssignTo", assignTo);
        values.put("gAssignToPre", assignToPre);
        values.put("gAssigne", assignBy);
        values.put("dontFollow", dontFollow);
        values.put("dontFollowRes", dontFollowRes);
        values.put("nextFollow", nextFollowDate);
        values.put("followDesc", followTitle);
        values.put("followFreq", repeatFollowUp);
        values.put("followupCall", followupCall);
        values.put("visitorGreeting", greeting);
        values.put("modified", modified);
        values.put("visitorGlobalId", globalId);
        values.put("current_lat", currentLatitude);
        values.put("current_long", currentLongitude);
        values.put("visi_lat", leadLatitude);
        values.put("visi_lng", leadLongitude);
        // Each date and its "Liv_" copy are written together or not at all, so the pair always
        // holds the same value. A null date leaves both stored columns untouched on an update.
        if (createdDate != null) {
            values.put("createdAt", createdDate);
            values.put("Liv_createdAt", createdDate);
        }
        if (modifiedDate != null) {
            values.put("modifiedAt", modifiedDate);
            values.put("Liv_modifiedAt", modifiedDate);
        }
        // These four values (the alarm id, lock status, favourite and whatsAppNo) are written to
        // the table on every save.
        values.put("Lead_Alarm_Id", leadAlarmId);
        values.put("leadLockStatus", leadLockStatus);
        values.put("favourite", favourite);
        values.put("whatsAppNo", whatsAppNo);
        values.put("dob", dateOfBirth);
        values.put("dobFlag", dateOfBirthFlag);
        values.put("sdate", specialDate);
        values.put("sdateFlag", specialDateFlag);
        return values;
    }

    /**
     * The server's keys are the column names. The local ids, the alarm id, the WhatsApp flag
     * and the local files are not sent; the sync adds serverEventId, userId and organizationId.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // Custom fields go out as a real JSON array rather than text. Text that does not parse
            // as an array goes out as an empty array.
            json.put("customFields", getJsonCustomFields());
            // JSONObject.NULL keeps each key present with a null value, where a plain null would
            // remove the key. The server therefore receives every listed key, null or not.
            json.put("serverVisitorId", serverVisitorId == null ? JSONObject.NULL : serverVisitorId);
            json.put("serverVisitorEventId", serverEventId == null ? JSONObject.NULL : serverEventId);
            json.put("firstName", firstName == null ? JSONObject.NULL : firstName);
            json.put("lastName", lastName == null ? JSONObject.NULL : lastName);
            json.put("visitorOrganizationName", organizationName == null ? JSONObject.NULL : organizationName);
            json.put("designation", designation == null ? JSONObject.NULL : designation);
            json.put("email", email == null ? JSONObject.NULL : email);
            json.put("alternateEmail", alternateEmail == null ? JSONObject.NULL : alternateEmail);
            json.put("phone", phone == null ? JSONObject.NULL : phone);
            json.put("alternatePhone", alternatePhone == null ? JSONObject.NULL : alternatePhone);
            json.put("mobile", mobile == null ? JSONObject.NULL : mobile);
            json.put("mobile_code", mobileCode == null ? JSONObject.NULL : mobileCode);
            json.put("website", website == null ? JSONObject.NULL : website);
            json.put("fax", fax == null ? JSONObject.NULL : fax);
            json.put("address1", address1 == null ? JSONObject.NULL : address1);
            json.put("address2", address2 == null ? JSONObject.NULL : address2);
            json.put("city", city == null ? JSONObject.NULL : city);
            json.put("state", state == null ? JSONObject.NULL : state);
            json.put("zip", zip == null ? JSONObject.NULL : zip);
            json.put("country", country == null ? JSONObject.NULL : country);
            json.put("potential", potential == null ? JSONObject.NULL : potential);
            json.put("visitorServices", productGroup == null ? JSONObject.NULL : productGroup);
            json.put("visitorCategory", customerGroup == null ? JSONObject.NULL : customerGroup);
            json.put("visitorTags", tags == null ? JSONObject.NULL : tags);
            json.put("bcFileName", bizCardUrl1 == null ? JSONObject.NULL : bizCardUrl1);
            json.put("bcFileName2", bizCardUrl2 == null ? JSONObject.NULL : bizCardUrl2);
            json.put("photoUrl", photoURL == null ? JSONObject.NULL : photoURL);
            json.put("linkedIn", linkedInInfo == null ? JSONObject.NULL : linkedInInfo);
            json.put("leadNotes", leadNotes == null ? JSONObject.NULL : leadNotes);
            json.put("orgNotes", orgNotes == null ? JSONObject.NULL : orgNotes);
            json.put("notes", notes == null ? JSONObject.NULL : notes);
            json.put("url1", url1 == null ? JSONObject.NULL : url1);
            json.put("url2", url2 == null ? JSONObject.NULL : url2);
            json.put("url3", url3 == null ? JSONObject.NULL : url3);
            json.put("lead_share", leadShare);
            // put throws JSONException for a NaN or infinite double. That applies to the score and
            // the four coordinates, and it is the failure the catch below can see.
            json.put("lead_score", leadScore);
            json.put("lead_source", leadSource == null ? JSONObject.NULL : leadSource);
            json.put("capturedUserId", capturedUserId);
            json.put("capturedUserName", capturedUserName == null ? JSONObject.NULL : capturedUserName);
            json.put("stageId", leadStageId);
            json.put("dealSize", dealSize == null ? JSONObject.NULL : dealSize);
            json.put("status", status);
            json.put("gAssignTo", assignTo);
            json.put("gAssignToPre", assignToPre);
            json.put("gAssigne", assignBy);
            json.put("dontFollow", dontFollow);
            json.put("dontFollowRes", dontFollowRes == null ? JSONObject.NULL : dontFollowRes);
            json.put("nextFollow", nextFollowDate == null ? JSONObject.NULL : nextFollowDate);
            json.put("followDesc", followTitle == null ? JSONObject.NULL : followTitle);
            json.put("followFreq", repeatFollowUp);
            json.put("followupCall", followupCall);
            json.put("visitorGreeting", greeting);
            json.put("visitorGlobalId", globalId == null ? JSONObject.NULL : globalId);
            json.put("current_lat", currentLatitude);
            json.put("current_long", currentLongitude);
            json.put("visi_lat", leadLatitude);
            json.put("visi_lng", leadLongitude);
            json.put("createdAt", createdDate == null ? JSONObject.NULL : createdDate);
            json.put("modifiedAt", modifiedDate == null ? JSONObject.NULL : modifiedDate);
            // favourite and modified are also left out, so both stay on the device.
            json.put("leadLockStatus", leadLockStatus);
            json.put("dob", dateOfBirth == null ? JSONObject.NULL : dateOfBirth);
            json.put("dobFlag", dateOfBirthFlag);
            json.put("sdate", specialDate == null ? JSONObject.NULL : specialDate);
            json.put("sdateFlag", specialDateFlag);
        } catch (JSONException e) {
            // After a failure the object holds only the keys put before it, for example nothing
            // after lead_score if the score is NaN.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Keys missing from the JSON keep the current values. The server's "id" is read as the server
     * visitor id when "serverVisitorId" is absent.
     */
    @Override
    public Visitor fromJSON(JSONObject json) {
        if (json == null) return this;
        // An array value is stored as its text. Any other non-null value is stored as its string
        // form without a check, and getJsonCustomFields later falls back to an empty array if that
        // text does not parse.
        if (json.has("customFields") && !json.isNull("customFields")) {
            Object fields = json.opt("customFields");
            customFields = fields instanceof JSONArray ? fields.toString() : json.optString("customFields", "[]");
        }
        // A JSON null here keeps the old name, through the fallback in optString.
        if (json.has("eventName")) eventName = optString(json, "eventName", eventName);
        if (json.has("stage")) leadStage = optString(json, "stage", leadStage);
        // A present key always replaces the id, so {"serverVisitorId": null} clears it to null.
        // {"id": 88} with no serverVisitorId gives 88.
        if (json.has("serverVisitorId")) serverVisitorId = optInteger(json, "serverVisitorId");
        else if (json.has("id")) serverVisitorId = optInteger(json, "id");
        // The "serverEventId" key is read again at the end, so it wins. For example,
        // {"serverVisitorEventId": 5, "serverEventId": 9} gives 9.
        if (json.has("serverVisitorEventId")) serverEventId = optInteger(json, "serverVisitorEventId");
        // String keys that are present but null keep the old value, so JSON cannot clear a string
        // field except by sending "".
        firstName = optString(json, "firstName", firstName);
        lastName = optString(json, "lastName", lastName);
        organizationName = optString(json, "visitorOrganizationName", organizationName);
        designation = optString(json, "designation", designation);
        email = optString(json, "email", email);
        alternateEmail = optString(json, "alternateEmail", alternateEmail);
        phone = optString(json, "phone", phone);
        alternatePhone = optString(json, "alternatePhone", alternatePhone);
        mobile = optString(json, "mobile", mobile);
        mobileCode = optString(json, "mobile_code", mobileCode);
        website = optString(json, "website", website);
        fax = optString(json, "fax", fax);
        address1 = optString(json, "address1", address1);
        address2 = optString(json, "address2", address2);
        city = optString(json, "city", city);
        state = optString(json, "state", state);
        zip = optString(json, "zip", zip);
        country = optString(json, "country", country);
        potential = optString(json, "potential", potential);
        productGroup = optString(json, "visitorServices", productGroup);
        customerGroup = optString(json, "visitorCategory", customerGroup);
        tags = optString(json, "visitorTags", tags);
        bizCardUrl1 = optString(json, "bcFileName", bizCardUrl1);
        bizCardUrl2 = optString(json, "bcFileName2", bizCardUrl2);
        photoURL = optString(json, "photoUrl", photoURL);
        linkedInInfo = optString(json, "linkedIn", linkedInInfo);
        leadNotes = optString(json, "leadNotes", leadNotes);
        orgNotes = optString(json, "orgNotes", orgNotes);
        notes = optString(json, "notes", notes);
        url1 = optString(json, "url1", url1);
        url2 = optString(json, "url2", url2);
        url3 = optString(json, "url3", url3);
        // optInt falls back to the current value for an absent, null or non-numeric key. Numeric
        // text such as "3" is accepted as 3.
        leadShare = json.optInt("lead_share", leadShare);
        // optDouble follows the same fallback rule for the score and the coordinates.
        leadScore = json.optDouble("lead_score", leadScore);
        leadSource = optString(json, "lead_source", leadSource);
        capturedUserId = json.optInt("capturedUserId", capturedUserId);
        capturedUserName = optString(json, "capturedUserName", capturedUserName);
        leadStageId = json.optInt("stageId", leadStageId);
        dealSize = optString(json, "dealSize", dealSize);
        status = json.optInt("status", status);
        assignTo = json.optInt("gAssignTo", assignTo);
        assignToPre = json.optInt("gAssignToPre", assignToPre);
        assignBy = json.optInt("gAssigne", assignBy);
        dontFollow = json.optInt("dontFollow", dontFollow);
        dontFollowRes = optString(json, "dontFollowRes", dontFollowRes);
        nextFollowDate = optString(json, "nextFollow", nextFollowDate);
        followTitle = optString(json, "followDesc", followTitle);
        repeatFollowUp = json.optInt("followFreq", repeatFollowUp);
        followupCall = json.optInt("followupCall", followupCall);
        greeting = json.optInt("visitorGreeting", greeting);
        globalId = optString(json, "visitorGlobalId", globalId);
        currentLatitude = json.optDouble("current_lat", currentLatitude);
        currentLongitude = json.optDouble("current_long", currentLongitude);
        leadLatitude = json.optDouble("visi_lat", leadLatitude);
        leadLongitude = json.optDouble("visi_lng", leadLongitude);
        // Dates are kept as the text received, with no parsing.
        createdDate = optString(json, "createdAt", createdDate);
        modifiedDate = optString(json, "modifiedAt", modifiedDate);
        leadLockStatus = json.optInt("leadLockStatus", leadLockStatus);
        dateOfBirth = optString(json, "dob", dateOfBirth);
        dateOfBirthFlag = json.optInt("dobFlag", dateOfBirthFlag);
        specialDate = optString(json, "sdate", specialDate);
        specialDateFlag = json.optInt("sdateFlag", specialDateFlag);
        // Read last, so this key overrides serverVisitorEventId when both are present.
        if (json.has("serverEventId")) serverEventId = optInteger(json, "serverEventId");
        return this;
    }

    /**
     * Reads a lead from the app's own QR JSON, whose keys are the same as the server's. Returns
     * false, leaving the lead as it was, when the JSON carries no name, email or mobile key.
     */
    public boolean expoJSON(JSONObject json) {
        if (json == null) return false;
        // Only the presence of a key is checked, so {"firstName": null} still counts and then
        // changes nothing.
        boolean known = json.has("firstName") || json.has("lastName") || json.has("email") || json.has("mobile");
        if (!known) return false;
        // Both ids are saved first because fromJSON may overwrite them, taking "id" as the server
        // id when serverVisitorId is absent.
        Integer keepServerId = serverVisitorId;
        Integer keepServerEventId = serverEventId;
        // Every other key merges as in fromJSON, including custom fields, coordinates, dates and
        // the lead stage id.
        fromJSON(json);
        // A scanned card is a new lead in the current list, never a copy of a server record.
        serverVisitorId = keepServerId;
        serverEventId = keepServerEventId;
        return true;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    public String getFullName() {
        // Worked example: first name "Sam" with a null last name gives "Sam ", trimmed to "Sam".
        // When both are null the result is "".
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        return (first + " " + last).trim();
    }

    /**
     * The address parts that are set, joined by ", ".
     */
    public String getAddress() {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{address1, address2, city, state, zip, country}) {
            // Null, blank and literal "null" parts (any case, after trimming) are skipped. For
            // example, " 5 Main St ", "NULL", "Springfield" with the rest null gives "5 Main St,
            // Springfield".
            if (part != null && !part.trim().isEmpty() && !"null".equalsIgnoreCase(part.trim())) {
                // The separator goes only between kept parts, so there is never a leading or
                // trailing ", ".
                if (builder.length() > 0) builder.append(", ");
                builder.append(part.trim());
            }
        }
        return builder.toString();
    }

    public JSONArray getJsonCustomFields() {
        try {
            // Each call parses a new array, so changes to the returned array take effect only
            // after setJsonCustomFields.
            return new JSONArray(customFields == null ? "[]" : customFields);
        } catch (JSONException e) {
            // Text that is not array text, such as "{}", gives an empty array.
            return new JSONArray();
        }
    }

    public void setJsonCustomFields(JSONArray fields) {
        // Null is stored as "[]", so the field always holds parseable text.
        this.customFields = fields == null ? "[]" : fields.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Visitor)) return false;
        Visitor other = (Visitor) o;
        // A lead with a null id equals only itself, so two unsaved leads are always distinct, even
        // though both hash to 0.
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getLeadStage() {
        return leadStage;
    }

    public void setLeadStage(String leadStage) {
        this.leadStage = leadStage;
    }

    public Integer getServerVisitorId() {
        return serverVisitorId;
    }

    public void setServerVisitorId(Integer serverVisitorId) {
        this.serverVisitorId = serverVisitorId;
    }

    public Integer getServerEventId() {
        return serverEventId;
    }

    public void setServerEventId(Integer serverEventId) {
        this.serverEventId = serverEventId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAlternateEmail() {
        return alternateEmail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlternatePhone() {
        return alternatePhone;
    }

    public void setAlternatePhone(String alternatePhone) {
        this.alternatePhone = alternatePhone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /** The potential, or "" where the lead has none. */
    public String getPotential() {
        return potential == null ? "" : potential;
    }

    public void setPotential(String potential) {
        this.potential = potential;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public String getCustomerGroup() {
        return customerGroup;
    }

    public void setCustomerGroup(String customerGroup) {
        this.customerGroup = customerGroup;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBizCardUrl1() {
        return bizCardUrl1;
    }

    public void setBizCardUrl1(String bizCardUrl1) {
        this.bizCardUrl1 = bizCardUrl1;
    }

    public String getBizCardUrl2() {
        return bizCardUrl2;
    }

    public void setBizCardUrl2(String bizCardUrl2) {
        this.bizCardUrl2 = bizCardUrl2;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getVcardUri() {
        return vcardUri;
    }

    public void setVcardUri(String vcardUri) {
        this.vcardUri = vcardUri;
    }

    public String getVcardUri2() {
        return vcardUri2;
    }

    public void setVcardUri2(String vcardUri2) {
        this.vcardUri2 = vcardUri2;
    }

    public String getLinkedInInfo() {
        return linkedInInfo;
    }

    public void setLinkedInInfo(String linkedInInfo) {
        this.linkedInInfo = linkedInInfo;
    }

    public String getLeadNotes() {
        return leadNotes;
    }

    public void setLeadNotes(String leadNotes) {
        this.leadNotes = leadNotes;
    }

    public String getOrgNotes() {
        return orgNotes;
    }

    public void setOrgNotes(String orgNotes) {
        this.orgNotes = orgNotes;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public int getLeadShare() {
        return leadShare;
    }

    public void setLeadShare(int leadShare) {
        this.leadShare = leadShare;
    }

    public double getLeadScore() {
        return leadScore;
    }

    public void setLeadScore(double leadScore) {
        this.leadScore = leadScore;
    }

    public String getLeadSource() {
        return leadSource;
    }

    public void setLeadSource(String leadSource) {
        this.leadSource = leadSource;
    }

    public String getCapturedUserName() {
        return capturedUserName;
    }

    public int getLeadStageId() {
        return leadStageId;
    }

    public void setLeadStageId(int leadStageId) {
        this.leadStageId = leadStageId;
    }

    public String getDealSize() {
        return dealSize;
    }

    public void setDealSize(String dealSize) {
        this.dealSize = dealSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAssignTo() {
        return assignTo;
    }

    /**
     * Accepts a boxed id and stores null as 0, because the field is a plain int.
     */
    public void setAssignTo(Integer assignTo) {
        this.assignTo = assignTo == null ? 0 : assignTo;
    }

    public void setAssignToPre(int assignToPre) {
        this.assignToPre = assignToPre;
    }

    public void setAssignBy(int assignBy) {
        this.assignBy = assignBy;
    }

    public int getDontFollow() {
        return dontFollow;
    }

    public void setDontFollow(int dontFollow) {
        this.dontFollow = dontFollow;
    }

    public String getDontFollowRes() {
        return dontFollowRes;
    }

    public void setDontFollowRes(String dontFollowRes) {
        this.dontFollowRes = dontFollowRes;
    }

    public String getNextFollowDate() {
        return nextFollowDate;
    }

    public void setNextFollowDate(String nextFollowDate) {
        this.nextFollowDate = nextFollowDate;
    }

    public String getFollowTitle() {
        return followTitle;
    }

    public void setFollowTitle(String followTitle) {
        this.followTitle = followTitle;
    }

    public int getRepeatFollowUp() {
        return repeatFollowUp;
    }

    public void setRepeatFollowUp(int repeatFollowUp) {
        this.repeatFollowUp = repeatFollowUp;
    }

    public int getFollowupCall() {
        return followupCall;
    }

    public void setFollowupCall(int followupCall) {
        this.followupCall = followupCall;
    }

    public int getGreeting() {
        return greeting;
    }

    public void setGreeting(int greeting) {
        this.greeting = greeting;
    }

    /**
     * This flag is kept only in the table. No JSON mapping reads or writes it.
     */
    public int getModified() {
        return modified;
    }

    public void setModified(int modified) {
        this.modified = modified;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public double getLeadLatitude() {
        return leadLatitude;
    }

    public void setLeadLatitude(double leadLatitude) {
        this.leadLatitude = leadLatitude;
    }

    public double getLeadLongitude() {
        return leadLongitude;
    }

    public void setLeadLongitude(double leadLongitude) {
        this.leadLongitude = leadLongitude;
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

    /**
     * The alarm id is never part of the JSON, so a lead merged from the server keeps its local
     * alarm.
     */
    public int getLeadAlarmId() {
        return leadAlarmId;
    }

    public void setLeadAlarmId(int leadAlarmId) {
        this.leadAlarmId = leadAlarmId;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getLeadLockStatus() {
        return leadLockStatus;
    }

    public void setLeadLockStatus(int leadLockStatus) {
        this.leadLockStatus = leadLockStatus;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public int getWhatsAppNo() {
        return whatsAppNo;
    }

    public void setWhatsAppNo(int whatsAppNo) {
        this.whatsAppNo = whatsAppNo;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Starts at 1 for a new lead, and both mappers keep it when the column or key is missing.
     */
    public int getDateOfBirthFlag() {
        return dateOfBirthFlag;
    }

    public void setDateOfBirthFlag(int dateOfBirthFlag) {
        this.dateOfBirthFlag = dateOfBirthFlag;
    }

    public String getSpecialDate() {
        return specialDate;
    }

    public void setSpecialDate(String specialDate) {
        this.specialDate = specialDate;
    }

    /**
     * Has the same default and fallback as dateOfBirthFlag.
     */
    public int getSpecialDateFlag() {
        return specialDateFlag;
    }

    public void setSpecialDateFlag(int specialDateFlag) {
        this.specialDateFlag = specialDateFlag;
    }
}
