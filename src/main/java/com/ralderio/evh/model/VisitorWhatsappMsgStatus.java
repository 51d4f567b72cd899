package com.ralderio.evh.model;

/**
 * One row of visitorwhatsappstatusTable: the WhatsApp or SMS message state of a lead, keyed by
 * the lead's local id as text.
 */
public class VisitorWhatsappMsgStatus {

    /**
     * Stored by name, so SENT is kept as the text "SENT".
     */
    public enum Status {
        POSTED, SENT
    }

    private final String visitorKey;
    private final String visitorMobile;
    private final String visitorMsgStatus;
    private final String visitorCommentDate;
    private final String visitorsms;

    public VisitorWhatsappMsgStatus(String visitorKey, String visitorMobile, String visitorMsgStatus,
                                    String visitorCommentDate, String visitorsms) {
        this.visitorKey = visitorKey;
        this.visitorMobile = visitorMobile;
        this.visitorMsgStatus = visitorMsgStatus;
        this.visitorCommentDate = visitorCommentDate;
        this.visitorsms = visitorsms;
    }

    public String getVisitorKey() {
        return visitorKey;
    }

    public String getVisitorMobile() {
        return visitorMobile;
    }

    public String getVisitorMsgStatus() {
        return visitorMsgStatus;
    }

    public String getVisitorCommentDate() {
        return visitorCommentDate;
    }

    public String getVisitorsms() {
        return visitorsms;
    }
}
