/*
 * Maps one rating row between an SQLite cursor, ContentValues for writes and a JSONObject, using
 * the column-name constants as keys. The from methods fill this instance in place and return it,
 * so a caller creates an object first and then populates it. A row holds an activity name (one of
 * ActivityNames), a count, a display-date string and a status flag (one of Status).
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingReview implements DataModel<RatingReview> {
    public static final String _TABLENAME = "RatingTable";

    public static final String _RATEID = "id";

    public static final String _ACTIVITY_NAME = "activityName";

    public static final String _COUNT = "count";

    public static final String _STATUS = "status";

    /**
     * The key string is spelled "diaplayDate", and fromCursor repeats that exact literal, so the
     * table column must use the same spelling or the lookup throws.
     */
    public static final String _DISPLAY_DATE = "diaplayDate";
    @Override
    public RatingReview fromCursor(Cursor cursor) {
        // Columns are found by literal names that mirror the constants. getColumnIndexOrThrow
        // throws IllegalArgumentException when the cursor lacks one, so the query must select all
        // five.
        rateId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        activityName =cursor.getString(cursor.getColumnIndexOrThrow("activityName"));
        count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
        displayDate = cursor.getString(cursor.getColumnIndexOrThrow("diaplayDate"));
        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        return this;
    }

    @Override
    public ContentValues getContentValues() {
        // rateId is not put here, so writes made through these values set only the other four
        // columns.
        ContentValues contentValues = new ContentValues();

        contentValues.put(_ACTIVITY_NAME, getActivityName());
        contentValues.put(_COUNT, getCount());
        contentValues.put(_DISPLAY_DATE, getDisplayDate());
        contentValues.put(_STATUS, getStatus());
        return contentValues;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jObj= new JSONObject();
        try {
            // Unlike getContentValues, the JSON form includes rateId.
            jObj.put(_RATEID, getRateId());
            jObj.put(_ACTIVITY_NAME, getActivityName());
            jObj.put(_COUNT, getCount());
            jObj.put(_DISPLAY_DATE, getDisplayDate());
            jObj.put(_STATUS, getStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    @Override
    public RatingReview fromJSON(JSONObject jsonObject) {
        // Missing keys fall back instead of failing: optInt gives 0 and optString gives an empty
        // string. A partial object therefore yields id 0 and status 0, which is NOTSHOWED.
        rateId=jsonObject.optInt(_RATEID);
        activityName=jsonObject.optString(_ACTIVITY_NAME);
        count=jsonObject.optInt(_COUNT);
        displayDate=jsonObject.optString(_DISPLAY_DATE);
        status=jsonObject.optInt(_STATUS);
        return this;
    }

    /**
     * These annotation types only hold constants, and their members are implicitly public static
     * final.
     */
    public @interface ActivityNames{
        String ADDLEAD="Addlead";
        String COMMENT="Comment";
        String FOLLOWUP="Followup";
    }

    public @interface Status{
        /**
         * The values are boxed Integers, 1 and 0, and they are unboxed when stored in the int
         * status field.
         */
        Integer SHOWED=1;
        Integer NOTSHOWED=0;
    }

    private String activityName;

    private int rateId;

    private int count;

    private int status;

    private String displayDate;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getRateId() {
        return rateId;
    }

    public void setRateId(int rateId) {
        this.rateId = rateId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    @Override
    public String toString() {
        // Returns only activityName, which is null until it is set.
        return activityName;
    }
}
