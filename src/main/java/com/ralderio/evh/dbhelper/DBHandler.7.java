package com.ralderio.evh.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import com.ralderio.evh.model.Comment;
import com.ralderio.evh.model.ContactItem;
import com.ralderio.evh.model.CustomerGroup;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.ProductInterest;
import com.ralderio.evh.model.QualifierTags;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.model.UBT;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.WhatsAppLead;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single SQLiteOpenHelper for the app's local tables. Almost every method catches and prints its
 * own exceptions, so failures come back as null, an empty list, 0 or -1 rather than being thrown;
 * deleteComment and updateCommentsCount are the exceptions.
 */
public class DBHandler extends SQLiteOpenHelper {


    // USER METHODS
    /*******************************************************************************/

    public User getUser(Integer user_key) {
        User user = null;
        // A null key returns null without touching the database, as does a key with no row.
        if (user_key == null) {
            return user;
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String WHERE = "user_key=?";
            Cursor cursor = db.query("table_users", null, WHERE, new String[]{String.valueOf(user_key)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                user = new User().fromCursor(cursor);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public void updateUser(User user) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The id is joined straight into the WHERE text, so it must be a plain number.
            db.update("table_users", user.getContentValues(),
                    "user_key = " + user.getId(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteUser(User user) {
        if (user == null) {
            return;
        }
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("table_users", "user_key=?", new String[]{String.valueOf(user.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************/

    // LEAD STAGE
    /*******************************************************************************/

    public long addOrUpdateLeadStage(LeadStage leadStage) {
        long id = 0;
        if (leadStage == null) {
            return id;
        }
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Looks up an existing row by id. If one is found it is updated and the number of rows
            // changed is returned. Otherwise a new row is inserted and its row id is returned, or
            // -1 if the insert fails. A null lead stage or an exception gives 0, so callers cannot
            // tell an update count from a new id.
            Cursor cursor = db.query(true, "leadstage", null, "id=?", new String[]{String.valueOf(leadStage.getId())}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return id = db.update("leadstage", leadStage.getContentValues(), "id=?",
                        new String[]{String.valueOf(leadStage.getId())});
            }
            return db.insert("leadstage", null, leadStage.getContentValues());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public List<LeadStage> getAllLeadStages() {
        List<LeadStage> list = new ArrayList<>();

        try {
            SQLiteDatabase db = getReadableDatabase();
            // Only stages with status 0 are listed, in orderId order.
            Cursor cursor = db.query("leadstage", null, "status=?", new String[]{String.valueOf(0)}, null,
                    null, "orderId");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    LeadStage visitor = new LeadStage(cursor);
                    list.add(visitor);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /*******************************************************************************/

    // ProductInterest
    /*******************************************************************************/

    public long addProductInterest(ProductInterest pInterest) {
        long id = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Returns the new row id, -1 if the insert fails, or 0 if an exception was thrown.
            id = db.insert("productinterest", null, pInterest.getContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public void updateProductInterest(ProductInterest pInterest) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.update("productinterest", pInterest.getContentValues(),
                    "id=?", new String[]{String.valueOf(pInterest.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deleteProductInterest(ProductInterest pInterest) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("productinterest", "id=?", new String[]{String.valueOf(pInterest.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<ProductInterest> getAllProductInterest(String... orderBy) {
        List<ProductInterest> list = new ArrayList<>();

        try {

            // Caller-supplied names are joined into the raw ORDER BY, so each must be a column
            // expression. For example, ("orderId", "name") sorts by "orderId,name"; with none
            // given, the sort is by name.
            String order_by = orderBy.length == 0 ? "name" : TextUtils.join(",", orderBy);

            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
            // Only rows with status 0 and demoStatus 1 are listed.
            String WHERE = "status=0 AND demoStatus=1";
            String[] ARGUMENT = null;
            String GROUP_BY = null;
            String HAVING = null;
            String LIMIT = null;
            Cursor cursor = db.query(true, "productinterest", COLUMNS, WHERE, ARGUMENT,
                    GROUP_BY, HAVING, order_by, LIMIT);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ProductInterest PInterest = new ProductInterest().fromCursor(cursor);
                    list.add(PInterest);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ProductInterest> getMostUsedProducts() {
        List<ProductInterest> list = new ArrayList<>();
        try {
            // The recursive split turns each visitor's comma list into one row per entry. The seed
            // appends a trailing comma, and each step takes the text before the first comma of the
            // trimmed rest and keeps what follows. For "A, B" the rows are "A" with rest " B,",
            // then "B" with rest "", where recursion stops. A NULL visitorServices gives a NULL
            // rest, so that visitor adds no entries.
            SQLiteDatabase db = this.getReadableDatabase();
            // splits the comma-separated visitor services and orders products by how often they occur
            Cursor cursor = db.rawQuery("WITH RECURSIVE split (productname, rest) AS ( " +
                    "SELECT '', visitorServices || ','  FROM visitor " +
                    "UNION ALL " +
                    "SELECT substr(trim(rest), 0, instr(trim(rest), ',')), substr(trim(rest), instr(trim(rest), ',')+1) FROM split WHERE rest <> '') " +
                    "SELECT *,count(productname) as PrdCount FROM productinterest " +
                    "LEFT JOIN split ON name= productname " +
                    "GROUP BY name " +
                    "ORDER BY PrdCount DESC, createdAt ASC", null);

            // The LEFT JOIN keeps products no visitor mentions, and count(productname) gives them
            // 0. GROUP BY name folds the joined copies back into one row per name. Ties in the
            // count go to the oldest createdAt. Unlike getAllProductInterest, rows of every status
            // are returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ProductInterest PInterest = new ProductInterest().fromCursor(cursor);
                    list.add(PInterest);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ProductInterest> findProductInterest(String name) {
        List<ProductInterest> list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
            // Case-insensitive exact match on the whole name, not a prefix search. NOCASE folds
            // ASCII letters only. Status is not filtered, so inactive entries are found too.
            String WHERE = "name COLLATE NOCASE =?";
            String[] ARGUMENT = {name};

            String GROUP_BY = null;
            String HAVING = null;
            String LIMIT = null;
            Cursor cursor = db.query(true, "productinterest", COLUMNS, WHERE, ARGUMENT, GROUP_BY, HAVING, "name COLLATE NOCASE ASC", LIMIT);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ProductInterest PInterest = new ProductInterest().fromCursor(cursor);
                    list.add(PInterest);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /*******************************************************************************/

    // CUSTOMER GROUP
    /*******************************************************************************/

    public long addCustomerCategory(CustomerGroup gp) {
        long id = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            id = db.insert("customerGroup", null, gp.getContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public void updateCustomerCategory(CustomerGroup gp) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("customerGroup", gp.getContentValues(),
                    "id=?", new String[]{String.valueOf(gp.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteCustomerCategory(CustomerGroup gp) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("customerGroup", "id=?",
                    new String[]{String.valueOf(gp.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<CustomerGroup> getAllCustomerGroup(String... orderBy) {
        List<CustomerGroup> list = new ArrayList<>();

        try {

            String order_by = orderBy.length == 0 ? "name" : TextUtils.join(",", orderBy);

            SQLiteDatabase db = getReadableDatabase();
            String[] COLUMNS = null;
            String WHERE = "status=0 AND demoStatus=1";
            String[] ARGUMENT = null;
            String GROUP_BY = null;
            String HAVING = null;
            String LIMIT = null;
            Cursor cursor = db.query(true, "customerGroup", COLUMNS, WHERE, ARGUMENT, GROUP_BY,
                    HAVING, order_by, LIMIT);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CustomerGroup cGroup = new CustomerGroup().fromCursor(cursor);
                    list.add(cGroup);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<CustomerGroup> getMostUsedCGroups() {
        List<CustomerGroup> list = new ArrayList<>();
        try {
            // Same split as getMostUsedProducts, applied to visitorCategory and matched against
            // customerGroup.name. Groups nobody uses come last with count 0, oldest first, and no
            // status filter applies.
            SQLiteDatabase db = this.getReadableDatabase();
            // splits the comma-separated visitor categories and orders groups by how often they occur
            Cursor cursor = db.rawQuery("WITH RECURSIVE split (cgroupname, rest) AS ( " +
                    "SELECT '', visitorCategory || ','  FROM visitor " +
                    "UNION ALL " +
                    "SELECT substr(trim(rest), 0, instr(trim(rest), ',')), substr(trim(rest), instr(trim(rest), ',')+1) FROM split WHERE rest <> '') " +
                    "SELECT *,count(cgroupname) as cgroupCount FROM customerGroup " +
                    "LEFT JOIN split ON cgroupname = name " +
                    "GROUP BY name  " +
                    "ORDER BY cgroupCount DESC, createdAt ASC", null);


            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CustomerGroup CGroup = new CustomerGroup().fromCursor(cursor);
                    list.add(CGroup);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<CustomerGroup> findCustomerGroup(String name) {
        List<CustomerGroup> list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
            // Case-insensitive exact match, used to find an existing group by name whatever its
            // status.
            String WHERE = "name COLLATE NOCASE =?";
            String[] ARGUMENT = {name};
            String GROUP_BY = null;
            String HAVING = null;
            String LIMIT = null;
            Cursor cursor = db.query(true, "customerGroup", COLUMNS, WHERE, ARGUMENT, GROUP_BY, HAVING, "name", LIMIT);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CustomerGroup Cgroup = new CustomerGroup().fromCursor(cursor);
                    list.add(Cgroup);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /*******************************************************************************/


    // TAGS
    /*******************************************************************************/

    public long addTags(QualifierTags tags) {
        long inserted = 0;
        try {


            SQLiteDatabase db = getWritableDatabase();
            // Returns the new row id, -1 if the insert fails.
            inserted = db.insert("QualifierTags", null, tags.getContentValues());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inserted;
    }

    public long updateTags(QualifierTags tags) {
        long rowsAffected = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Returns the number of rows changed; 0 means no row had this id.
            rowsAffected = db.update("QualifierTags", tags.getContentValues(),
                    "id=?", new String[]{String.valueOf(tags.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowsAffected;
    }


    public List<QualifierTags> getAllTags(String... orderBy) {
        List<QualifierTags> list = new ArrayList<>();
        try {

            // Unlike products and groups, tags are not filtered by status; every row is listed, by
            // tag unless an order is given.
            String order_by = orderBy.length == 0 ? "tag" : TextUtils.join(",", orderBy);

            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
            String WHERE = null;
            String[] ARGUMENT = null;
            String GROUP_BY = null;
            String HAVING = null;
            String LIMIT = null;
            Cursor cursor = db.query(true, "QualifierTags", COLUMNS, WHERE, ARGUMENT, GROUP_BY, HAVING, order_by, LIMIT);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    QualifierTags Tags = new QualifierTags().fromCursor(cursor);
                    list.add(Tags);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<QualifierTags> getMostUsedTags() {
        List<QualifierTags> list = new ArrayList<>();
        try {
            // Same split as getMostUsedProducts, applied to visitorTags and matched against
            // QualifierTags.tag. An entry counts only when it equals the tag text after trimming.
            SQLiteDatabase db = this.getReadableDatabase();

            // splits the comma-separated visitor tags and orders tags by how often they occur
            Cursor cursor = db.rawQuery("WITH RECURSIVE split (tagsname, rest) AS ( " +
                    "SELECT '', visitorTags || ','  FROM visitor " +
                    "UNION ALL " +
                    "SELECT substr(trim(rest), 0, instr(trim(rest), ',')), substr(trim(rest), instr(trim(rest), ',')+1) FROM split WHERE rest <> '') " +
                    "SELECT *,count(tagsname) as tagsCount FROM QualifierTags " +
                    "LEFT JOIN split ON tagsname = tag " +
                    "GROUP BY tag  " +
                    "ORDER BY tagsCount DESC, createdAt ASC", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    QualifierTags Tags = new QualifierTags().fromCursor(cursor);
                    list.add(Tags);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<QualifierTags> findTags(String msg) {
        List<QualifierTags> list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
            // Case-insensitive exact match on the tag text.
            String WHERE = "tag COLLATE NOCASE =?";
            String[] ARGUMENT = {msg};
            String GROUP_BY = null;
            String HAVING = null;
            String LIMIT = null;
            Cursor cursor = db.query(true, "QualifierTags", COLUMNS, WHERE, ARGUMENT, GROUP_BY, HAVING, "tag", LIMIT);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    QualifierTags Tags = new QualifierTags().fromCursor(cursor);
                    list.add(Tags);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public long deleteTags(QualifierTags tags) {
        long rowsAffected = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Returns the number of rows removed; 0 means no row had this id.
            rowsAffected = db.delete("QualifierTags", "id=?",
                    new String[]{String.valueOf(tags.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowsAffected;
    }

    public List<QualifierTags> getAllTagsByMostUsedOrder() {
        List<QualifierTags> list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Same query as getMostUsedTags, so both methods return the same order.
            String query = "WITH RECURSIVE split (tagsname, rest) AS ( " +
                    "SELECT '', visitorTags || ','  FROM visitor UNION ALL " +
                    "SELECT substr(trim(rest), 0, instr(trim(rest), ',')), substr(trim(rest), instr(trim(rest), ',')+1) FROM split " +
                    "WHERE rest <> '') " +
                    "SELECT *,count(tagsname) as tagsCount FROM QualifierTags " +
                    "LEFT JOIN split ON tagsname = tag " +
                    "GROUP BY tag  " +
                    "ORDER BY tagsCount DESC, createdAt ASC";
            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    QualifierTags Tags = new QualifierTags().fromCursor(cursor);
                    list.add(Tags);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /*******************************************************************************/


    // SMS TEMPLATE
    /*******************************************************************************/

    public long addOrUpdateSmsTemplate(SmsTemplate smsTemplate) {
        long id = 0;
        if (smsTemplate == null) {
            return id;
        }
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // When localId matches, the template is updated and the number of rows changed is
            // returned. Otherwise it is inserted, and the new row id, -1 on failure, is written
            // back into the template as its id.
            Cursor cursor = db.query(true, "sms_template", null, "localId=?", new String[]{String.valueOf(smsTemplate.getId())}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return id = db.update("sms_template", smsTemplate.getContentValues(), "localId=?",
                        new String[]{String.valueOf(smsTemplate.getId())});
            }

            if (TextUtils.isNotNull(smsTemplate.getCreatedAt())) {
                smsTemplate.setCreatedAt(DateUtils.nowUtc());
            }
            id = db.insert("sms_template", null, smsTemplate.getContentValues());
            smsTemplate.setId((int) id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    public long addOrUpdateSmsTemplate(int serverId, SmsTemplate smsTemplate) {
        long id = 0;
        if (smsTemplate == null) {
            return id;
        }
        try {
            smsTemplate.setServerId(serverId);
            SQLiteDatabase db = this.getWritableDatabase();
            String where = "serverId=? OR localId=?";
            // A row matching either the server id or the local id counts as existing. The first
            // matching row's localId is copied into the template, so only that row is updated,
            // even when a second row also matches.
            Cursor cursor = db.query(true, "sms_template", null, where,
                    new String[]{String.valueOf(smsTemplate.getServerId()), String.valueOf(smsTemplate.getId())}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                smsTemplate.setId(cursor.getInt(cursor.getColumnIndexOrThrow("localId")));
                cursor.close();
                // The localId read back above is the one targeted here, not the id the caller
                // passed in.
                return id = db.update("sms_template", smsTemplate.getContentValues(), "localId=" + smsTemplate.getId(), null);
            }
            id = db.insert("sms_template", null, smsTemplate.getContentValues());
            smsTemplate.setId((int) id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public SmsTemplate getSmsTemplateById(int id) {
        SmsTemplate smsTemplate = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
            // Templates whose status is not 0 are treated as absent and give null. If several rows
            // match, the last one read is returned.
            String WHERE = "localId=? AND status=0";
            String[] ARGUMENT = {String.valueOf(id)};
            String GROUP_BY = null;
            String HAVING = null;
            String ORDER_BY = null;
            Cursor cursor = db.query("sms_template", COLUMNS, WHERE, ARGUMENT, GROUP_BY, HAVING, ORDER_BY);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    smsTemplate = new SmsTemplate(cursor);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smsTemplate;
    }

    public long deleteSmsTemplate(SmsTemplate smsTemplate) {
        long rowsAffected = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            rowsAffected = db.delete("sms_template", "localId=?",
                    new String[]{String.valueOf(smsTemplate.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowsAffected;
    }


    /*******************************************************************************/

    // COMMENTS AUTO COMPLETE
    /*******************************************************************************/

    public long addComment(Comment cm) {
        long id = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = cm.getContentValues();
            // Returns the new Cid, -1 if the insert fails.
            id = db.insert("CommentsDetails", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public boolean deleteComment(Integer id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Not wrapped in try, so database errors reach the caller. A null id becomes "Cid=null",
        // which matches no row, so the result is false.
        return db.delete("CommentsDetails", "Cid=" + id, null) > 0;
    }

    public List<Comment> getAllComments() {
        List<Comment> cmList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The subquery groups by message and keeps one Cid per group. HAVING COUNT >= 1 holds
            // for every group, so this returns one row per distinct message.
            Cursor cursor = db.rawQuery("SELECT * FROM CommentsDetails WHERE " +
                    "Cid in (SELECT Cid FROM CommentsDetails GROUP BY message HAVING COUNT(message) >=1)", null);
            // Walks the cursor from last to first. The list is therefore the reverse of the order
            // SQLite returned, which no ORDER BY fixes.
            if (cursor != null && cursor.moveToLast()) {
                do {
                    Comment cm = new Comment().fromCursor(cursor);
                    cmList.add(cm);
                } while (cursor.moveToPrevious());
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmList;
    }

    public boolean updateCommentsCount(Integer id, int usage_count) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("usagecount", usage_count);
        // This stamp is what deleteUnusedRecord compares against its 29-day cutoff.
        values.put("lastused", DateUtils.today());
        return db.update("CommentsDetails", values, "Cid=" + id, null) > 0;

    }

    public void deleteUnusedRecord() {
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            // lastused is compared as text against date(), which yields 'YYYY-MM-DD', so the
            // cutoff only works if lastused is stored in that form. Nothing is deleted while the
            // table holds 49 rows or fewer. Once it holds 50 or more, every stale row goes at
            // once: with 60 rows and 20 stale, all 20 are removed, leaving 40.
            String last_used = "lastused <= date('now','-29 day') and (select count(*) from CommentsDetails)>49";
            db.delete("CommentsDetails", last_used, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************/

    // UBT records
    /*******************************************************************************/

    public void addUBT(final int transId) {
        // AsyncTask.execute runs on the shared serial executor, so addUBT calls are applied one at
        // a time in call order. The method returns before the row is written.
        AsyncTask.execute(() -> {
            try {
                UBT ubt = new UBT(transId);

                SQLiteDatabase db = getWritableDatabase();
                // One row per date and transaction id. A repeat call reloads the stored row, adds
                // 1 to its count and sets status 1 so getAllUBT2Sync picks it up again.
                Cursor cursor = db.query("ubt", null, "date=? and trns_master_Id=?",
                        new String[]{ubt.getDate(), String.valueOf(ubt.getTransId())}, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    ubt.fromCursor(cursor);
                    cursor.close();

                    ubt.setCount(ubt.getCount() + 1);
                    ubt.setStatus(1);
                    db.update("ubt", ubt.getContentValues(), "date=? and trns_master_Id=?",
                            new String[]{ubt.getDate(), String.valueOf(ubt.getTransId())});
                    return;
                }
                // First occurrence for this date and id; the row holds whatever values the UBT
                // constructor set.
                db.insert("ubt", null, ubt.getContentValues());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    public List<UBT> getAllUBT2Sync() {
        List<UBT> ubtList = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();

            // Status 1 marks rows counted since their last sync; setUBTsynced resets them to 0.
            Cursor cursor = db.query("ubt", null, "status=?", new String[]{String.valueOf(1)}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The 0 passed in is replaced by the stored values when fromCursor reads the
                    // row.
                    ubtList.add(new UBT(0).fromCursor(cursor));
                } while (cursor.moveToNext());
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ubtList;
    }

    public void setUBTsynced(UBT ubt) {
        try {
            // Writes every field of ubt, not only status, to the row matched by date and
            // transaction id.
            ubt.setStatus(0);
            SQLiteDatabase db = getWritableDatabase();

            db.update("ubt", ubt.getContentValues(), "date=? and trns_master_Id=?",
                    new String[]{ubt.getDate(), String.valueOf(ubt.getTransId())});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************/

    // IGNORED CALLS
    /*******************************************************************************/

    public void addIgnoreCall(ContactItem ig) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.insert("ignored_calls", null, ig.getContentValues());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteIgnoreCall(String number) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String WHERE = "number=?";
            String[] ARGUMENT = {number};

            // Removes every row stored with this exact number string.
            db.delete("ignored_calls", WHERE, ARGUMENT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ContactItem> getAllIgnoreCall() {
        List<ContactItem> CIList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
            String WHERE = null;
            String[] ARGUMENT = null;
            String GROUP_BY = null;
            String HAVING = null;

            String ORDER_BY = "name COLLATE NOCASE ASC";
            Cursor cursor = db.query("ignored_calls", COLUMNS, WHERE, ARGUMENT, GROUP_BY, HAVING, ORDER_BY);
            // The query sorts by name ascending, but the walk starts at the last row. For names
            // "Ann" and "Bob" the list comes back as Bob, Ann.
            if (cursor != null && cursor.moveToLast()) {
                do {
                    ContactItem ig = new ContactItem().fromCursor(cursor);
                    CIList.add(ig);
                } while (cursor.moveToPrevious());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CIList;
    }

    public boolean isIgnoreCall(String number) {
        boolean is_ignore = false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = {"number"};
            String WHERE = "number=?";
            String[] ARGUMENT = {number};

            String GROUP_BY = null;
            String HAVING = null;
            String ORDER_BY = null;
            String LIMIT = "1";

            // LIMIT 1 is enough because only presence matters. The number must match the stored
            // text exactly, so different formatting of the same number is not found.
            Cursor cursor = db.query(true, "ignored_calls", COLUMNS, WHERE, ARGUMENT, GROUP_BY, HAVING, ORDER_BY, LIMIT);
            if (cursor != null && cursor.getCount() > 0) {
                is_ignore = true;
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_ignore;
    }
    /*******************************************************************************/

    // WHATSAPP NOTIFICATION
    /*******************************************************************************/

    public void addWhatsAppNotification(WhatsAppLead wa) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.insert("whatsapp_notification", null, wa.getContentValues());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteWhatsAppNotification(String title) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Removes every notification sharing this title.
            db.delete("whatsapp_notification", "title=?", new String[]{title});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************/
}
