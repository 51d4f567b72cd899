/*
 * Holds one activity or comment entry and moves it between three forms: a SQLite row (via the
 * column constants), a JSON object, and display text. fromJSON parses the server payload,
 * including a list of file links and five free-form parameter strings. For call entries with a
 * recording it also adds the second parameter as an extra link. getFormattedMessage then picks a
 * localized template by the transaction type and fills its #User and #Parameter placeholders. The
 * nested Link type carries one attachment's name, URL and thumbnail.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements DataModel<Comment> {

    /**
     * Table and column names are shared by fromCursor, getContentValues and toJSON. The
     * SerializedName keys on the fields below are a separate naming used only for JSON mapping.
     */
    public static final String _TABLE_NAME = "CommentsDetails";
    public static final String _ID = "Cid";
    public static final String _USERID = "userid";
    public static final String _VISITORID = "visitorid";
    public static final String _MESSAGE = "message";
    public static final String _USAGECOUNT = "usagecount";
    public static final String _LASTUSED = "lastused";

    @SerializedName("commentId")
    private Integer commentId;

    @SerializedName("visitorId")
    private Integer visitorId;

    @SerializedName("userId")
    private Integer commentUserID;

    /**
     * Accepts either key during annotation-based mapping. fromJSON applies its own fallback
     * between the two keys.
     */
    @SerializedName(value = "comment", alternate = "transMessage")
    private String comment = "";

    @SerializedName("userName")
    private String commentUsername = "";

    @SerializedName("date")
    private String createdAt = "";

    @SerializedName("transType")
    private String transType = "";

    /**
     * Starts as an empty list. fromJSON only appends to it, so parsing twice into one instance
     * keeps the earlier links as well.
     */
    @SerializedName("commentFiles")
    private List<Link> attachments = new ArrayList<>();

    @SerializedName("commentLat")
    private double commentLat = 0;

    @SerializedName("commentLong")
    private double commentLong = 0;

    @SerializedName("parameter1")
    private String param1 = "";

    @SerializedName("parameter2")
    private String param2 = "";

    @SerializedName("parameter3")
    private String param3 = "";

    @SerializedName("parameter4")
    private String param4 = "";

    @SerializedName("parameter5")
    private String param5 = "";


    /**
     * Filled only from the database row or the setter. fromJSON never reads it.
     */
    private int usageCount = 0;

    public Comment() {

    }

    /**
     * Parse errors are caught inside fromJSON, so construction does not fail on bad input. The
     * object may be only partly filled.
     */
    public Comment(JSONObject jsonObject) {
        fromJSON(jsonObject);
    }

    public List<Link> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Link> attachments) {
        this.attachments = attachments;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public Integer getCommentUserID() {
        return commentUserID;
    }

    public void setCommentUserID(Integer userId) {
        this.commentUserID = userId;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public Integer getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(Integer visitorId) {
        this.visitorId = visitorId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String message) {
        this.comment = message;
    }

    public String getCommentUsername() {
        return commentUsername;
    }

    public void setCommentUsername(String commentUsername) {
        this.commentUsername = commentUsername;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public double getCommentLat() {
        return commentLat;
    }

    public void setCommentLat(double commentLat) {
        this.commentLat = commentLat;
    }

    public double getCommentLong() {
        return commentLong;
    }

    public void setCommentLong(double commentLong) {
        this.commentLong = commentLong;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public String getParam4() {
        return param4;
    }

    public String getParam5() {
        return param5;
    }

    public void setParam5(String param5) {
        this.param5 = param5;
    }

    @Override
    public String toString() {
        return comment;
    }

    @Override
    public Comment fromCursor(Cursor cursor) {
        setCommentId(cursor.getInt(cursor.getColumnIndexOrThrow(_ID)));
        setCommentUserID(cursor.getInt(cursor.getColumnIndexOrThrow(_USERID)));
        setVisitorId(cursor.getInt(cursor.getColumnIndexOrThrow(_VISITORID)));
        setComment(cursor.getString(cursor.getColumnIndexOrThrow(_MESSAGE)));
        setUsageCount(cursor.getInt(cursor.getColumnIndexOrThrow(_USAGECOUNT)));
        setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow(_LASTUSED)));
        return this;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(_ID, getCommentId());
        values.put(_USERID, getCommentUserID());
        values.put(_VISITORID, getVisitorId());
        values.put(_MESSAGE, getComment());
        values.put(_USAGECOUNT, getUsageCount());
        values.put(_LASTUSED, getCreatedAt());
        return values;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put(_ID, getCommentId());
            object.put(_USERID, getCommentUserID());
            object.put(_VISITORID, getVisitorId());
            object.put(_MESSAGE, getComment());
            object.put(_USAGECOUNT, getUsageCount());
            object.put(_LASTUSED, getCreatedAt());
        } catch (Exception e) {
        }
        return object;
    }

    @Override
    public Comment fromJSON(JSONObject json) {
        try {


            setTransType(json.optString("transType", ""));
            // optInt yields 0 for a missing or non-numeric key, so absent ids become 0 rather than
            // null.
            setCommentId(json.optInt("commentId"));
            setVisitorId(json.optInt("visitorId"));
            setCommentUserID(json.optInt("userId"));
            // isNull is true for both an absent key and an explicit JSON null, and either case
            // becomes an empty string.
            setCommentUsername(json.isNull("userName") ? "" : json.optString("userName"));
            // The date is stored after conversion by DateUtils.utcToLocal. A null or absent date
            // skips the conversion and stays empty.
            setCreatedAt(json.isNull("date") ? "" : DateUtils.utcToLocal(json.optString("date")));
            setCommentLat(json.optDouble("commentLat", 0));
            setCommentLong(json.optDouble("commentLong", 0));
            // The five parameters follow the same null-to-empty rule, so getFormattedMessage can
            // rely on non-null strings after a successful parse.
            param1 = json.isNull("parameter1") ? "" : json.optString("parameter1", "");
            param2 = json.isNull("parameter2") ? "" : json.optString("parameter2", "");
            param3 = json.isNull("parameter3") ? "" : json.optString("parameter3", "");
            param4 = json.isNull("parameter4") ? "" : json.optString("parameter4", "");
            param5 = json.isNull("parameter5") ? "" : json.optString("parameter5", "");
            // Falls back to the transMessage key when comment is absent or empty. For example,
            // {"comment":"","transMessage":"hi"} gives "hi". If both are missing, optString
            // returns an empty string.
            comment = json.optString(json.optString("comment").isEmpty() ? "transMessage" : "comment");
            // An absent or null commentFiles gives an empty array, so the loop simply does
            // nothing.
            JSONArray link = json.isNull("commentFiles") ? new JSONArray() : json.optJSONArray("commentFiles");

            for (int i = 0; i < link.length(); i++) {
                JSONObject linkObject = link.optJSONObject(i);
                // Each element must be a JSON object. Otherwise linkObject is null, the call
                // throws, and parsing stops at the catch below.
                attachments.add(new Link(linkObject.optString("fileName"),
                        linkObject.optString("fileLink"),
                        linkObject.optString("thumbnail")));


            }

            //If call has record then parameter2 holds link..
            if ("LCALL".equalsIgnoreCase(transType) && !param2.isEmpty()) {
                // Added after the commentFiles entries, with an empty name and thumbnail, so that
                // link's toString is empty.
                attachments.add(new Link("", param2, ""));
            }


            return this;
        } catch (Exception e) {
            // The exception is only printed, and callers get the partly filled object.
            e.printStackTrace();

        }
        return this;
    }


    /**
     * Builds display text that may contain HTML tags such as font and br. Any type not listed
     * falls through with the raw comment as the template. transType must be non-null, because a
     * switch on a null String throws.
     */
    public String getFormattedMessage() {
        // Templates come from the resources for the language stored in SharedPref, not necessarily
        // the device locale.
        Resources resourcesLocale = LocaleUtils.getResourcesLocale(AppController.getInstance(), SharedPref.getLanguageId());
        String formattedString = getComment();

        // These are local copies, so the per-type rewrites below never change the stored
        // parameters.
        String parameter1 = getParam1() == null ? "" : getParam1();
        String parameter2 = getParam2() == null ? "" : getParam2();
        String parameter3 = getParam3() == null ? "" : getParam3();
        String parameter4 = getParam4() == null ? "" : getParam4();
        String parameter5 = getParam5() == null ? "" : getParam5();
        switch (getTransType()) {
            case "LLOC":
            case "LULOC":
                formattedString = resourcesLocale.getString(R.string.lock_unlock_activity_msg);
                parameter1 = "<font color='#1AB394'>" + parameter1 + "</font>";
                break;
            case "LMAIL":
                formattedString = resourcesLocale.getString(R.string.email_with_subject);
                // Maps IN to " received" and OUT to " sent", ignoring case; anything else becomes
                // empty. A non-empty subject is quoted, so param2 Offer becomes "Offer".
                parameter1 = parameter1.equalsIgnoreCase("IN") ? " received" : parameter1.equalsIgnoreCase("OUT") ? " sent" : "";
                parameter2 = parameter2.isEmpty() ? "" : "\"" + parameter2 + "\"";
                break;
            case "LSMS":
                formattedString = resourcesLocale.getString(R.string.contacted_via, " text message");
                parameter3 = "<font color='#1AB394'>" + parameter3 + "</font>";
                break;
            case "LMSG":
                formattedString = resourcesLocale.getString(R.string.sent_message_note);
                break;
            case "LNFU":
                formattedString = resourcesLocale.getString(R.string.set_as_dnf);
                break;
            case "LPGC":
                formattedString = resourcesLocale.getString(R.string.product_group_edit_info);
                parameter1 = "<font color='#1AB394'>" + parameter1 + "</font>";
                break;
            case "LCGC":
                formattedString = resourcesLocale.getString(R.string.customer_group_edit_info);
                parameter1 = "<font color='#1AB394'>" + parameter1 + "</font>";
                break;
            case "LMOD":
                formattedString = resourcesLocale.getString(R.string.lead_info_modified);
                break;
            case "LDEL":
                formattedString = resourcesLocale.getString(R.string.deleted_by);
                break;
            case "LCLR":
                formattedString = resourcesLocale.getString(R.string.assignments_cleared_log);
                break;
            case "LMEET":
                formattedString = resourcesLocale.getString(R.string.log_lmeet);
                parameter3 = "<font color='#1AB394'>" + parameter3 + "</font>";
                break;
            case "LFAV":
                formattedString = resourcesLocale.getString(R.string.lfav);
                break;
            case "LUFAV":
                formattedString = resourcesLocale.getString(R.string.lufav);
                break;
            case "HPOP":
                formattedString = resourcesLocale.getString(R.string.hellopage_opened);
                break;
            case "HPSH":
                formattedString = resourcesLocale.getString(R.string.hellopage_shared);
                break;
            case "GWAP":
                formattedString = resourcesLocale.getString(R.string.initiated_greeting_whatsapp);
                break;
            case "LML":
                formattedString = resourcesLocale.getString(R.string.lead_moved_from);
                break;
            case "LWAP":
                formattedString = resourcesLocale.getString(R.string.contacted_via, " WhatsApp");
                parameter3 = "<font color='#1AB394'>" + parameter3 + "</font>";
                break;
            case "LEML":
                formattedString = resourcesLocale.getString(R.string.contacted_via, " Email");
                parameter3 = "<font color='#1AB394'>" + parameter3 + "</font>";
                break;
            case "LNTC":
                formattedString = resourcesLocale.getString(R.string.notes_edit_info);
                parameter1 = "<font color='#1AB394'>" + parameter1 + "</font>";
                break;
            case "LFNT":
                formattedString = resourcesLocale.getString(R.string.followup_notes_trans);
                parameter1 = "<font color='#1AB394'>" + parameter1 + "</font>";
                break;
            case "LFUD":
                formattedString = resourcesLocale.getString(R.string.followup_date_set_to);
                // The UTC value is converted to local time and then formatted as dd-MMM-yyyy HH:mm
                // before it is substituted for #Parameter1.
                parameter1 = DateUtils.dateTimeFormatter(DateUtils.utcToLocal(parameter1), "dd-MMM-yyyy HH:mm");
                break;
            case "RFUD":
                formattedString = resourcesLocale.getString(R.string.reset_followup_note);
                parameter1 = DateUtils.dateTimeFormatter(DateUtils.utcToLocal(parameter1), "dd-MMM-yyyy HH:mm");
                break;
            case "LTGC":
                formattedString = resourcesLocale.getString(R.string.tags_edit_info);
                parameter1 = "<font color='#1AB394'>" + parameter1 + "</font>";
                break;
            case "LDLC":
                formattedString = resourcesLocale.getString(R.string.deal_size_edit_info);
                parameter1 = "<font color='#1AB394'>" + parameter1 + "</font>";
                break;
            case "LST":
                formattedString = resourcesLocale.getString(R.string.stage_set_to);
                break;
            case "LPC":
                formattedString = resourcesLocale.getString(R.string.potential_set_to);
                break;
            case "LCR":
                formattedString = resourcesLocale.getString(R.string.added_using);
                break;
            case "LASS":
                formattedString = resourcesLocale.getString(R.string.assigned_to_user);
                break;
            case "LRST":
                formattedString = resourcesLocale.getString(R.string.lrst);
                break;
            case "LAXL":
                formattedString = resourcesLocale.getString(R.string.added_using_option);
                break;
            case "QDC":
                formattedString = resourcesLocale.getString(R.string.qdc);
                break;
            case "QDU":
                formattedString = resourcesLocale.getString(R.string.qdu);
                break;
            case "QDD":
                formattedString = resourcesLocale.getString(R.string.qdd);
                break;
            case "IDC":
                formattedString = resourcesLocale.getString(R.string.idc);
                break;
            case "IDU":
                formattedString = resourcesLocale.getString(R.string.idu);
                break;
            case "IDD":
                formattedString = resourcesLocale.getString(R.string.idd);
                break;
            case "LCOM":
                // Uses the stored comment text as the template, wrapped in the same font tag used
                // for highlighted parameters elsewhere. Placeholders inside the comment are still
                // replaced below.
                formattedString = "<font color='#1AB394'>" + getComment() + "</font>";
                break;
            case "QDS":
            case "IDS":
                formattedString = resourcesLocale.getString(R.string.log_qds);
                break;
            case "TDDUE":
                formattedString = resourcesLocale.getString(R.string.tddue);
                // The task cases whose third parameter is a UTC timestamp format it the same way
                // as the follow-up date cases.
                parameter3 = DateUtils.dateTimeFormatter(DateUtils.utcToLocal(parameter3), "dd-MMM-yyyy HH:mm");
                break;
            case "TDDES":
                // Substitutes #Parameter1 here; the general replacement at the end then finds
                // nothing left for that placeholder.
                formattedString = resourcesLocale.getString(R.string.tddes).replace("#Parameter1", parameter1);
                break;
            case "TDASS":
                formattedString = resourcesLocale.getString(R.string.tdass);
                break;
            case "TDCRE":
                formattedString = resourcesLocale.getString(R.string.tdcre);
                parameter3 = DateUtils.dateTimeFormatter(DateUtils.utcToLocal(parameter3), "dd-MMM-yyyy HH:mm");
                break;
            case "TDOPN":
                formattedString = resourcesLocale.getString(R.string.tdopn);
                parameter3 = DateUtils.dateTimeFormatter(DateUtils.utcToLocal(parameter3), "dd-MMM-yyyy HH:mm");
                break;
            case "TDUPD":
                formattedString = resourcesLocale.getString(R.string.tdupd);
                parameter3 = DateUtils.dateTimeFormatter(DateUtils.utcToLocal(parameter3), "dd-MMM-yyyy HH:mm");
                break;
            case "TDCOM":
                formattedString = resourcesLocale.getString(R.string.tdcom);
                parameter3 = DateUtils.dateTimeFormatter(DateUtils.utcToLocal(parameter3), "dd-MMM-yyyy HH:mm");
                break;
            case "TDDEL":
                formattedString = resourcesLocale.getString(R.string.tddel);
                parameter3 = DateUtils.dateTimeFormatter(DateUtils.utcToLocal(parameter3), "dd-MMM-yyyy HH:mm");
                break;
            // Builds the text by hand instead of from a template. The first part is the call
            // direction label plus an optional duration, then a line break and the remaining
            // details.
            case "LCALL":

                String phoneCallType = "";

                // An unknown direction leaves the label empty, so the text may start with just the
                // duration or the break.
                if (parameter1.equalsIgnoreCase("IN")) {
                    phoneCallType = resourcesLocale.getString(R.string.incoming);
                } else if (parameter1.equalsIgnoreCase("OUT")) {
                    phoneCallType = resourcesLocale.getString(R.string.outgoing);
                } else if (parameter1.equalsIgnoreCase("MISSED")) {
                    phoneCallType = resourcesLocale.getString(R.string.missed_call);
                }


                // The duration is shown only when it is non-empty and not an all-zero "00:00" or
                // "00:00:00" string. For example, parameter4 "02:15" appends a space, the duration
                // label, a space and "02:15".
                phoneCallType = phoneCallType + (!parameter4.isEmpty() && !parameter4.equals("00:00") && !parameter4.equals("00:00:00") ?
                        " " + resourcesLocale.getString(R.string.duration) + " " + parameter4 : "");


                // Joins parameter5 and a highlighted parameter3 with " - " only when both are
                // non-empty. With parameter5 "A" and parameter3 empty, the result is just "A";
                // with both empty it is an empty string.
                formattedString = parameter5 + (!parameter5.isEmpty() && !parameter3.isEmpty() ? " - " : "") +
                        (!parameter3.isEmpty() ? "<font color='#1AB394'>" + parameter3 + "</font>" : "");


                // The br tag is added only when there are details, so a call with no details is
                // the direction label alone.
                formattedString = phoneCallType + (!formattedString.isEmpty() ? "<br>" + formattedString : formattedString);

                break;
        }

        // Placeholders are replaced in every branch, including the raw-comment default. A null
        // username becomes an empty string.
        return formattedString.replace("#User", getCommentUsername() == null ? "" : getCommentUsername())
                .replace("#Parameter1", parameter1)
                .replace("#Parameter2", parameter2)
                .replace("#Parameter3", parameter3)
                .replace("#Parameter4", parameter4)
                .replace("#Parameter5", parameter5);

    }


    /**
     * Serializable so attachments can travel along with the entry. The constructor takes the name,
     * link and thumbnail in that order.
     */
    public static class Link implements Serializable {

        @SerializedName("fileName")
        private String name;

        @SerializedName("fileLink")
        private String link;

        @SerializedName("thumbnail")
        private String thumbnail;


        public Link(String name, String link, String thumbnail) {
            this.name = name;
            this.link = link;
            this.thumbnail = thumbnail;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public String toString() {
            // Returns the file name, which can be empty for the call recording link.
            return name;
        }


    }


}
