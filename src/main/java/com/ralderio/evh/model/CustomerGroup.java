/*
 * Moves a customer group between server JSON, a local cursor row and ContentValues for writing
 * back. The JSON keys and the column names are the same, so the same eight values map one to one.
 * getInstance and unassigned build fresh instances, while fromCursor overwrites the instance it is
 * called on and returns it. unassigned reads its label through AppController, so the application
 * object must exist first.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A customer group of the organization (the customerGroup table; the server's "category").
 * Only groups with demoStatus 1 are kept locally. A group prints as its name.
 */
public class CustomerGroup implements Serializable {

    /**
     * Taken as is from the server or the row. 0 is also the id of the unassigned entry, and a JSON
     * object lacking "id" yields 0 too.
     */
    private int id;
    private String name;
    private String description;
    private int orgId;
    private int status;
    private int demoStatus;
    /**
     * Both dates stay as the text received. Null means none was given, and getContentValues then
     * leaves the column alone.
     */
    private String createdDate;
    private String modifyDate;

    /**
     * Reads the server's JSON, whose keys are the table's column names.
     */
    public static CustomerGroup getInstance(JSONObject json) {
        CustomerGroup item = new CustomerGroup();
        item.id = json.optInt("id");
        // isNull is true for a missing key and for JSON null alike, so either case leaves the
        // field null rather than passing through optString.
        item.name = json.isNull("name") ? null : json.optString("name");
        item.description = json.isNull("description") ? null : json.optString("description");
        item.orgId = json.optInt("organizationId");
        item.status = json.optInt("status");
        // Any demoStatus is kept here; getInstance does no filtering.
        item.demoStatus = json.optInt("demoStatus");
        item.createdDate = json.isNull("createdAt") ? null : json.optString("createdAt");
        item.modifyDate = json.isNull("modifiedAt") ? null : json.optString("modifiedAt");
        return item;
    }

    /**
     * The entry that stands for leads without any; its id is 0.
     */
    public static CustomerGroup unassigned() {
        CustomerGroup item = new CustomerGroup();
        item.id = 0;
        // Only id and name are set; description, orgId, status, demoStatus and the dates stay at
        // null or 0.
        item.name = AppController.getInstance().getString(R.string.unassigned);
        return item;
    }

    /**
     * The cursor must already sit on a row and select all eight columns, since
     * getColumnIndexOrThrow throws for a missing one. An SQL NULL reads as null for text and 0 for
     * numbers.
     */
    public CustomerGroup fromCursor(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        orgId = cursor.getInt(cursor.getColumnIndexOrThrow("organizationId"));
        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        demoStatus = cursor.getInt(cursor.getColumnIndexOrThrow("demoStatus"));
        createdDate = cursor.getString(cursor.getColumnIndexOrThrow("createdAt"));
        modifyDate = cursor.getString(cursor.getColumnIndexOrThrow("modifiedAt"));
        return this;
    }

    /**
     * Unset dates are left to the column defaults.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // The id is always written, so an insert keeps the server's id instead of letting SQLite
        // assign one. A null name or description writes NULL.
        values.put("id", id);
        values.put("name", name);
        values.put("description", description);
        values.put("organizationId", orgId);
        values.put("status", status);
        values.put("demoStatus", demoStatus);
        if (createdDate != null) values.put("createdAt", createdDate);
        if (modifyDate != null) values.put("modifiedAt", modifyDate);
        return values;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDemoStatus() {
        return demoStatus;
    }

    public void setDemoStatus(int demoStatus) {
        this.demoStatus = demoStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }
}
