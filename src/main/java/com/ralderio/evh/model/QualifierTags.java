/*
 * Carries one tag between three forms: the server's JSON through getInstance, a local row through
 * fromCursor, and ContentValues for writing the row back. JSON and cursor use the same key names,
 * such as userId, organizationId, tag and modifiedAt, so a tag read from either source maps onto
 * the same columns. unassigned() supplies an extra id-0 entry built only in memory, with just a
 * localized name.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A tag of the organization (the QualifierTags table; the server's "field/tags"). A tag prints
 * as its name.
 */
public class QualifierTags implements Serializable {

    private int id;
    private int userid;
    private int orgid;
    private String tagName;
    private int status;
    private String createdAt;
    private String modifyAt;

    /**
     * Reads the server's JSON, whose keys are the table's column names.
     */
    public static QualifierTags getInstance(JSONObject json) {
        QualifierTags item = new QualifierTags();
        // optInt gives 0 when "id" is missing or not numeric, so such a tag gets the same id as
        // the unassigned entry.
        item.id = json.optInt("id");
        item.userid = json.optInt("userId");
        item.orgid = json.optInt("organizationId");
        // isNull is true for a missing key as well as a JSON null, so both give null here; a bare
        // optString would turn a JSON null into the text "null".
        item.tagName = json.isNull("tag") ? null : json.optString("tag");
        item.status = json.optInt("status");
        item.createdAt = json.isNull("createdAt") ? null : json.optString("createdAt");
        item.modifyAt = json.isNull("modifiedAt") ? null : json.optString("modifiedAt");
        return item;
    }

    /**
     * The entry that stands for leads without any; its id is 0.
     */
    public static QualifierTags unassigned() {
        QualifierTags item = new QualifierTags();
        item.id = 0;
        // Only the id and name are set. userid, orgid and status stay 0 and both dates stay null.
        item.tagName = AppController.getInstance().getString(R.string.unassigned);
        return item;
    }

    /**
     * Fills this instance in place and returns it, so a call can be chained on a new object.
     * getColumnIndexOrThrow throws IllegalArgumentException if the query lacks any of these seven
     * columns.
     */
    public QualifierTags fromCursor(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        userid = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
        orgid = cursor.getInt(cursor.getColumnIndexOrThrow("organizationId"));
        tagName = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        createdAt = cursor.getString(cursor.getColumnIndexOrThrow("createdAt"));
        modifyAt = cursor.getString(cursor.getColumnIndexOrThrow("modifiedAt"));
        return this;
    }

    /**
     * Unset dates are left to the column defaults.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // The id is always written, including 0, so the row keeps whatever id this object holds.
        values.put("id", id);
        values.put("userId", userid);
        values.put("organizationId", orgid);
        values.put("tag", tagName);
        values.put("status", status);
        // A null date is left out of the values. On an update this leaves the stored date
        // unchanged.
        if (createdAt != null) values.put("createdAt", createdAt);
        if (modifyAt != null) values.put("modifiedAt", modifyAt);
        return values;
    }

    @Override
    public String toString() {
        // A tag without a name prints as "", never as "null".
        return tagName == null ? "" : tagName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getOrgid() {
        return orgid;
    }

    public void setOrgid(int orgid) {
        this.orgid = orgid;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setModifyAt(String modifyAt) {
        this.modifyAt = modifyAt;
    }
}
