package com.ralderio.evh.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.util.Log;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.CustomerGroup;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.ProductInterest;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;


/**
 * Helper over the events, sms_template, visitor and leadstage tables. A row with status=0 counts
 * as live. Each method catches its own exceptions, prints them and returns its default value (0,
 * false, null or an empty list), so callers never see a database error.
 */
public class DBHandler extends SQLiteOpenHelper {

    final private Context mContext;

    /**
     * 0 is returned when no local event has this server id or the query fails.
     */
    public int getLocalEventIdForServerEventId(Integer serverEventId) {
        int localEventId = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("events",
                    new String[]{"id"},
                    "serverEventId=" + serverEventId, null,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                localEventId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localEventId;
    }

    /**
     * Returns true only when the query succeeds and finds no row. A failed query gives false.
     */
    private boolean isNewEventOnSync(SQLiteDatabase sqLiteDatabase, Integer serverEventId){
        boolean isNewEvent = false;
        try {
            Cursor cursor = sqLiteDatabase.query("events",
                    new String[]{"COUNT(id)"},
                    "serverEventId=" + serverEventId, null,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isNewEvent = cursor.getInt(0) ==0;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNewEvent;
    }


    private boolean isEventAlreadyExistsWithSameGlobalId(SQLiteDatabase sqLiteDatabase, String globalId){
        boolean isEventExists = false;
        try {
            Cursor cursor = sqLiteDatabase.query("events",
                    new String[]{"COUNT(id)"},
                    "eventGlobalId=?", new String[]{globalId},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int rowCount = cursor.getInt(0);
                if(rowCount>0){
                    isEventExists = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEventExists;
    }


    /**
     * With no orderBy the list is sorted by name. Several values are joined with commas, so
     * ("status", "name") becomes "status,name". Only live events are returned.
     */
    public List<Event> getAllEvents(String... orderBy) {
        List<Event> mEvents = new ArrayList<>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            orderBy = orderBy.length == 0 ? new String[]{"name"} : orderBy;
            Cursor cursor = db.query("events", null,
                    "status=0", null, null, null, TextUtils.join(",", orderBy));

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Event event = new Event().fromCursor(cursor);
                    mEvents.add(event);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mEvents;
    }
    /**
     * Returns templates that are live and are either shared (shareStatus=0) or owned by userId.
     */
    public List<SmsTemplate> getAllSmsTemplate(int userId, String... orderBy) {
        List<SmsTemplate> mTmplst = new ArrayList<>();

        try {

            SQLiteDatabase db = this.getReadableDatabase();
            orderBy = orderBy.length == 0 ? new String[]{"name"} : orderBy;
            Cursor cursor = db.query("sms_template", null,
                     "(shareStatus=0 OR userId=" + userId + ") AND status=0",
                    null, null, null,
                    TextUtils.join(",", orderBy));

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SmsTemplate smsTemplate = new SmsTemplate().fromCursor(cursor);
                    mTmplst.add(smsTemplate);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mTmplst;
    }

    /**
     * The text in where must be a complete condition, because " AND status=0" is appended to it.
     * For example, "userId=5" becomes "userId=5 AND status=0".
     */
    public List<SmsTemplate> getSmsTemplateFilter(String where, String... orderBy) {
        List<SmsTemplate> mTmplst = new ArrayList<>();

        try {

            SQLiteDatabase db = this.getReadableDatabase();
            orderBy = orderBy.length == 0 ? new String[]{"name"} : orderBy;
            Cursor cursor = db.query("sms_template", null, where
                            + " AND status=0",
                    null, null, null,
                    TextUtils.join(",", orderBy));

            if (cursor.moveToFirst()) {
                do {
                    SmsTemplate smsTemplate = new SmsTemplate().fromCursor(cursor);
                    mTmplst.add(smsTemplate);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mTmplst;
    }

    public int getEventsCount() {
        int eventCnt = 0;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("events",
                    new String[]{"COUNT(id)"},
                     "status=0", null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                eventCnt = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventCnt;
    }

    /**
     * eventId must not be null: comparing it with 0 unboxes it before the try. An id of 0 returns
     * false without a query.
     */
    public boolean isEventActive(Integer eventId) {
        if (eventId == 0) return false;
        boolean isActive = false;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("events",
                    new String[]{"status"},
                    "id=" + eventId, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                isActive = status == 0;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return isActive;
    }

    /**
     * Starts from Event.allEvent(). A null or 0 id, or no matching row, returns that object
     * unchanged.
     */
    public Event getEvent(Integer eventId) {
        Event mEvent = Event.allEvent();
        if (eventId == null || eventId==0) return mEvent;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("events", null, "id = " + eventId, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                mEvent.fromCursor(cursor);
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mEvent;
    }
    /**
     * Product interest names come first, in their own order, then the services split from visitor
     * rows. LinkedHashSet keeps first-seen order and drops repeats. For example, interests A, B
     * and a row "B, C" give [A, B, C]. StringTokenizer skips empty tokens, so "A,,B" yields A and
     * B.
     */
    public List<String> getEventServices(Integer eventId) {
        Set<String> mServices = new LinkedHashSet<>();
        for (ProductInterest interest : getAllProductInterest()){
            mServices.add(interest.getName());
        }
        try {
            String query = "SELECT DISTINCT visitorServices FROM visitor WHERE "
                    + "status=0 AND visitorServices IS NOT NULL AND visitorServices NOT LIKE '' ";
             // An eventId of 0 means visitors of all events.
             query = eventId == 0 ? query :query.concat(" AND eventId = "+eventId);
             query = query.concat(" ORDER BY createdAt DESC");
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String services = cursor.getString(cursor.getColumnIndexOrThrow("visitorServices"));
                    if(services != null) {
                        StringTokenizer stringTokenizer = new StringTokenizer(services,",");
                        while (stringTokenizer.hasMoreTokens()){
                            mServices.add(stringTokenizer.nextToken().trim());
                        }
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>(mServices);
    }


    /**
     * Built the same way as getEventServices, with customer group names first, then visitor
     * categories.
     */
    public List<String> getEventCategories(Integer eventId) {
        Set<String> mCat = new LinkedHashSet<>();
        for (CustomerGroup customerGroup: getAllCustomerGroup()){
            mCat.add(customerGroup.getName());
        }
        try {
            String query = "SELECT DISTINCT visitorCategory FROM visitor WHERE "
                    + "status=0 AND visitorCategory IS NOT NULL AND visitorCategory NOT LIKE '' ";
            query = eventId == 0 ? query :query.concat(" AND eventId = "+eventId);
            query = query.concat(" ORDER BY createdAt DESC");
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String categories = cursor.getString(cursor.getColumnIndexOrThrow("visitorCategory"));
                    if(categories != null) {
                        StringTokenizer stringTokenizer = new StringTokenizer(categories,",");
                        while (stringTokenizer.hasMoreTokens()){
                            mCat.add(stringTokenizer.nextToken().trim());
                        }
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>(mCat);
    }

    /**
     * Counts live visitors with a deal size above 0.
     */
    public int getVisitorCountForDealSize() {
        int visitorCtn = 0;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String where = "status=0 AND dealSize>0";
            Cursor cursor = db.query("visitor",
                    new String[]{"COUNT(id)"},
                    where, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                visitorCtn = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return visitorCtn;
    }

    /**
     * The text in where is appended right after "status=0 ", so it must start with AND, for
     * example " AND vis.eventId=3".
     */
    public int sumOfDealSize(String where) {
        int sum = 0;

        try {
            String query = "SELECT SUM(vis.dealSize) FROM visitor vis " +
                    "WHERE status=0 "+where;

             SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                sum = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sum;
    }

    /**
     * Uses LEFT JOINs, so a visitor with no event or stage is still returned, with those columns
     * null. Returns null when no visitor has this id.
     */
    public Visitor getVisitor(Integer visitorId) {
        Visitor mVisitor = null;
        try {
            String query = "SELECT vis.*, ev.serverEventId AS serverVisitorEventId, ev.name AS eventName "
                        + ",stg.stage FROM visitor vis " +
                    "LEFT JOIN events ev ON vis.eventId = ev.id " +
                    " LEFT JOIN leadstage stg ON stg.id=vis.stageId " +
                        " WHERE vis.id = " + visitorId;

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                mVisitor = new Visitor().fromCursor(cursor);
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mVisitor;
    }

    /**
     * Returns null when no visitor has this local id.
     */
    public Integer getServerVisitorId(Integer localVisitorId) {
        Integer serverVisitorId = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("visitor",
                    new String[]{"serverVisitorId"},
                    "id=" + localVisitorId, null, null, null, null, "1");

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                serverVisitorId = cursor.getInt(cursor.getColumnIndexOrThrow("serverVisitorId"));
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return serverVisitorId;
    }

    /**
     * The global id joins the device's ANDROID_ID, the current time in milliseconds and a random
     * number, so ids from different devices or moments differ. SQLiteDatabase.insert returns -1
     * when the insert fails, and that value is returned as it is. 0 is returned only when an
     * exception is thrown.
     */
    public long addVisitor(Visitor visitor) {
        long rowId = 0;
        try {
            visitor.setGlobalId(Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID)+System.currentTimeMillis()+TextUtils.getRandomNumber());
            visitor.setCreatedDate(DateUtils.nowUtc());
            Integer serverEventId = visitor.getServerEventId();
            // A missing or 0 server event id is looked up from the local event id before the row
            // is built, so the stored row carries it.
            if (serverEventId == null || serverEventId == 0) {
                serverEventId = getServerEventIdForLocalEventId(visitor.getEventId());
                visitor.setServerEventId(serverEventId);
            }
            ContentValues contentValues = visitor.getContentValues();
            SQLiteDatabase db = this.getWritableDatabase();
            rowId = db.insert("visitor", null, contentValues);

            // The id is set before the sync is scheduled and the reminder is set, so both see the
            // new row id.
            visitor.setId((int)rowId);
            HelloSyncWorker.syncPostVisitor();
            setReminder(visitor);
        } catch (Exception ex) {
            ex.printStackTrace();
            rowId = 0;
        }
        return rowId;
    }

    /**
     * Same insert as addVisitor, but it neither schedules a sync nor sets a reminder.
     */
    public long addVisitorBulk(Visitor visitor) {
        long rowId = 0;
        try {
            visitor.setGlobalId(Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID)+System.currentTimeMillis()+TextUtils.getRandomNumber());
            visitor.setCreatedDate(DateUtils.nowUtc());
            Integer serverEventId = visitor.getServerEventId();
            if (serverEventId == null || serverEventId == 0) {
                serverEventId = getServerEventIdForLocalEventId(visitor.getEventId());
                visitor.setServerEventId(serverEventId);
            }
            ContentValues contentValues = visitor.getContentValues();
            SQLiteDatabase db = this.getWritableDatabase();
            rowId = db.insert("visitor", null, contentValues);

            visitor.setId((int)rowId);
        } catch (Exception ex) {
            ex.printStackTrace();
            rowId = 0;
        }
        return rowId;
    }

    /**
     * Setting modified=1 is what puts the row into getUpdatedVisitorIdsToSendToServer.
     */
    public void updateVisitor(Visitor visitor) {
        try {
            visitor.setModifiedDate(DateUtils.nowUtc());
            visitor.setModified(1);
            ContentValues contentValues = visitor.getContentValues();
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("visitor", contentValues, "id = "+visitor.getId(), null);
            setReminder(visitor);
            HelloSyncWorker.syncPutVisitor();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Once serverVisitorId is set, the row no longer matches the "serverVisitorId is null" filter
     * of getVisitorIdsToSendToServer.
     */
    void updateServerVisitorId(Integer localVisitorId, Integer serverVisitorId) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("serverVisitorId", serverVisitorId);
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("visitor", contentValues, "id = " + localVisitorId, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the modified flag by server id, which takes the row out of the updated list.
     */
    void updateVisitorModifiedFlag(Integer serverVisitorId) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("modified", 0);
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("visitor", contentValues, "serverVisitorId = "+serverVisitorId, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts every live visitor, whether or not it has a serverVisitorId.
     */
    public int syncedVisitorCount() {
        int visitorCnt = 0;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("visitor",
                    new String[]{"COUNT(id)"},
                    "status=0", null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                visitorCnt = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return visitorCnt;
    }

    /**
     * Merges one visitor row received from the server into the local table. The local row is found
     * by server id or by global id, so a visitor created here can be matched even before its
     * server id is stored.
     */
    public void syncVisitorData(Visitor serverVisitor) {
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            if(serverVisitor.getStatus()==1){ // status 1: delete the local copy
                sqLiteDatabase.delete("visitor", "serverVisitorId=?",
                        new String[]{String.valueOf(serverVisitor.getServerVisitorId())});
            }else {
                Cursor cursor = sqLiteDatabase.query("visitor", null,
                        "serverVisitorId=? OR visitorGlobalId=?",
                        new String[]{serverVisitor.getServerVisitorId().toString(), serverVisitor.getGlobalId()}, null, null,
                        "serverVisitorId DESC");
                Visitor localVisitor = null;
                if (cursor != null && cursor.moveToFirst()) {
                    localVisitor = new Visitor().fromCursor(cursor);
                    cursor.close();
                }
                if (localVisitor != null) {
                    // The local id, WhatsApp number and alarm id are taken from the local row, so
                    // the server copy does not overwrite them.
                    serverVisitor.setId(localVisitor.getId());
                    // keep the local event id only when both refer to the same server event
                    serverVisitor.setEventId(serverVisitor.getServerEventId().equals(localVisitor.getServerEventId())?
                            localVisitor.getEventId():null);
                    serverVisitor.setWhatsAppNo(localVisitor.getWhatsAppNo());
                    serverVisitor.setLeadAlarmId(localVisitor.getLeadAlarmId());
                }
                // Resolve the local event through the server event id when the local event id
                // could not be kept.
                if (serverVisitor.getEventId() == null) {
                    Cursor cursor1 = sqLiteDatabase.query("events",
                            new String[]{"id"},
                            "serverEventId=?", new String[]{String.valueOf(serverVisitor.getServerEventId())},
                            null, null, null, null);
                    if (cursor1 != null && cursor1.moveToFirst()) {
                        int evntId = cursor1.getInt(cursor1.getColumnIndexOrThrow("id"));
                        serverVisitor.setEventId(evntId);
                        cursor1.close();
                    }
                }
                ContentValues contentValues = serverVisitor.getContentValues();
                // When no local event has this server event id, the visitor is skipped and logged
                // rather than stored without an event.
                if (serverVisitor.getEventId() == null) {
                    Log.d("DBHandler", "Visitor not added, not yet synced serverEventId: "+serverVisitor.getServerEventId());
                    return;
                }
                if (localVisitor == null) {
                    long rowId = sqLiteDatabase.insert("visitor", null, contentValues);
                    serverVisitor.setId((int)rowId);
                    // The reminder is set after setId, so it sees the new row id.
                    setReminder(serverVisitor);
                } else {
                    sqLiteDatabase.update("visitor", contentValues, "serverVisitorId = " + serverVisitor.getServerVisitorId(), null);
                    setReminder(serverVisitor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * New visitors to post are live, have no server id, and belong to a live event that already
     * has a server id. The WHERE tests on ev turn the LEFT JOIN into an inner one, so visitors
     * without an event are left out. The oldest modifiedAt comes first, at most 100 per call.
     */
    public List<Integer> getVisitorIdsToSendToServer() {
        List<Integer> visitorIds = new ArrayList<>();
        try {
            String query = "SELECT distinct(vis.id)" +
                    " FROM visitor vis " +
                    "LEFT JOIN events ev ON vis.eventId = ev.id " +
                    "WHERE " +
                    "ev.status = 0 and " +
                    "ev.serverEventId is not null  and " +
                    "vis.status = 0 and " +
                    "vis.serverVisitorId is null " +
                    "order by vis.modifiedAt,vis.id " +
                    " limit 100";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Integer visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    visitorIds.add(visitorId);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return visitorIds;
    }

    /**
     * Edited visitors that already have a server id, with no limit. There is no vis.status test,
     * so rows with any status are included.
     */
    public List<Integer> getUpdatedVisitorIdsToSendToServer() {
        List<Integer> visitorIds = new ArrayList<>();
        try {
            String query = "SELECT distinct(vis.id)" +
                    " FROM visitor vis " +
                    "LEFT JOIN events ev ON vis.eventId = ev.id " +
                    "WHERE " +
                    "ev.status = 0 and " +
                    "ev.serverEventId is not null  and " +
                    "vis.modified = 1 and " +
                    "vis.serverVisitorId is not null " +
                    "order by vis.modifiedAt,vis.id";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Integer visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    visitorIds.add(visitorId);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            Log.d("DBHandler", "Exception happened getting visitors-2-send-to-server", e);
        }
        return visitorIds;
    }

    /**
     * A null or empty where adds nothing. Otherwise it is appended after the mobile test and must
     * start with AND.
     */
    public List<Visitor> getDuplicateVisitorByMobile(String vMobile, String where) {
        List<Visitor> mVisitor = new ArrayList<>();

        try {
            String query = "SELECT vis.*,ev.name as eventName,stg.stage FROM visitor vis " +
                    "LEFT JOIN events ev ON vis.eventId = ev.id " +
                    " LEFT JOIN leadstage stg ON stg.id=vis.stageId" +
                    " WHERE ev.status = 0" +
                    " and vis.status = 0 ";

            query =query+" AND mobile = ?";
            query = query.concat(!TextUtils.isNotNull(where)? "" : where);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(vMobile)});
            Log.d("Visitorbymobile",query);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Visitor visitor = new Visitor().fromCursor(cursor);
                    mVisitor.add(visitor);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mVisitor;
    }


    /**
     * Same rules for where as getDuplicateVisitorByMobile, matching on email instead.
     */
    public List<Visitor> getDuplicateVisitorByEmail(String vEmail, String where) {
        List<Visitor> mVisitor = new ArrayList<>();

        try {
            String query = "SELECT vis.*,ev.name as eventName, stg.stage FROM visitor vis " +
                    "LEFT JOIN events ev ON vis.eventId = ev.id " +
                    " LEFT JOIN leadstage stg ON stg.id=vis.stageId " +
                    " WHERE  ev.status = 0" +
                    " and vis.status = 0 ";

            query =query+" AND email = ?";
            query = query.concat(!TextUtils.isNotNull(where)? "" : where);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(vEmail)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Visitor visitor = new Visitor().fromCursor(cursor);
                    mVisitor.add(visitor);
                } while (cursor.moveToNext());
                cursor.close();
            }
            Log.d("VistorByemail",query);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mVisitor;
    }

    /**
     * When both values are given, a row matching either one is returned. When only one is given,
     * only that one is tested. When neither is given, the condition and args stay empty, and every
     * live visitor in a live event is returned.
     */
    public List<Visitor> getDuplicateVisitorByEmailMobile(String vEmail,String vMobile) {
        List<Visitor> mVisitor = new ArrayList<>();

        try {
            String condition ="";
            String[] args = null;
            if(TextUtils.isNotNull(vEmail) &&TextUtils.isNotNull(vMobile)) {
                condition = " AND (email = ? or mobile = ?) ";
                args = new String[]{vEmail, vMobile};
            }else if(TextUtils.isNotNull(vEmail)){
                condition = " AND email = ? ";
                args = new String[]{vEmail};
            }else if(TextUtils.isNotNull(vMobile)){
                condition = " AND mobile = ? ";
                args = new String[]{vMobile};
            }
            String query = "SELECT vis.*,ev.name as eventName, stg.stage FROM visitor vis " +
                    "LEFT JOIN events ev ON vis.eventId = ev.id " +
                    " LEFT JOIN leadstage stg ON stg.id=vis.stageId" +
                    " WHERE  ev.status = 0" +
                    " and vis.status = 0 "
                            +condition;
            Log.d("Getstringmobile",query);

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(query, args);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Visitor visitor = new Visitor().fromCursor(cursor);
                    mVisitor.add(visitor);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mVisitor;
    }


}
