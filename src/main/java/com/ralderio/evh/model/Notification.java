package com.ralderio.evh.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the notification history, parsed with Gson from visitor/visitorNotification (the
 * field names are the JSON keys). notificationStatus lists the user ids that have read it under
 * "read"; the server may send it as a JSON object or as text holding one.
 */
public class Notification {

    @SerializedName("notificationId")
    private int notificationId;
    @SerializedName("notificationType")
    private String notificationType;
    @SerializedName("transType")
    private String transType;
    @SerializedName("userName")
    private String userName;
    @SerializedName("date")
    private String date;
    @SerializedName("leadName")
    private String leadName;
    @SerializedName("leadOrgName")
    private String leadOrgName;
    @SerializedName("message")
    private String message;
    @SerializedName("notificationStatus")
    private JsonElement notificationStatus;
    @SerializedName("serverVisitorId")
    private int serverVisitorId;
    @SerializedName("parameter1")
    private String parameter1;
    @SerializedName("parameter2")
    private String parameter2;

    /**
     * The message as HTML for display: line breaks become &lt;br&gt;.
     */
    public String getFormattedMessage() {
        return message == null ? "" : message.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /**
     * The read status as JSON text, or null when none was sent.
     */
    public String getNotificationStatus() {
        if (notificationStatus == null || notificationStatus.isJsonNull()) return null;
        return notificationStatus.isJsonPrimitive() ? notificationStatus.getAsString() : notificationStatus.toString();
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getTransType() {
        return transType == null ? "" : transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getUserName() {
        return userName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLeadName() {
        return leadName;
    }

    public void setLeadName(String leadName) {
        this.leadName = leadName;
    }

    public String getLeadOrgName() {
        return leadOrgName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getServerVisitorId() {
        return serverVisitorId;
    }

    public String getParameter1() {
        return parameter1;
    }

    public void setParameter1(String parameter1) {
        this.parameter1 = parameter1;
    }

    public void setParameter2(String parameter2) {
        this.parameter2 = parameter2;
    }
}
