package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A step of the organization's sales pipeline, as the server sends it in "lstages" and the
 * leadstage table keeps it. The JSON keys are the column names. The category groups stages, "D"
 * being the default stage a new lead starts in. A stage prints as its name, as spinners show it.
 */
public class LeadStage implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("orderId")
    private int orderId;
    @SerializedName("stage")
    private String stage;
    @SerializedName("category")
    private String category;
    @SerializedName("status")
    private int status;
    @SerializedName("organizationId")
    private int organizationId;
    @SerializedName("createdAt")
    private String createdAt;
    @SerializedName("modifiedAt")
    private String modifiedAt;

    public LeadStage() {
    }

    public LeadStage(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        orderId = cursor.getInt(cursor.getColumnIndexOrThrow("orderId"));
        stage = cursor.getString(cursor.getColumnIndexOrThrow("stage"));
        category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        organizationId = cursor.getInt(cursor.getColumnIndexOrThrow("organizationId"));
        createdAt = cursor.getString(cursor.getColumnIndexOrThrow("createdAt"));
        modifiedAt = cursor.getString(cursor.getColumnIndexOrThrow("modifiedAt"));
    }

    /**
     * Parses one stage from its JSON text.
     */
    public static LeadStage getInstance(String json) {
        return new Gson().fromJson(json, LeadStage.class);
    }

    /**
     * The first stage of the given category, or null.
     */
    public static LeadStage findByCategory(List<LeadStage> stages, String category) {
        if (stages == null) return null;
        for (LeadStage leadStage : stages) {
            if (leadStage.category != null && leadStage.category.equals(category)) return leadStage;
        }
        return null;
    }

    /**
     * The stage with this id, or null.
     */
    public static LeadStage findByPrimaryId(List<LeadStage> stages, Integer id) {
        int index = indexOf(stages, id);
        return index < 0 ? null : stages.get(index);
    }

    /**
     * The position of the stage with this id, or -1.
     */
    public static int indexOf(List<LeadStage> stages, Integer id) {
        if (stages == null || id == null) return -1;
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i).id == id) return i;
        }
        return -1;
    }

    /**
     * Dates are left out, so the table's defaults apply to new rows.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("orderId", orderId);
        values.put("stage", stage == null ? "" : stage);
        values.put("category", category == null ? "" : category);
        values.put("status", status);
        values.put("organizationId", organizationId);
        if (createdAt != null) values.put("createdAt", createdAt);
        if (modifiedAt != null) values.put("modifiedAt", modifiedAt);
        return values;
    }

    @Override
    public String toString() {
        return stage == null ? "" : stage;
    }

    public int getId() {
        return id;
    }

    public String getStage() {
        return stage;
    }

    public String getCategory() {
        return category;
    }
}
