package com.ralderio.evh.hellotodo;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderio.evh.model.DataModel;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ToDo  implements DataModel<ToDo> {

    /**
     * Name of the table whose columns are the constants below.
     */
    public static final String  _TABLE_NAME         =   "ToDo";

    public static final String  _ID                 =   "id";
    public static final String  _TODO_ID            =   "todoId";
    public static final String  _VISITOR_ID         =   "visitorId";
    public static final String  _ASSIGN_TO          =   "assignedTo";
    public static final String  _ASSIGN_TO_PRE      =   "assignedToPre";
    public static final String  _DUE_DATE           =   "dueDateTime";
    public static final String  _REMINDER_DATE      =   "reminderDateTime";
    public static final String  _REPEAT_MODE        =   "repeatFrequency";
    public static final String  _GROUP              =   "toDoGroup";
    public static final String  _TITLE              =   "title";
    public static final String  _TASK               =   "toDoTask";
    public static final String  _FIRST_NAME         =   "firstName";
    public static final String  _LAST_NAME          =   "lastName";
    public static final String  _ORGANIZATION_NAME  =   "visitorOrganizationName";
    public static final String  _TODO_STATUS        =   "toDoStatus";
    public static final String  _DONE_BY            =   "doneBy";
    public static final String  _DONE_AT            =   "doneAt";
    public static final String  _CREATED_BY         =   "createdBy";
    public static final String  _CREATED_AT         =   "createdAt";
    public static final String  _MODIFIED_BY        =   "modifiedBy";
    public static final String  _MODIFIED_AT        =   "modifiedAt";
    public static final String  _MODIFIED           =   "modified";
    public static final String  _STATUS             =   "status";
    public static final String  _DONE_PERCENT       =   "donePercent";
    public static final String  _FIELD1             =   "field1";
    public static final String  _FIELD2             =   "field2";
    public static final String  _FIELD3             =   "field3";
    public static final String  _FIELD4             =   "field4";
    public static final String  _FIELD5             =   "field5";

    public static final int     STATUS_TODO         =   0;
    public static final int     STATUS_DONE         =   1;

    @SerializedName("id")
    private long   todoId;
    /**
     * Local row key, read from the "id" column; transient, so Gson leaves it out of toJSON and
     * never fills it.
     */
    private transient long id;
    @SerializedName("visitorId")
    private int    visitorId;
    @SerializedName("assignedTo")
    private int    assignedTo;
    @SerializedName("assignedToPre")
    private int    assignedToPre;
    @SerializedName("dueDateTime")
    private String dueDateTime = "";
    @SerializedName("reminderDateTime")
    private String reminderDateTime = "";
    @SerializedName("repeatFrequency")
    private int    repeatFrequency;
    @SerializedName("toDoGroup")
    private String toDoGroup = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("toDoTask")
    private String toDoTask = "";
    @SerializedName("firstName")
    private String firstName = "";
    @SerializedName("lastName")
    private String lastName = "";
    @SerializedName("visitorOrganizationName")
    private String organizationName = "";
    @SerializedName("toDoStatus")
    private int    toDoStatus = 0;
    @SerializedName("doneBy")
    private int    doneBy;
    @SerializedName("doneAt")
    private String doneAt = "";
    @SerializedName("createdBy")
    private int    createdBy;
    @SerializedName("createdAt")
    private String createdAt = "";
    @SerializedName("modifiedBy")
    private int    modifiedBy;
    @SerializedName("modifiedAt")
    private String modifiedAt = "";
    /**
     * Kept only locally: it is transient, so it is absent from JSON, but fromCursor reads it and
     * getContentValues writes it, and fromJSON resets it to 0.
     */
    private transient int    modified;
    @SerializedName("status")
    private int    status;
    @SerializedName("donePercent")
    private double donePercent;
    /**
     * Unlike the other strings, field1 to field5 start as null rather than "", so their getters
     * return null until fromJSON or fromCursor replace a null with "". Gson skips null fields by
     * default, so toJSON omits them while they are null.
     */
    @SerializedName("field1")
    private String field1;
    @SerializedName("field2")
    private String field2;
    @SerializedName("field3")
    private String field3;
    @SerializedName("field4")
    private String field4;
    @SerializedName("field5")
    private String field5;

    public ToDo(){}

    /**
     * Sets only visitorId; the other ints start at 0 and most strings at "".
     */
    public ToDo(int visitorId){
        this.visitorId = visitorId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
    public long getTodoId() {
        return todoId;
    }

    public void setTodoId(long todoId) {
        this.todoId = todoId;
    }

    public int getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }

    public int getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(int assignedTo) {
        this.assignedTo = assignedTo;
    }

    public int getAssignedToPre() {
        return assignedToPre;
    }

    public void setAssignedToPre(int assignedToPre) {
        this.assignedToPre = assignedToPre;
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(String dueDateTime) {
        this.dueDateTime = dueDateTime;
    }

    public String getReminderDateTime() {
        return reminderDateTime;
    }

    public void setReminderDateTime(String reminderDateTime) {
        this.reminderDateTime = reminderDateTime;
    }

    public int getRepeatFrequency() {
        return repeatFrequency;
    }

    public void setRepeatFrequency(int repeatFrequency) {
        this.repeatFrequency = repeatFrequency;
    }

    public String getToDoGroup() {
        return toDoGroup;
    }

    public void setToDoGroup(String toDoGroup) {
        this.toDoGroup = toDoGroup;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToDoTask() {
        return toDoTask;
    }

    public void setToDoTask(String toDoTask) {
        this.toDoTask = toDoTask;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public int getToDoStatus() {
        return toDoStatus;
    }

    public void setToDoStatus(int toDoStatus) {
        this.toDoStatus = toDoStatus;
    }

    public int getDoneBy() {
        return doneBy;
    }

    public void setDoneBy(int doneBy) {
        this.doneBy = doneBy;
    }

    public String getDoneAt() {
        return doneAt;
    }

    public void setDoneAt(String doneAt) {
        this.doneAt = doneAt;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(int modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getModified() {
        return modified;
    }

    public void setModified(int modified) {
        this.modified = modified;
    }

    /**
     * The text form is the task text alone, which is "" by default, so a record with no task
     * prints as an empty string.
     */
    @Override
    public String toString() {
        return toDoTask;
    }

    public double getDonePercent() {
        return donePercent;
    }

    public void setDonePercent(double donePercent) {
        this.donePercent = donePercent;
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField3() {
        return field3;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    public String getField4() {
        return field4;
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    public String getField5() {
        return field5;
    }

    public void setField5(String field5) {
        this.field5 = field5;
    }

    @Override
    public ToDo fromJSON(JSONObject json) {
        try {
            this.todoId             =   json.has(_TODO_ID) ? json.getInt(_TODO_ID) : json.getInt(_ID);
            // If this or any later getInt throws, the catch below stops the parse. Fields assigned
            // before the failure keep their new values, and the rest keep whatever the instance
            // already held.
            this.visitorId          =   json.getInt(_VISITOR_ID);
            this.assignedTo         =   json.getInt(_ASSIGN_TO);
            this.assignedToPre      =   json.getInt(_ASSIGN_TO_PRE);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // stores "" and the field never becomes null here.
            this.dueDateTime        =   json.isNull(_DUE_DATE) ? "" : json.optString(_DUE_DATE);
            this.reminderDateTime   =   json.isNull(_REMINDER_DATE) ? "" : json.optString(_REMINDER_DATE);
            this.repeatFrequency    =   json.getInt(_REPEAT_MODE);
            this.toDoGroup          =   json.isNull(_GROUP) ? "" : json.optString(_GROUP);
            this.toDoTask           =   json.isNull(_TASK) ? "" : json.optString(_TASK);
            this.firstName          =   json.isNull(_FIRST_NAME) ? "" : json.optString(_FIRST_NAME);
            this.lastName           =   json.isNull(_LAST_NAME) ? "" : json.optString(_LAST_NAME);
            this.organizationName   =   json.isNull(_ORGANIZATION_NAME) ? "" : json.optString(_ORGANIZATION_NAME);
            this.toDoStatus         =   json.getInt(_TODO_STATUS);
            this.status             =   json.getInt(_STATUS);
            this.doneBy             =   json.getInt(_DONE_BY);
            this.doneAt             =   json.isNull(_DONE_AT) ?   "" : json.optString(_DONE_AT);
            this.createdBy          =   json.getInt(_CREATED_BY);
            this.createdAt          =   json.isNull(_CREATED_AT) ?   "" : json.optString(_CREATED_AT);
            this.modifiedBy         =   json.getInt(_MODIFIED_BY);
            this.modifiedAt         =   json.isNull(_MODIFIED_AT) ? "" : json.optString(_MODIFIED_AT);
            // optDouble with a default gives 0, not NaN, when the key is missing or not numeric.
            this.donePercent        =   json.optDouble(_DONE_PERCENT, 0);
            this.field1             =   json.isNull(_FIELD1) ? "" : json.optString(_FIELD1);
            this.field2             =   json.isNull(_FIELD2) ? "" : json.optString(_FIELD2);
            this.field3             =   json.isNull(_FIELD3) ? "" : json.optString(_FIELD3);
            this.field4             =   json.isNull(_FIELD4) ? "" : json.optString(_FIELD4);
            this.field5             =   json.isNull(_FIELD5) ? "" : json.optString(_FIELD5);

            // A record from JSON is treated as fresh: its local row key and its modified value
            // both go back to 0. As a result, getContentValues will omit id for it unless setId is
            // called first.
            this.modified           =   0;
            this.id                 =   0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public JSONObject toJSON() {
        try{
            // Gson renders the object to a JSON string, which is then parsed again into a
            // JSONObject.
            return new JSONObject(new Gson().toJson(this));
        }
        catch (Exception e) {
            // Any failure in rendering or reparsing yields an empty object rather than an
            // exception.
            return new JSONObject();
        }
    }

    @Override
    public ToDo fromCursor(Cursor c) {
        try {

            // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a
            // column, so every column named here has to be part of the query's projection.
            id                      =   c.getLong(    c.getColumnIndexOrThrow(_ID));
            todoId                  =   c.getLong(    c.getColumnIndexOrThrow(_TODO_ID));
            visitorId               =   c.getInt(     c.getColumnIndexOrThrow(_VISITOR_ID));
            assignedTo              =   c.getInt(     c.getColumnIndexOrThrow(_ASSIGN_TO));
            assignedToPre           =   c.getInt(     c.getColumnIndexOrThrow(_ASSIGN_TO_PRE));
            // Text columns are checked with isNull first, so SQL NULL becomes "" and never null.
            // Integer and double columns are read directly.
            dueDateTime             =   c.isNull(     c.getColumnIndexOrThrow(_DUE_DATE)) ?          "" : c.getString(c.getColumnIndexOrThrow(_DUE_DATE));
            reminderDateTime        =   c.isNull(     c.getColumnIndexOrThrow(_REMINDER_DATE)) ?     "" : c.getString(c.getColumnIndexOrThrow(_REMINDER_DATE));
            repeatFrequency         =   c.getInt(     c.getColumnIndexOrThrow(_REPEAT_MODE));
            toDoGroup               =   c.isNull(     c.getColumnIndexOrThrow(_GROUP)) ?             "" : c.getString(c.getColumnIndexOrThrow(_GROUP));
            toDoTask                =   c.isNull(     c.getColumnIndexOrThrow(_TASK)) ?              "" : c.getString(c.getColumnIndexOrThrow(_TASK));
            firstName               =   c.isNull(     c.getColumnIndexOrThrow(_FIRST_NAME)) ?        "" : c.getString(c.getColumnIndexOrThrow(_FIRST_NAME));
            lastName                =   c.isNull(     c.getColumnIndexOrThrow(_LAST_NAME)) ?         "" : c.getString(c.getColumnIndexOrThrow(_LAST_NAME));
            organizationName        =   c.isNull(     c.getColumnIndexOrThrow(_ORGANIZATION_NAME)) ? "" : c.getString(c.getColumnIndexOrThrow(_ORGANIZATION_NAME));
            toDoStatus              =   c.getInt(     c.getColumnIndexOrThrow(_TODO_STATUS));
            status                  =   c.getInt(     c.getColumnIndexOrThrow(_STATUS));
            doneBy                  =   c.getInt(     c.getColumnIndexOrThrow(_DONE_BY));
            doneAt                  =   c.isNull(     c.getColumnIndexOrThrow(_DONE_AT)) ?   "" :   c.getString(c.getColumnIndexOrThrow(_DONE_AT));
            createdBy               =   c.getInt(     c.getColumnIndexOrThrow(_CREATED_BY));
            createdAt               =   c.isNull(     c.getColumnIndexOrThrow(_CREATED_AT)) ?   "" :   c.getString(c.getColumnIndexOrThrow(_CREATED_AT));
            modifiedBy              =   c.getInt(     c.getColumnIndexOrThrow(_MODIFIED_BY));
            modifiedAt              =   c.isNull(     c.getColumnIndexOrThrow(_MODIFIED_AT)) ?  "" :   c.getString(c.getColumnIndexOrThrow(_MODIFIED_AT));
            // modified comes only from the local row; this is the one place it gets a value other
            // than through setModified or the reset in fromJSON.
            modified                =   c.getInt(     c.getColumnIndexOrThrow(_MODIFIED));
            donePercent             =   c.getDouble(  c.getColumnIndexOrThrow(_DONE_PERCENT));
            field1                  =   c.isNull(     c.getColumnIndexOrThrow(_FIELD1)) ? "" :       c.getString(c.getColumnIndexOrThrow(_FIELD1));
            field2                  =   c.isNull(     c.getColumnIndexOrThrow(_FIELD2)) ? "" :       c.getString(c.getColumnIndexOrThrow(_FIELD2));
            field3                  =   c.isNull(     c.getColumnIndexOrThrow(_FIELD3)) ? "" :       c.getString(c.getColumnIndexOrThrow(_FIELD3));
            field4                  =   c.isNull(     c.getColumnIndexOrThrow(_FIELD4)) ? "" :       c.getString(c.getColumnIndexOrThrow(_FIELD4));
            field5                  =   c.isNull(     c.getColumnIndexOrThrow(_FIELD5)) ? "" :       c.getString(c.getColumnIndexOrThrow(_FIELD5));
            title                   =   c.isNull(     c.getColumnIndexOrThrow(_TITLE)) ? "" :        c.getString(c.getColumnIndexOrThrow(_TITLE));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  this;
    }



    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // An id of 0, the default and the value fromJSON sets, means no local row key, so the key
        // is left out entirely. A nonzero id is written, so the values address that existing row.
        if(getId()!=0)
            values.put(_ID, getId());

        values.put(_TODO_ID, getTodoId());
        values.put(_VISITOR_ID, getVisitorId());
        values.put(_ASSIGN_TO, getAssignedTo());
        values.put(_ASSIGN_TO_PRE, getAssignedToPre());
        values.put(_DUE_DATE, getDueDateTime());
        values.put(_REMINDER_DATE, getReminderDateTime());
        values.put(_REPEAT_MODE, getRepeatFrequency());
        values.put(_GROUP, getToDoGroup());
        values.put(_TITLE, getTitle());
        values.put(_TASK, getToDoTask());
        values.put(_FIRST_NAME, getFirstName());
        values.put(_LAST_NAME, getLastName());
        values.put(_ORGANIZATION_NAME, getOrganizationName());
        values.put(_TODO_STATUS, getToDoStatus());
        values.put(_DONE_BY, getDoneBy());
        values.put(_DONE_AT, getDoneAt());
        values.put(_CREATED_BY, getCreatedBy());
        values.put(_CREATED_AT, getCreatedAt());
        values.put(_MODIFIED_BY, getModifiedBy());
        values.put(_MODIFIED_AT, getModifiedAt());
        // modified is written to the row even though it never appears in JSON, so local state
        // survives a save and reload through fromCursor.
        values.put(_MODIFIED, getModified());
        values.put(_STATUS, getStatus());
        // donePercent is stored as a Double, matching the getDouble read in fromCursor.
        values.put(_DONE_PERCENT, getDonePercent());
        // field1 to field5 may still be null if neither fromJSON nor fromCursor has run;
        // ContentValues accepts a null String, which is written as SQL NULL.
        values.put(_FIELD1, getField1());
        values.put(_FIELD2, getField2());
        values.put(_FIELD3, getField3());
        values.put(_FIELD4, getField4());
        values.put(_FIELD5, getField5());

        return values;
    }

}
