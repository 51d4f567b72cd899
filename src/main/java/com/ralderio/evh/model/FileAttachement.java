package com.ralderio.evh.model;

import org.json.JSONObject;

/**
 * A file attached to a lead through a comment, one entry of a comment's commentFiles. The
 * attachment list fills the sender and comment text from the comment itself. fileType picks the
 * row kind: 0 a day header, 1 audio, 2 image, 3 any other file.
 */
public class FileAttachement {

    private int fileId;
    private String fileName;
    private String s3Url;
    private String uploadTime;
    private String comment;
    private int byUserId;
    private String byUserName;
    private int fileType;

    /**
     * Keys as the server sends them in commentFiles: fileName, fileLink (the S3 URL), the comment
     * id ("commentId", or "id") used to delete it, and the upload time ("createdAt", or "date").
     */
    public FileAttachement fromJSON(JSONObject json) {
        if (json == null) return this;
        fileId = json.optInt("commentId", json.optInt("id"));
        fileName = json.isNull("fileName") ? null : json.optString("fileName");
        s3Url = json.isNull("fileLink") ? null : json.optString("fileLink");
        String time = json.isNull("createdAt") ? null : json.optString("createdAt", null);
        if (time == null) time = json.isNull("date") ? null : json.optString("date", null);
        uploadTime = time;
        return this;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getS3Url() {
        return s3Url;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getByUserId() {
        return byUserId;
    }

    public void setByUserId(int byUserId) {
        this.byUserId = byUserId;
    }

    public String getByUserName() {
        return byUserName;
    }

    public void setByUserName(String byUserName) {
        this.byUserName = byUserName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
