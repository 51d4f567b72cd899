package com.ralderio.evh.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.ralderio.evh.hellotodo.ToDo;
import com.ralderio.evh.hellotodo.TodoAlarmManager;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.model.VisitorWhatsappMsgStatus;
import com.ralderio.evh.model.WhatsAppLead;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite access for to-dos, visitors, ratings and WhatsApp data. Every method catches its own
 * exceptions, prints them, and returns an empty list, null, 0 or nothing instead of throwing.
 */
public class DBHandler extends SQLiteOpenHelper {

    private final Context mContext;

    public List<WhatsAppLead> getAllWhatsAppNotification() {
        List<WhatsAppLead> leadList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Newest first, by dateTime.
            Cursor cursor = db.query("whatsapp_notification", null, null, null, null, null, "dateTime DESC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    WhatsAppLead whatsappLead = new WhatsAppLead(cursor);
                    leadList.add(whatsappLead);
                }
                while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return leadList;
    }

    public WhatsAppLead getWhatsAppNotification(String title) {
        WhatsAppLead lead = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Several rows may share a title. Only the newest one is returned, or null if none
            // match.
            Cursor cursor = db.query("whatsapp_notification", null, "title=?", new String[]{title}, null, null, "dateTime DESC");
            if (cursor != null && cursor.moveToFirst()) {
                lead = new WhatsAppLead(cursor);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lead;
    }

    public String getLeadFollowupCommentDate(String selectedVisitorKey) {
        String comment_date = null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            if (selectedVisitorKey != null) {
                Cursor cursor = db.query("visitorwhatsappstatusTable", new String[]{"visitorcommentdate"}, "Visitorkey=?", new String[]{selectedVisitorKey}, null, null, null);
                // No ORDER BY is given, so "last" is whichever matching row SQLite returns last.
                if (cursor != null && cursor.moveToLast()) {
                    comment_date = cursor.getString(cursor.getColumnIndexOrThrow("visitorcommentdate"));
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comment_date;
    }

    public long addVistiorWhatsappMessageStatus(VisitorWhatsappMsgStatus visitorWhatsappMsgStatus) {
        try {
            ContentValues values = new ContentValues();
            values.put("Visitorkey", visitorWhatsappMsgStatus.getVisitorKey());
            values.put("visitormobileno", visitorWhatsappMsgStatus.getVisitorMobile());
            values.put("visitorwhatsappstatus", visitorWhatsappMsgStatus.getVisitorMsgStatus());
            values.put("visitorcommentdate", visitorWhatsappMsgStatus.getVisitorCommentDate());
            values.put("visitorsmsstatus", visitorWhatsappMsgStatus.getVisitorsms());
            SQLiteDatabase db = this.getWritableDatabase();
            // On a unique-key clash the old row is deleted and this one inserted in its place.
            // Returns the new row id, -1 if SQLite rejects it, or 0 if an exception was caught.
            return db.insertWithOnConflict("visitorwhatsappstatusTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Map<Integer, List<Integer>> getDuplicateVListByLeadScore(String fieldName) {
        Map<Integer, List<Integer>> map = new HashMap<>();
        try {
            // The bare id column comes from the row that supplies MAX(lead_score), because SQLite
            // takes bare columns from the min/max row when exactly one such aggregate is present.
            // So each key is the highest-scoring active visitor in a group with at least two rows
            // sharing a non-empty value. Example: ids 3, 7 and 9 share a value with scores 10, 40
            // and 20, which gives key 7 and list [3, 7, 9]. fieldName is spliced in as a column
            // name, so it must name a column of visitor.
            String sql = "SELECT id, COUNT(" + fieldName + ") AS cnt, GROUP_CONCAT(id) as dupId,MAX(lead_score) as leadScore FROM visitor " + "WHERE " + fieldName + " IS NOT null AND " + fieldName + " NOT LIKE '' AND status = 0 GROUP BY " + fieldName + " HAVING cnt>1 order by " + fieldName + ", lead_score DESC";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String dupId = cursor.getString(cursor.getColumnIndexOrThrow("dupId"));
                    List<Integer> list = new ArrayList<>();
                    // GROUP_CONCAT joins with commas by default and ids are integers, so every
                    // piece parses. The key's own id is always in its list.
                    for (String sId : dupId.split(",")) {
                        list.add(Integer.parseInt(sId));
                    }

                    map.put(id, list);
                }
                while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    public int syncedToDoCount() {
        int count = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("ToDo", new String[]{"COUNT(id)"}, "status=0", null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A COUNT query always returns one row, so 0 here comes from the data, not from an
                // empty cursor.
                count = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    public void syncSaveToDo(ToDo todo) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.query("ToDo", new String[]{"id"}, "todoId=" + todo.getTodoId(), null, null, null, "todoId DESC");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    todo.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    cursor.close();
                }
            }

            // status 1 means the server removed it, so the row is deleted by server id. setAlarm
            // below still runs in all three branches.
            if (todo.getStatus() == 1) {
                db.delete("ToDo", "todoId=" + todo.getTodoId(), null);
            } else if (todo.getId() > 0) {
                db.update("ToDo", todo.getContentValues(), "id = " + todo.getId(), null);
            } else {
                todo.setId(db.insert("ToDo", null, todo.getContentValues()));
            }

            TodoAlarmManager todoAlarmManager = new TodoAlarmManager(mContext);
            todoAlarmManager.setAlarm(todo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Long> syncPostToDos() {
        List<Long> toDos = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("ToDo", new String[]{"id"}, "status=0 AND todoId=0", null, null, null, "createdAt ASC", String.valueOf(100));
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        toDos.add(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toDos;
    }

    public List<Long> syncPutToDos() {
        List<Long> toDos = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Rows with a server id and local edits still pending. updateTodoId clears modified
            // once the server confirms.
            Cursor cursor = db.query("ToDo", new String[]{"id"}, "todoId!=0 AND modified=1", null, null, null, "modifiedAt ASC", String.valueOf(100));
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        toDos.add(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toDos;
    }

    public List<ToDo> getToDos(int toDoStatus, int visitorId, List<Integer> assignedTo, Integer skipCount) {
        List<ToDo> toDos = new ArrayList<>();
        try {
            StringBuilder selection = new StringBuilder();
            // The only values spliced into the selection are ints and user ids; free text goes
            // through selectionArgs.
            selection.append("status=0 AND toDoStatus=" + toDoStatus);
            if (visitorId > 0) {
                selection.append(" AND visitorId=" + visitorId);
            }

            // L1 and L2 users only see to-dos they created or that are assigned to them.
            if (Account.isL1User() || Account.isL2User()) {
                selection.append(" AND (createdBy=" + Account.getUserId() + " OR assignedTo=" + Account.getUserId() + ")");
            }

            if (assignedTo != null && assignedTo.size() > 0) {
                selection.append(" AND assignedTo IN (" + TextUtils.join(",", assignedTo) + ")");
            }

            // restrict by the due-date filter the user picked
            int todo_filter = SharedPref.getInt("todo_filter");
            switch (todo_filter) {
                case 1:
                    // Filter values: 1 today, 2 tomorrow, 3 yesterday, 4 the next seven days
                    // excluding today, 5 the past seven days excluding today. Any other value adds
                    // no date clause. 'localtime' compares calendar days in the device time zone.
                    selection.append(" AND date(dueDateTime,'localtime') == date('now','localtime')");
                    break;
                case 2:
                    selection.append(" AND date(dueDateTime,'localtime') == date('now','localtime','+1 days')");
                    break;
                case 3:
                    selection.append(" AND date(dueDateTime,'localtime') == date('now','localtime','-1 days')");
                    break;
                case 4:
                    selection.append(" AND date(dueDateTime,'localtime') between date('now','localtime','+1 days') and date('now','localtime','+7 days')");
                    break;
                case 5:
                    selection.append(" AND date(dueDateTime,'localtime') between date('now','localtime','-7 days') and date('now','localtime','-1 days')");
                    break;
            }

            String limit = null;
            if (skipCount != null) {
                // skipCount null returns every match. Otherwise one page of 50 starts after
                // skipCount rows.
                limit = skipCount + ",50";
            }
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("ToDo", null, selection.toString(), null, null, null, "dueDateTime ASC", limit);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        toDos.add(new ToDo().fromCursor(cursor));
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toDos;
    }

    public List<ToDo> findToDos(int toDoStatus, int visitorId,String keyword, Integer skipCount) {
        List<ToDo> toDos = new ArrayList<>();
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("status=0 AND toDoStatus=" + toDoStatus);
            if (visitorId > 0) {
                selection.append(" AND visitorId=" + visitorId);
            }

            if (Account.isL1User() || Account.isL2User()) {
                selection.append(" AND (createdBy=" + Account.getUserId() + " OR assignedTo=" + Account.getUserId() + ")");
            }

            String[] selectionArgs = null;
            if(keyword != null && keyword.length() > 0) {
                // The keyword is bound as a parameter and wrapped in %. Any % or _ it contains
                // still acts as a LIKE wildcard. NOCASE ignores ASCII case only.
                selection.append(" AND (toDoTask COLLATE NOCASE LIKE ?");
                selection.append(" OR firstName COLLATE NOCASE LIKE ?");
                selection.append(" OR lastName COLLATE NOCASE LIKE ?");
                selection.append(" OR visitorOrganizationName COLLATE NOCASE LIKE ?)");
                String pattern = "%" + keyword + "%";
                selectionArgs = new String[]{pattern, pattern, pattern, pattern};
            }

            String limit = null;
            if (skipCount != null) {
                limit = skipCount + ",50";
            }
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("ToDo", null, selection.toString(), selectionArgs, null, null, "dueDateTime ASC", limit);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        toDos.add(new ToDo().fromCursor(cursor));
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toDos;
    }

    public int getToDosCount(int toDoStatus, int visitorId, List<Integer> assignedTo, Integer skipCount) {
        int toDosCount = 0;
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("status=0 AND toDoStatus=" + toDoStatus);
            if (visitorId > 0) {
                selection.append(" AND visitorId=" + visitorId);
            }

            if (Account.isL1User() || Account.isL2User()) {
                selection.append(" AND (createdBy=" + Account.getUserId() + " OR assignedTo=" + Account.getUserId() + ")");
            }

            if (assignedTo != null && assignedTo.size() > 0) {
                selection.append(" AND assignedTo IN (" + TextUtils.join(",", assignedTo) + ")");
            }

            // restrict by the due-date filter the user picked
            int todo_filter = SharedPref.getInt("todo_filter");
            switch (todo_filter) {
                case 1:
                    selection.append(" AND date(dueDateTime,'localtime') == date('now','localtime')");
                    break;
                case 2:
                    selection.append(" AND date(dueDateTime,'localtime') == date('now','localtime','+1 days')");
                    break;
                case 3:
                    selection.append(" AND date(dueDateTime,'localtime') == date('now','localtime','-1 days')");
                    break;
                case 4:
                    selection.append(" AND date(dueDateTime,'localtime') between date('now','localtime','+1 days') and date('now','localtime','+7 days')");
                    break;
                case 5:
                    selection.append(" AND date(dueDateTime,'localtime') between date('now','localtime','-7 days') and date('now','localtime','-1 days')");
                    break;
            }

            String limit = null;
            if (skipCount != null) {
                limit = skipCount + ",50";
            }
            SQLiteDatabase db = this.getReadableDatabase();
            // The same page limit applies here, so the result is the size of one page, not the
            // full total. Example: 80 matches with skipCount 0 gives 50.
            Cursor cursor = db.query("ToDo", new String[]{"id"}, selection.toString(), null, null, null, null, limit);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    toDosCount = cursor.getCount();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toDosCount;
    }

    public ToDo getToDo(long todoLocalId) {
        ToDo todo = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("ToDo", null, "id=" + todoLocalId, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    todo = new ToDo().fromCursor(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todo;
    }

    public ToDo getToDoByServerId(long todoId) {
        ToDo todo = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("ToDo", null, "todoId=" + todoId, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    todo = new ToDo().fromCursor(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todo;
    }

    public void addToDo(ToDo todo) {
        try {
            todo.setCreatedAt(DateUtils.nowUtc());
            // On creation, modifiedAt and modifiedBy are copied from the created fields so both
            // pairs start equal.
            todo.setModifiedAt(todo.getCreatedAt());
            todo.setCreatedBy(Account.getUserId());
            todo.setModifiedBy(todo.getCreatedBy());
            SQLiteDatabase db = this.getWritableDatabase();
            // insert returns -1 on failure, and that value becomes the local id.
            long todoId = db.insert("ToDo", null, todo.getContentValues());
            todo.setId(todoId);

            TodoAlarmManager todoAlarmManager = new TodoAlarmManager(mContext);
            todoAlarmManager.setAlarm(todo);

            // The alarm is set before sync is queued, so a reminder exists even if the upload
            // never runs.
            HelloSyncWorker.syncPostToDo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateToDo(ToDo todo) {
        try {
            todo.setModified(1);
            todo.setModifiedAt(DateUtils.nowUtc());
            todo.setModifiedBy(Account.getUserId());
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = todo.getContentValues();
            // keep the stored server id when this to-do has not been synced yet
            if (todo.getTodoId() == 0) {
                cv.remove("todoId");
            }

            db.update("ToDo", cv, "id=" + todo.getId(), null);

            TodoAlarmManager todoAlarmManager = new TodoAlarmManager(mContext);
            todoAlarmManager.setAlarm(todo);

            HelloSyncWorker.syncPutToDo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void updateTodoId(long todoLocalId, long todoId) {

        try {
            ContentValues cv = new ContentValues();
            cv.put("todoId", todoId);
            // Clearing modified together with setting the server id keeps the row out of the next
            // PUT batch.
            cv.put("modified", 0);
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("ToDo", cv, "id = " + todoLocalId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ToDo> findOverlapToDos(ToDo todo) {
        List<ToDo> toDos = new ArrayList<>();
        try {

            // An overlap means another active, open to-do with exactly the same dueDateTime and
            // assignee. The id test keeps the to-do from matching itself.
            String selection = "status=0 AND toDoStatus=0 AND id != " + todo.getId() + " AND dueDateTime = ? AND assignedTo = ?";
            String[] selectionArgs = new String[]{String.valueOf(todo.getDueDateTime()), String.valueOf(todo.getAssignedTo())};
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("ToDo", null, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        toDos.add(new ToDo().fromCursor(cursor));
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toDos;
    }

    public int getToDosCount(String selection, String[] selectionArgs) {
        int toDosCount = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("ToDo", new String[]{"id"}, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    toDosCount = cursor.getCount();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toDosCount;
    }

    public long insertRating(com.ralderio.evh.model.RatingReview ratingReview) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            return db.insert("RatingTable", null, ratingReview.getContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<com.ralderio.evh.model.RatingReview> getRatingCount(String activityName) {
        List<com.ralderio.evh.model.RatingReview> ratingList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.query("RatingTable", null, "activityName=?", new String[]{activityName}, null, null, null);
            // Only the first matching row is read, so the list holds at most one entry.
            if (cursor != null && cursor.moveToFirst()) {
                ratingList.add(new com.ralderio.evh.model.RatingReview().fromCursor(cursor));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ratingList;
    }

    public List<com.ralderio.evh.model.RatingReview> getRatingDisplayDate() {
        List<com.ralderio.evh.model.RatingReview> statusList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.query("RatingTable", null, null, null, null, null, null);
            // Reads only the first row of the table, so the list holds at most one entry.
            if (cursor != null && cursor.moveToFirst()) {
                statusList.add(new com.ralderio.evh.model.RatingReview().fromCursor(cursor));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusList;
    }


    public long updateRatingCount(com.ralderio.evh.model.RatingReview ratingReview) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = ratingReview.getContentValues();
            // Returns the number of rows changed, which is 0 when no row has that activityName.
            return db.update("RatingTable", values, "activityName =?", new String[]{ratingReview.getActivityName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    public long updateRatingDisplayStatus(String displayStatus) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("diaplayDate", displayStatus);
            // No where clause, so every row in RatingTable gets the same value. The column is
            // named diaplayDate in the table.
            return db.update("RatingTable", values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    public List<Visitor> getAllUnSyncedVisitor(Integer eventId, Integer skipCount) {
        List<Visitor> visitorList = new ArrayList<>();
        try {
            // Unsynced means serverVisitorId IS NULL. The WHERE test on ev.status also drops
            // visitors whose eventId matches no event row, because NULL never equals 0.
            String selectQuery = "SELECT vis.*, ev.name as eventName, stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id LEFT JOIN leadstage stg ON stg.id=vis.stageId WHERE ev.status = 0 and vis.status = 0 and vis.serverVisitorId IS NULL";
            // eventId is unboxed here. A null value throws, and the catch returns an empty list.
            if (eventId > 0) {
                selectQuery += " and vis.eventId = " + eventId;
            }

            if (Account.isL1User()) {
                // L1 users see their own leads plus unassigned ones (gAssignTo = 0). L2 users see
                // only their own. Every other role sees all leads.
                selectQuery += " and (vis.gAssignTo =  " + Account.getUserId() + " or  vis.gAssignTo = 0 )";
            } else if (Account.isL2User()) {
                selectQuery += " and vis.gAssignTo =  " + Account.getUserId();
            }

            int user_lead_sort = SharedPref.getUserLeadSort();
            if (user_lead_sort == 1) {
                // Buckets run yesterday (A), today (B), tomorrow (C), later (D), older past dates
                // (E), then empty strings (F). Within a bucket, rows are ordered by nextFollow.
                selectQuery += "  ORDER BY  CASE WHEN nextFollow=='' or nextFollow==null THEN 'F' " +
                        "WHEN date(nextFollow,'localtime') == date('now','localtime','-1 days') THEN 'A' " +
                        "WHEN date(nextFollow,'localtime') == date('now','localtime')  THEN 'B' " +
                        "WHEN date(nextFollow,'localtime') == date('now','localtime','+1 days')  THEN 'C' " +
                        "WHEN date(nextFollow,'localtime') > date('now','localtime') THEN 'D' " +
                        "WHEN date(nextFollow,'localtime') < date('now','localtime') THEN 'E' " +
                        "END, nextFollow ASC ";
            } else if (user_lead_sort == 2) {
                selectQuery += " ORDER BY vis.stageId";
            } else if (user_lead_sort == 3) {
                selectQuery += " ORDER BY vis.lead_score DESC ";
            } else if (user_lead_sort == 4) {
                selectQuery += " ORDER BY vis.modifiedAt DESC ";
            } else if (user_lead_sort == 5 || user_lead_sort == 0) {
                selectQuery += " ORDER BY vis.Liv_createdAt DESC ";
            } else if (user_lead_sort == 6) {
                selectQuery += " ORDER BY vis.firstName";
            } else if (user_lead_sort == 7) {
                // Sorts High, Medium, Low, Not Relevant. Any other potential gives NULL, which
                // sorts last under DESC.
                selectQuery += " ORDER BY CASE vis.potential WHEN 'High' THEN 'D'\n" +
                        "         WHEN 'Medium' THEN 'C'\n" +
                        "         WHEN 'Low' THEN 'B' \n" +
                        "         WHEN 'Not Relevant' THEN 'A' END DESC ";
            } else if (user_lead_sort == 8) {
                // dealSize is cast so the text sorts by number, putting "1500" above "200".
                selectQuery += " ORDER BY CAST (vis.dealSize AS REAL) DESC ";
            }

            // add paging
            if (skipCount != null) {
                // LIMIT must stay after ORDER BY. "skip,50" is SQLite's offset,count form, so
                // skipCount 100 returns rows 101 to 150.
                selectQuery += " LIMIT " + skipCount + ",50";
            }
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Visitor visitor = new Visitor().fromCursor(cursor);
                    visitorList.add(visitor);
                }
                while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return visitorList;
    }
}
