/*
 * Holds one row of the whatsapp_notification table, with mobile number, message text, lead source
 * and date-time, all strings, and maps it to and from SQLite. Field names differ from their
 * columns: the mobile number lives in "title" and the lead source in "type", as the constants
 * record. The JSON methods carry no data, because toJSON returns an empty object and fromJSON
 * leaves this instance as it was.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class WhatsAppLead implements DataModel<WhatsAppLead> {

    public static final String _TABLE_NAME = "whatsapp_notification";
    public static final String _MOBILE_NO = "title";

    public static final String _MESSAGE = "message";
    public static final String _LEAD_SOURCE = "type";
    public static final String _DATE_TIME = "dateTime";

    private String mobileNo;
    private String message;
    private String leadSource;
    private String dateTime;

    public WhatsAppLead() {
    }

    /**
     * Sets only the number and the message. leadSource and dateTime stay null until set, and
     * getContentValues then puts them as null values.
     */
    public WhatsAppLead(final String mobileNo, final String message) {

        this.mobileNo = mobileNo;
        this.message = message;
    }

    /**
     * Delegates to fromCursor, so the cursor must already sit on a row and expose all four
     * columns, or the lookup throws.
     */
    public WhatsAppLead(final Cursor cursor) {

        fromCursor(cursor);
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLeadSource() {
        return leadSource;
    }

    public void setLeadSource(String leadSource) {
        this.leadSource = leadSource;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject();
    }

    @Override
    public WhatsAppLead fromJSON(JSONObject jsonObject) {
        return this;
    }

    @Override
    public WhatsAppLead fromCursor(Cursor cursor) {

        // Each read uses getColumnIndexOrThrow, which throws IllegalArgumentException if the query
        // omitted that column.
        setMobileNo(cursor.getString(cursor.getColumnIndexOrThrow(_MOBILE_NO)));
        setMessage(cursor.getString(cursor.getColumnIndexOrThrow(_MESSAGE)));
        setLeadSource(cursor.getString(cursor.getColumnIndexOrThrow(_LEAD_SOURCE)));
        setDateTime(cursor.getString(cursor.getColumnIndexOrThrow(_DATE_TIME)));
        return this;
    }

    @Override
    public ContentValues getContentValues() {

        // Uses the same four column constants as fromCursor, so a row written here reads back
        // through the cursor constructor with equal values.
        final ContentValues contentValues = new ContentValues();
        contentValues.put(_MOBILE_NO, getMobileNo());
        contentValues.put(_MESSAGE, getMessage());
        contentValues.put(_LEAD_SOURCE, getLeadSource());
        contentValues.put(_DATE_TIME, getDateTime());
        return contentValues;
    }
}
