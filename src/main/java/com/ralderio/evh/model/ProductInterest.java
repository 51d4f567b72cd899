/*
 * Moves a product group between server JSON, a local cursor row and ContentValues. The JSON keys
 * and the column names are the same, so the nine values map one to one. getInstance and unassigned
 * build fresh instances, while fromCursor overwrites the instance it is called on and returns it.
 * unassigned reads its label through AppController, so the application object must exist first.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A product group of the organization (the productinterest table; the server's "service").
 * Only groups with demoStatus 1 are kept locally. A group prints as its name.
 */
public class ProductInterest implements Serializable {

    /**
     * Taken as is from the server or the row. 0 is also the unassigned entry's id and what a JSON
     * object lacking "id" yields.
     */
    private int id;
    private String name;
    private String description;
    private int organizationId;
    /**
     * Held as text: a numeric parentId in JSON such as 5 becomes "5", and a missing or null one
     * stays null.
     */
    private String parentId;
    private int status;
    private int demoStatus;
    private String createdAt;
    private String modifiedAt;

    /**
     * Reads the server's JSON, whose keys are the table's column names.
     */
    public static ProductInterest getInstance(JSONObject json) {
        ProductInterest item = new ProductInterest();
        item.id = json.optInt("id");
        // isNull covers both a missing key and JSON null, leaving the field null in either case.
        item.name = json.isNull("name") ? null : json.optString("name");
        item.description = json.isNull("description") ? null : json.optString("description");
        item.organizationId = json.optInt("organizationId");
        item.parentId = json.isNull("parentId") ? null : json.optString("parentId");
        item.status = json.optInt("status");
        // Any demoStatus is kept as sent; no filtering happens here.
        item.demoStatus = json.optInt("demoStatus");
        item.createdAt = json.isNull("createdAt") ? null : json.optString("createdAt");
        item.modifiedAt = json.isNull("modifiedAt") ? null : json.optString("modifiedAt");
        return item;
    }

    /**
     * The entry that stands for leads without any; its id is 0.
     */
    public static ProductInterest unassigned() {
        ProductInterest item = new ProductInterest();
        item.id = 0;
        // Only id and name are set; every other field stays null or 0.
        item.name = AppController.getInstance().getString(R.string.unassigned);
        return item;
    }

    /**
     * The cursor must sit on a row that selects all nine columns, since getColumnIndexOrThrow
     * throws for a missing one. SQL NULL reads as null for text and 0 for numbers.
     */
    public ProductInterest fromCursor(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        organizationId = cursor.getInt(cursor.getColumnIndexOrThrow("organizationId"));
        parentId = cursor.getString(cursor.getColumnIndexOrThrow("parentId"));
        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        demoStatus = cursor.getInt(cursor.getColumnIndexOrThrow("demoStatus"));
        createdAt = cursor.getString(cursor.getColumnIndexOrThrow("createdAt"));
        modifiedAt = cursor.getString(cursor.getColumnIndexOrThrow("modifiedAt"));
        return this;
    }

    /**
     * Unset dates are left to the column defaults.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // The id is always written, so inserts keep the server's id. Name, description and
        // parentId are written even when null, which stores NULL.
        values.put("id", id);
        values.put("name", name);
        values.put("description", description);
        values.put("organizationId", organizationId);
        values.put("parentId", parentId);
        values.put("status", status);
        values.put("demoStatus", demoStatus);
        // On an update, a null date leaves the stored one unchanged.
        if (createdAt != null) values.put("createdAt", createdAt);
        if (modifiedAt != null) values.put("modifiedAt", modifiedAt);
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

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }
}
