/*
 * Holds a contact's id, name, phone number and email address, each defaulting to an empty value
 * for whatever a constructor does not set. Only the number and name reach the database through the
 * column constants; the JSON methods carry no data.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

public class ContactItem implements DataModel<ContactItem>, Serializable {
    private long contactId = 0;
    private String contactName;
    private String phoneNumber;
    private String emailAddress;

    public ContactItem() {
        contactName = "";
        phoneNumber = "";
        emailAddress = "";

    }

    public ContactItem(String phone, String name) {
        emailAddress = "";
        phoneNumber = phone;
        contactName = name;
    }

    public ContactItem(long id, String name) {
        phoneNumber = "";
        emailAddress = "";
        contactId = id;
        contactName = name;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public String toString() {
        return contactName;
    }

    //NEEDED ONLY FOR IGNORE NUMBER DATABASE STORE
    public static final String _TABLE_NAME = "ignored_calls";
    public static final String _NUMBER = "number";
    public static final String _NAME = "name";

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        // The id and email keep their existing values, since the table holds only these two
        // columns.
        setPhoneNumber(cursor.getString(cursor.getColumnIndexOrThrow(_NUMBER)));
        setContactName(cursor.getString(cursor.getColumnIndexOrThrow(_NAME)));
        return this;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(_NUMBER, getPhoneNumber());
        values.put(_NAME, getContactName());
        return values;
    }

    @Override
    public JSONObject toJSON() {
        // Always returns an empty object, and fromJSON below leaves the instance unchanged.
        return new JSONObject();
    }

    @Override
    public ContactItem fromJSON(JSONObject json) {
        return this;
    }
}
