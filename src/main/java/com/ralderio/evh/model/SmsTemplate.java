/*
 * Moves a template between server JSON (getInstance), a local row (the Cursor constructor or
 * fromCursor) and ContentValues for writing. Every read passes the two media fields through
 * listText, so after getInstance or fromCursor they always hold valid JSON array text, at worst
 * "[]". getS3UrlList parses imageUri into a list of URLs, and getFileList maps each of those URLs,
 * in the same order, to a File in the templates folder. Since getFileList is built on
 * getS3UrlList, the two lists always have the same length.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ralderio.evh.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A WhatsApp/SMS message template, from the sms_template table or the server's JSON (keys are
 * the column names; the server's "id" is the serverId). imageUri holds the template's media as a
 * JSON array of S3 URLs; each is kept locally in the Templates folder under its file name. A
 * template prints as its name, which the picker's search matches.
 */
public class SmsTemplate implements Serializable {

    /**
     * The local row id (localId column). It stays null until set or read from a row.
     */
    private Integer id;
    /**
     * Null for a row whose serverId column is NULL. From JSON it is never null, because optInt
     * falls back to 0.
     */
    private Integer serverId;
    private String name;
    private String message;
    private int userId;
    private int status;
    private String createdAt;
    private String modifiedAt;
    private int usedCount;
    /**
     * Defaults to 1 here and in getInstance when the JSON has no shareStatus key.
     */
    private int shareStatus = 1;
    private int modifiedBy;
    /**
     * Both lists start as "[]", so a template built with a constructor still holds parseable array
     * text.
     */
    private String imageUri = "[]";
    private String jsonUriList = "[]";

    public SmsTemplate() {
    }

    public SmsTemplate(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public SmsTemplate(Cursor cursor) {
        fromCursor(cursor);
    }

    public static SmsTemplate getInstance(JSONObject json) {
        if (json == null) return null;
        SmsTemplate template = new SmsTemplate();
        // A "serverId" key takes precedence over "id". When neither key is present, optInt gives
        // 0.
        template.serverId = json.has("serverId") ? json.optInt("serverId") : json.optInt("id");
        template.name = json.isNull("name") ? null : json.optString("name");
        template.message = json.isNull("smsContent") ? null : json.optString("smsContent");
        template.userId = json.optInt("userId");
        template.status = json.optInt("status");
        template.createdAt = json.isNull("createdAt") ? null : json.optString("createdAt");
        template.modifiedAt = json.isNull("modifiedAt") ? null : json.optString("modifiedAt");
        template.usedCount = json.optInt("usedCount");
        template.shareStatus = json.optInt("shareStatus", 1);
        template.modifiedBy = json.optInt("modifiedBy");
        // Both list fields are normalized. A JSONArray such as ["a.jpg"] is kept as its text,
        // array text held in a string is reparsed, and a missing key or any other type becomes
        // "[]".
        template.imageUri = listText(json.opt("imageUri"));
        template.jsonUriList = listText(json.opt("jsonUriList"));
        return template;
    }

    /**
     * A JSON array, or text holding one, as array text; anything else gives "[]".
     */
    private static String listText(Object value) {
        if (value instanceof JSONArray) return value.toString();
        if (value instanceof String) {
            try {
                // Parsing and then re-serializing accepts only array text. For example, "abc" or
                // the object text "{}" throws JSONException and ends up as "[]".
                return new JSONArray((String) value).toString();
            } catch (JSONException e) {
                return "[]";
            }
        }
        // null reaches this line, from a missing JSON key or a NULL column value, as does any
        // value that is neither a JSONArray nor a String.
        return "[]";
    }

    public SmsTemplate fromCursor(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("localId"));
        int index = cursor.getColumnIndexOrThrow("serverId");
        // The isNull check keeps a NULL serverId as null. getInt alone would report it as 0.
        serverId = cursor.isNull(index) ? null : cursor.getInt(index);
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        message = cursor.getString(cursor.getColumnIndexOrThrow("smsContent"));
        userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        createdAt = cursor.getString(cursor.getColumnIndexOrThrow("createdAt"));
        modifiedAt = cursor.getString(cursor.getColumnIndexOrThrow("modifiedAt"));
        usedCount = cursor.getInt(cursor.getColumnIndexOrThrow("usedCount"));
        shareStatus = cursor.getInt(cursor.getColumnIndexOrThrow("shareStatus"));
        modifiedBy = cursor.getInt(cursor.getColumnIndexOrThrow("modifiedBy"));
        // Column text goes through listText too, so a NULL or malformed column still yields "[]".
        imageUri = listText(cursor.getString(cursor.getColumnIndexOrThrow("imageUri")));
        jsonUriList = listText(cursor.getString(cursor.getColumnIndexOrThrow("jsonUriList")));
        return this;
    }

    /**
     * The local id goes in only when set, so an insert lets SQLite number the row.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // A null or 0 id is left out, so an insert leaves the row number to SQLite.
        if (id != null && id > 0) values.put("localId", id);
        // A null serverId is put as SQL NULL, and fromCursor reads that back as null.
        values.put("serverId", serverId);
        values.put("name", name);
        values.put("smsContent", message);
        values.put("userId", userId);
        values.put("status", status);
        if (createdAt != null) values.put("createdAt", createdAt);
        if (modifiedAt != null) values.put("modifiedAt", modifiedAt);
        values.put("usedCount", usedCount);
        values.put("shareStatus", shareStatus);
        values.put("modifiedBy", modifiedBy);
        values.put("imageUri", imageUri);
        values.put("jsonUriList", jsonUriList);
        return values;
    }

    /**
     * The S3 URLs of the template's media; never null.
     */
    public List<String> getS3UrlList() {
        List<String> urls = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(imageUri == null ? "[]" : imageUri);
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i);
                // Empty entries are skipped, so a blank entry never turns into a file.
                if (url != null && !url.isEmpty()) urls.add(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urls;
    }

    /**
     * The local files the media download to, in the same order as getS3UrlList; never null.
     */
    public List<File> getFileList() {
        List<File> files = new ArrayList<>();
        for (String url : getS3UrlList()) {
            // The file is named after the URL's last path segment. For example,
            // ".../templates/promo.jpg" becomes the file promo.jpg in the templates folder.
            String fileName = Uri.parse(url).getLastPathSegment();
            files.add(new File(FileUtils.Folders.TEMPLATE, fileName == null ? url.replaceAll("[^A-Za-z0-9._-]", "_") : fileName));
        }
        return files;
    }

    @Override
    public String toString() {
        // A template without a name prints as "", never as "null".
        return name == null ? "" : name;
    }

    public Integer getId() {
        return id;
    }

    /**
     * The setter takes an int, so once an id is set it cannot be cleared back to null through this
     * method.
     */
    public void setId(int id) {
        this.id = id;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }
}
