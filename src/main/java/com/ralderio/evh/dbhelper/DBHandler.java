/*
 * Owns the app's local SQLite database through one shared SQLiteOpenHelper. It builds and migrates
 * the schema, then offers insert, query, update and delete methods for events, visitors, users,
 * lead stages, product interests, customer groups, tags, message templates, comments, usage
 * counters, ignored calls, WhatsApp notifications, to-dos and ratings. Rows made on the device
 * keep a local id and a NULL or zero server id until updateServerEventId, updateServerVisitorId or
 * updateTodoId records one, and the ...ToSendToServer and syncPost... methods list the rows still
 * waiting. Local edits set modified to 1, and server records enter through syncEventData,
 * syncVisitorData and syncSaveToDo, which match on server id or global id. Most list queries keep
 * rows with status 0, narrow visitors and to-dos by the current Account's level and page fifty
 * rows at a time, while most methods catch exceptions, print them and return an empty, zero or
 * null result.
 */
package com.ralderio.evh.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.ralderio.evh.AppController;
import com.ralderio.evh.alarm.AlarmReminder;
import com.ralderio.evh.googlecalendar.GoogleCalendar;
import com.ralderio.evh.hellotodo.ToDo;
import com.ralderio.evh.hellotodo.TodoAlarmManager;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.Comment;
import com.ralderio.evh.model.ContactItem;
import com.ralderio.evh.model.CustomerGroup;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.ProductInterest;
import com.ralderio.evh.model.QualifierTags;
import com.ralderio.evh.model.QueryValues;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.model.UBT;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.model.VisitorWhatsappMsgStatus;
import com.ralderio.evh.model.WhatsAppLead;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;





/**
 * As a SQLiteOpenHelper subclass, the framework calls onCreate when the database file does not
 * exist yet and onUpgrade when the stored version is below DATABASE_VERSION. Each
 * getReadableDatabase or getWritableDatabase call below returns the database object the helper
 * caches after first opening it, so methods never close the database themselves.
 */
public class DBHandler extends SQLiteOpenHelper {
    private final String TAG = "DBHandler";
    // Database Version
    private static final int DATABASE_VERSION = 60;
    // Database Name

    private static final String DATABASE_NAME = "appgodzevth";
    private final String CREATE_TABLE_VISITOR1 = "ALTER TABLE visitor ADD COLUMN capturedUserId INTEGER DEFAULT 0";

    private final String CREATE_TABLE_VISITOR2 = "ALTER TABLE visitor ADD COLUMN capturedUserName TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR3 = "ALTER TABLE visitor ADD COLUMN lwstatus TEXT DEFAULT NULL";
    private final String CREATE_TABLE_EVENT1 = "ALTER TABLE events ADD COLUMN eventGreetingMail INTEGER DEFAULT 0 NOT NULL";
    private final String CREATE_TABLE_EVENT5 = "ALTER TABLE events ADD COLUMN listlead_share INTEGER DEFAULT 0 NOT NULL";
    private final String CREATE_TABLE_VISITOR4 = "ALTER TABLE visitor ADD COLUMN visitorGreeting INTEGER DEFAULT 1 NOT NULL";


    private final String CREATE_TABLE_VISITOR5 = "ALTER TABLE visitor ADD COLUMN gAssignTo INTEGER DEFAULT 0 NOT NULL";

    private final String CREATE_TABLE_VISITOR6 = "ALTER TABLE visitor ADD COLUMN dontFollow INTEGER DEFAULT 0 NOT NULL";
    private final String CREATE_TABLE_VISITOR7 = "ALTER TABLE visitor ADD COLUMN dontFollowRes TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR8 = "ALTER TABLE visitor ADD COLUMN nextFollow TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR9 = "ALTER TABLE visitor ADD COLUMN gAssigne INTEGER DEFAULT NULL";


    private final String CREATE_TABLE_EVENT3 = "ALTER TABLE events ADD COLUMN modified INTEGER DEFAULT 0 NOT NULL";

    private final String CREATE_TABLE_VISITOR10 = "ALTER TABLE visitor ADD COLUMN lead_share INTEGER NOT NULL DEFAULT 1";
    private final String CREATE_TABLE_VISITOR11 = "ALTER TABLE visitor ADD COLUMN lead_score REAL NOT NULL DEFAULT 0";
    private final String CREATE_TABLE_VISITOR12 = "ALTER TABLE visitor ADD COLUMN lead_source TEXT NOT NULL DEFAULT 'M_FO'";
    private final String CREATE_TABLE_EVENT4 = "ALTER TABLE events ADD COLUMN eventGlobalId TEXT DEFAULT NULL";
    private final String CREATE_TABLE_EVENT29 = "ALTER TABLE events ADD COLUMN eventKey TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR13 = "ALTER TABLE visitor ADD COLUMN visitorGlobalId TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR14 = "ALTER TABLE visitor ADD COLUMN current_lat REAL DEFAULT 0";
    private final String CREATE_TABLE_VISITOR15 = "ALTER TABLE visitor ADD COLUMN current_long REAL DEFAULT 0";


    private final String CREATE_TABLE_VISITOR16 = "ALTER TABLE visitor ADD COLUMN dealSize TEXT DEFAULT NULL";
    private final String CREATE_TABLE_EVENT17 = "ALTER TABLE events ADD COLUMN Liv_createdAt TEXT DEFAULT NULL";
    private final String CREATE_TABLE_EVENT18 = "ALTER TABLE events ADD COLUMN ListRecentSort TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR19 = "ALTER TABLE visitor ADD COLUMN LeadRecentSort INTEGER DEFAULT 0";


    private final String CREATE_TABLE_VISITOR20 = "ALTER TABLE visitor ADD COLUMN Liv_createdAt TEXT DEFAULT NULL";
    private final String CREATE_TABLE_EVENT21 = "ALTER TABLE events ADD COLUMN Liv_ModifieddAt TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR22 = "ALTER TABLE visitor ADD COLUMN Liv_modifiedAt TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR23 = "ALTER TABLE visitor ADD COLUMN Lead_Alarm_Id INTEGER NOT NULL DEFAULT 0";

    private final String CREATE_TABLE_VISITOR26 = "ALTER TABLE visitor ADD COLUMN followupCall INTEGER NOT NULL DEFAULT 0";
    private final String CREATE_TABLE_VISITOR27 = "ALTER TABLE visitor ADD COLUMN mobile_code TEXT NOT NULL DEFAULT ''";

    private final String CREATE_TABLE_VISITOR28 = "ALTER TABLE visitor ADD COLUMN followFreq INTEGER DEFAULT 0";
    private final String CREATE_TABLE_VISITOR24 = "CREATE INDEX idx_visitor ON visitor(firstName,lastName,id,designation,visitorOrganizationName,email,phone,potential,type,eventId,status,Liv_createdAt,Liv_modifiedAt,lead_score,LeadRecentSort,Lead_Alarm_Id)";

    private final String CREATE_TABLE_VISITOR25 = "CREATE INDEX idx_event ON events(id,name)";

    private final String CREATE_TABLE_VISITOR29 = "ALTER TABLE visitor ADD COLUMN visi_lat REAL DEFAULT 0";
    private final String CREATE_TABLE_VISITOR30 = "ALTER TABLE visitor ADD COLUMN visi_lng REAL DEFAULT 0";

    private final String CREATE_TABLE_VISITOR31 = "ALTER TABLE visitor ADD COLUMN stageId INTEGER DEFAULT 0";
    private final String CREATE_TABLE_VISITOR40 = "ALTER TABLE visitor ADD COLUMN customFields TEXT DEFAULT '[]'";
    private final String CREATE_TABLE_VISITOR42 = "ALTER TABLE visitor ADD COLUMN whatsAppNo INTEGER NOT NULL DEFAULT 0";
    private final String CREATE_TABLE_VISITOR46_1 = "ALTER TABLE visitor ADD COLUMN dob TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR46_2 = "ALTER TABLE visitor ADD COLUMN dobFlag INTEGER NOT NULL DEFAULT 1";
    private final String CREATE_TABLE_VISITOR46_3 = "ALTER TABLE visitor ADD COLUMN sdate TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR46_4 = "ALTER TABLE visitor ADD COLUMN sdateFlag INTEGER NOT NULL DEFAULT 1;";
    private final String CREATE_TABLE_VISITOR51 = "ALTER TABLE visitor ADD COLUMN gAssignToPre INTEGER DEFAULT 0 NOT NULL";
    private final String CREATE_TABLE_COMMENTS = "CREATE TABLE IF NOT EXISTS CommentsDetails(Cid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, userid INTEGER NOT NULL, visitorid INTEGER NOT NULL, message TEXT NOT NULL, usagecount INTEGER NOT NULL, lastused TEXT DEFAULT CURRENT_TIMESTAMP NOT NULL)";
    /*New Table for users*/
    private final String CREATE_USERS_TABLE = "CREATE TABLE IF NOT EXISTS table_users(user_key INTEGER PRIMARY KEY NOT NULL," +
            " first_name TEXT," +
            " last_name TEXT," +
            " email TEXT," +
            " roleId INTEGER," +
            " status INTEGER DEFAULT 0 NOT NULL, phone TEXT," +
            " phone_code TEXT," +
            " designation TEXT," +
            " password_hash TEXT," +
            " address1 TEXT," +
            " address2 TEXT," +
            " city TEXT," +
            " state TEXT," +
            " zip TEXT," +
            " country TEXT," +
            " organizationId INTEGER," +
            " access_level TEXT," +
            " targetDeal TEXT," +
            " role_id TEXT," +
            " organizationName TEXT," +
            " userWebsite TEXT," +
            " telephoneDir TEXT," +
            " telephoneOffice TEXT," +
            " facebookURL TEXT," +
            " twitterURL TEXT," +
            " linkedinURL TEXT," +
            " instagramURL TEXT," +
            " otherURL TEXT," +
            " user_photoUrl TEXT," +
            " photoUri TEXT" +
            ")";
    /* For Lead Category/stage */
    private final String CREATE_TABLE_LEAD_STAGE = "CREATE TABLE IF NOT EXISTS leadstage(id INTEGER NOT NULL PRIMARY KEY, orderId INTEGER, stage TEXT NOT NULL, category TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0, organizationId INTEGER NOT NULL, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP)";
    /*For Whatsapp Messages status updates*/
    private final String CREATE_TABLE_VISITORS_WHATSAPP = "CREATE TABLE IF NOT EXISTS visitorwhatsappstatusTable(Visitorkey INTEGER, visitormobileno TEXT, visitorwhatsappstatus TEXT, visitorcommentdate TEXT, visitorsmsstatus TEXT)";
    /*productinterest*/
    private final String CREATE_TABLE_PRODUCT_INTEREST = "CREATE TABLE IF NOT EXISTS productinterest(id INTEGER  PRIMARY KEY, name TEXT, description TEXT, organizationId INTEGER, parentId TEXT, status INTEGER, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, demoStatus INTEGER)";
    //Customer Category table
    private final String CREATE_TABLE_CUSTOMER_CATEGORY = "CREATE TABLE IF NOT EXISTS customerGroup(id INTEGER  PRIMARY KEY, name TEXT, description TEXT, organizationId INTEGER, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, status INTEGER DEFAULT 0, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, demoStatus INTEGER)";
    //Tags table
    private final String CREATE_TABLE_TAGS_QUALIFIER = "CREATE TABLE IF NOT EXISTS QualifierTags(id INTEGER  PRIMARY KEY, userId INTEGER, organizationId INTEGER, tag TEXT, status INTEGER DEFAULT 0, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP)";
    //Message template table
    private final String CREATE_TABLE_SMS_TEMPLATE = "CREATE TABLE IF NOT EXISTS sms_template(localId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, serverId INTEGER UNIQUE, name TEXT, smsContent TEXT, userId INTEGER, status INTEGER DEFAULT 0, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, usedCount INTEGER DEFAULT 0, shareStatus INTEGER DEFAULT 1, modifiedBy INTEGER DEFAULT 0,imageUri TEXT DEFAULT '[]', jsonUriList TEXT DEFAULT '[]')";
    //Rating table
    private final String CREATE_RATING_TABLE="CREATE TABLE IF NOT EXISTS RatingTable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, activityName TEXT, count INTEGER, diaplayDate TEXT, status INTEGER )";
    private final String CREATE_UBT_TABLE = "CREATE TABLE IF NOT EXISTS ubt(date TEXT DEFAULT CURRENT_TIMESTAMP, trns_master_Id INTEGER NOT NULL, count INTEGER DEFAULT 0, status INTEGER DEFAULT 0)";

    private final String CREATE_TABLE_IGNORED_CALLS = "CREATE TABLE IF NOT EXISTS ignored_calls(number TEXT NOT NULL PRIMARY KEY,name TEXT)";
    private final String CREATE_TABLE_WA_NOTIFICATION = "CREATE TABLE IF NOT EXISTS whatsapp_notification(title TEXT NOT NULL, message TEXT, type TEXT, dateTime TEXT DEFAULT CURRENT_TIMESTAMP)";
    private final String CREATE_TABLE_TODO ="CREATE TABLE IF NOT EXISTS ToDo(id INTEGER PRIMARY KEY AUTOINCREMENT, todoId INTEGER DEFAULT 0, visitorId INTEGER DEFAULT 0, assignedTo INTEGER DEFAULT 0, assignedToPre INTEGER DEFAULT 0, dueDateTime TEXT DEFAULT NULL, reminderDateTime TEXT DEFAULT NULL, repeatFrequency INTEGER DEFAULT 0, toDoGroup TEXT DEFAULT NULL, title TEXT DEFAULT NULL, toDoTask TEXT DEFAULT NULL, toDoStatus INTEGER DEFAULT 0, firstName TEXT DEFAULT NULL, lastName TEXT DEFAULT NULL, visitorOrganizationName TEXT DEFAULT NULL, doneBy INTEGER DEFAULT 0, doneAt TEXT DEFAULT NULL, createdBy INTEGER DEFAULT 0, createdAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, modifiedBy INTEGER DEFAULT 0, modifiedAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, modified INTEGER DEFAULT 0, status  INTEGER DEFAULT 0 , donePercent  REAL DEFAULT 0,  field1 TEXT DEFAULT NULL, field2 TEXT DEFAULT NULL, field3 TEXT DEFAULT NULL, field4 TEXT DEFAULT NULL, field5 TEXT DEFAULT NULL) ";

    private final Context mContext;
    /**
     * Page size of 50 rows. The paging queries in this class write the same count directly as
     * ",50" after the offset, so changing this constant alone does not change their page size.
     */
    public static final int LIMIT = 50;
    /**
     * The single helper that getInstance creates. Every caller shares it, and with it the one
     * cached database connection.
     */
    private static DBHandler mInstance;

    /**
     * Private, so instances come only from getInstance. The null cursor factory makes queries
     * return the framework's default cursor type.
     */
    private DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * Creates the helper on the first call and returns the same object afterwards; the context
     * passed on later calls is ignored. Storing context.getApplicationContext() rather than the
     * given context keeps the long-lived singleton from holding an Activity. A null context falls
     * back to AppController's application context.
     */
    public static DBHandler getInstance(Context context) {
        if (mInstance == null) {
            if (context != null)
                mInstance = new DBHandler(context.getApplicationContext());
            else
                mInstance = new DBHandler(AppController.getInstance().getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Turns a list of QueryValues into extra SQL conditions, each prefixed with " and ", so the
     * result can only be appended after an existing WHERE condition, never used as a whole WHERE
     * clause.
     */
    public static String getWhereClause(List<QueryValues> queryValues) {
        String whereClause = "";
        if (queryValues != null && queryValues.size() > 0) {
            for (int i = 0; i < queryValues.size(); i++) {
                // A null row value means the item carries a ready-made condition in
                // getServiceQuery. That condition is appended after " and " exactly as given,
                // without escaping.
                if (queryValues.get(i).getRowValue() != null) {
                    String column = queryValues.get(i).getColumn();
                    // sqlEscapeString wraps the value in single quotes and doubles any inner
                    // quote. For example, O'Neil becomes 'O''Neil', which keeps the apostrophe
                    // inside the literal.
                    String value = DatabaseUtils.sqlEscapeString(queryValues.get(i).getRowValue());
                    // Column and operator are taken verbatim from the item. For example, city, =
                    // and Pune give " and city = 'Pune' ". A second item status, =, 0 chains on as
                    // " and city = 'Pune'  and status = '0' ".
                    whereClause = whereClause.concat(" and " + column + " " + queryValues.get(i).getOperator() + " " + value + " ");
                } else {
                    whereClause = whereClause.concat(" and " + queryValues.get(i).getServiceQuery());
                }
            }
        }
        // Returns an empty string for a null or empty list, so callers can append the result
        // unconditionally.
        return whereClause;
    }


    /**
     * Builds the tables, indexes and added columns of a newly created database.
     *
     * @param db the database being created
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The events and visitor tables must be created before the indexes and ALTER statements
        // that name their columns, because CREATE INDEX and ALTER TABLE fail on a table that does
        // not exist. SQLiteOpenHelper runs onCreate in one transaction, so any failing statement
        // rolls back the whole creation.
        String table = "CREATE TABLE IF NOT EXISTS events(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, serverEventId INTEGER UNIQUE DEFAULT NULL, name TEXT DEFAULT NULL, startDate TEXT DEFAULT NULL , endDate TEXT DEFAULT NULL , city TEXT DEFAULT NULL , state TEXT DEFAULT NULL , zip TEXT DEFAULT NULL , country TEXT DEFAULT NULL, website TEXT DEFAULT NULL, notes TEXT DEFAULT NULL, services TEXT DEFAULT NULL, categories TEXT DEFAULT NULL, subject TEXT DEFAULT NULL, emailBody TEXT DEFAULT NULL, stallNumber TEXT DEFAULT NULL , eventManagerName TEXT DEFAULT NULL , eventManagerEmail TEXT DEFAULT NULL , eventManagerId INTEGER DEFAULT NULL, status INTEGER DEFAULT 0 NOT NULL, eventGreetingMail INTEGER DEFAULT 0 NOT NULL, listlead_share INTEGER DEFAULT 0 NOT NULL, modified INTEGER NOT NULL DEFAULT 0, Liv_createdAt TEXT DEFAULT NULL, Liv_ModifieddAt TEXT DEFAULT NULL, ListRecentSort TEXT DEFAULT NULL, eventGlobalId TEXT DEFAULT NULL, createdAt TEXT DEFAULT CURRENT_TIMESTAMP NOT NULL, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP NOT NULL)";
        db.execSQL(table);
        // Visitors are keyed by a local autoincrement id. serverVisitorId is UNIQUE but nullable,
        // so many not-yet-uploaded rows can hold NULL there at once, while each server id can
        // belong to only one row.
        table = "CREATE TABLE IF NOT EXISTS visitor(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, serverVisitorId INTEGER UNIQUE DEFAULT NULL, serverVisitorEventId INTEGER DEFAULT NULL ,eventId INTEGER  NOT NULL, firstName TEXT DEFAULT NULL, lastName TEXT DEFAULT NULL , visitorOrganizationName TEXT DEFAULT NULL , designation TEXT DEFAULT NULL , email TEXT DEFAULT NULL , alternateEmail TEXT DEFAULT NULL , phone TEXT DEFAULT NULL , alternatePhone TEXT DEFAULT NULL, website TEXT DEFAULT NULL, alternateWebsite TEXT DEFAULT NULL, fax TEXT DEFAULT NULL , address1 TEXT DEFAULT NULL , address2 TEXT DEFAULT NULL, city TEXT DEFAULT NULL , state TEXT DEFAULT NULL , zip TEXT DEFAULT NULL , country TEXT DEFAULT NULL , potential TEXT DEFAULT NULL , visitorServices TEXT DEFAULT NULL ,visitorCategory TEXT DEFAULT NULL ,visitorTags TEXT DEFAULT NULL ,validBc INTEGER NOT NULL DEFAULT 0 ,bcFileName TEXT DEFAULT NULL ,bcFileName2 TEXT DEFAULT NULL,photoUrl TEXT DEFAULT NULL ,linkedIn TEXT DEFAULT NULL ,facebook TEXT DEFAULT NULL ,twitter TEXT DEFAULT NULL ,others TEXT DEFAULT NULL ,leadNotes TEXT DEFAULT NULL ,otherNotes TEXT DEFAULT NULL ,orgNotes TEXT DEFAULT NULL ,url1 TEXT DEFAULT NULL ,url3 TEXT DEFAULT NULL ,url2 TEXT DEFAULT NULL ,notes TEXT DEFAULT NULL , lead_share INTEGER NOT NULL DEFAULT 1, lead_score REAL DEFAULT 0, lead_source TEXT DEFAULT 'M_FO', capturedUserId INTEGER DEFAULT 0 , capturedUserName TEXT DEFAULT NULL , lwstatus TEXT DEFAULT NULL , type TEXT DEFAULT 'Open' NOT NULL, stageId  INTEGER DEFAULT 0, mobile TEXT DEFAULT NULL, dealSize TEXT DEFAULT NULL, vcardUri TEXT DEFAULT NULL, vcardUri2 TEXT DEFAULT NULL, visitorPhotoUri TEXT DEFAULT NULL , status INTEGER NOT NULL DEFAULT 0, gAssignTo INTEGER NOT NULL DEFAULT 0,gAssignToPre INTEGER NOT NULL DEFAULT 0,dontFollow INTEGER NOT NULL DEFAULT 0,dontFollowRes TEXT DEFAULT NULL,nextFollow TEXT DEFAULT NULL,gAssigne INTEGER DEFAULT 0,visitorGreeting INTEGER NOT NULL DEFAULT 1, modified INTEGER NOT NULL DEFAULT 0, visitorGlobalId TEXT DEFAULT NULL, current_lat REAL DEFAULT 0, current_long REAL DEFAULT 0, Liv_createdAt TEXT DEFAULT NULL, Liv_modifiedAt TEXT DEFAULT NULL, visi_lat REAL DEFAULT 0, visi_lng REAL DEFAULT 0, LeadRecentSort INTEGER DEFAULT 0, createdAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, Lead_Alarm_Id INTEGER NOT NULL DEFAULT 0, followupCall INTEGER NOT NULL DEFAULT 0, mobile_code TEXT NOT NULL DEFAULT '', followFreq INTEGER DEFAULT 0, followDesc TEXT, leadLockStatus INTEGER DEFAULT 1, favourite INTEGER DEFAULT 0,  FOREIGN KEY(eventId) REFERENCES events(id))";
        db.execSQL(table);
        // Same definition as the one run by the oldVersion < 30 upgrade step, so new and upgraded
        // databases end up with identical comment tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS CommentsDetails(Cid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, userid INTEGER NOT NULL, visitorid INTEGER NOT NULL, message TEXT NOT NULL, usagecount INTEGER NOT NULL, lastused TEXT DEFAULT CURRENT_TIMESTAMP NOT NULL)");

        // The column list must match the one in the version 23 upgrade step. Because firstName and
        // lastName lead the index, SQLite can use it for lookups that constrain firstName.
        db.execSQL("CREATE INDEX idx_visitor ON visitor(firstName,lastName,id,designation,visitorOrganizationName,email,phone,potential,type,eventId,status,Liv_createdAt,Liv_modifiedAt,lead_score,LeadRecentSort,Lead_Alarm_Id)");
        db.execSQL("CREATE INDEX idx_event ON events(id,name)");

        // eventKey, customFields, whatsAppNo, dob, dobFlag, sdate and sdateFlag are missing from
        // the CREATE statements above and are added by ALTER instead. Putting one of them into a
        // CREATE statement as well would make its ALTER fail with a duplicate column error and
        // roll back onCreate.
        db.execSQL("ALTER TABLE events ADD COLUMN eventKey TEXT DEFAULT NULL");
        // users table
        db.execSQL("CREATE TABLE IF NOT EXISTS table_users(user_key INTEGER PRIMARY KEY NOT NULL, first_name TEXT, last_name TEXT, email TEXT, roleId INTEGER, status INTEGER DEFAULT 0 NOT NULL, phone TEXT, phone_code TEXT, designation TEXT, password_hash TEXT, address1 TEXT, address2 TEXT, city TEXT, state TEXT, zip TEXT, country TEXT, organizationId INTEGER, access_level TEXT, targetDeal TEXT, role_id TEXT, organizationName TEXT, userWebsite TEXT, telephoneDir TEXT, telephoneOffice TEXT, facebookURL TEXT, twitterURL TEXT, linkedinURL TEXT, instagramURL TEXT, otherURL TEXT, user_photoUrl TEXT, photoUri TEXT)");
        // lead stages table
        db.execSQL("CREATE TABLE IF NOT EXISTS leadstage(id INTEGER NOT NULL PRIMARY KEY, orderId INTEGER, stage TEXT NOT NULL, category TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0, organizationId INTEGER NOT NULL, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP)");
        // Has no key or unique column, so every insert adds a row and rows for the same Visitorkey
        // accumulate. getLeadFollowupCommentDate then reads the last one the query returns.
        db.execSQL("CREATE TABLE IF NOT EXISTS visitorwhatsappstatusTable(Visitorkey INTEGER, visitormobileno TEXT, visitorwhatsappstatus TEXT, visitorcommentdate TEXT, visitorsmsstatus TEXT)");
        // product interest table
        db.execSQL("CREATE TABLE IF NOT EXISTS productinterest(id INTEGER  PRIMARY KEY, name TEXT, description TEXT, organizationId INTEGER, parentId TEXT, status INTEGER, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, demoStatus INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS customerGroup(id INTEGER  PRIMARY KEY, name TEXT, description TEXT, organizationId INTEGER, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, status INTEGER DEFAULT 0, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, demoStatus INTEGER)");
        // productinterest, customerGroup and QualifierTags take their id from the caller's values
        // rather than from autoincrement, since id is a plain INTEGER PRIMARY KEY filled by
        // whatever getContentValues supplies.
        db.execSQL("CREATE TABLE IF NOT EXISTS QualifierTags(id INTEGER  PRIMARY KEY, userId INTEGER, organizationId INTEGER, tag TEXT, status INTEGER DEFAULT 0, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP)");

        // SMS templates
        db.execSQL("CREATE TABLE IF NOT EXISTS sms_template(localId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, serverId INTEGER UNIQUE, name TEXT, smsContent TEXT, userId INTEGER, status INTEGER DEFAULT 0, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, usedCount INTEGER DEFAULT 0, shareStatus INTEGER DEFAULT 1, modifiedBy INTEGER DEFAULT 0,imageUri TEXT DEFAULT '[]', jsonUriList TEXT DEFAULT '[]')");
        // New visitor rows get the text '[]' in customFields unless a value is supplied. Rows that
        // existed before an upgrade get the same default.
        db.execSQL("ALTER TABLE visitor ADD COLUMN customFields TEXT DEFAULT '[]'");
        db.execSQL("ALTER TABLE visitor ADD COLUMN whatsAppNo INTEGER NOT NULL DEFAULT 0");
        db.execSQL("CREATE TABLE IF NOT EXISTS RatingTable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, activityName TEXT, count INTEGER, diaplayDate TEXT, status INTEGER )");
        // Has no key. addUBT keeps one row per date and trns_master_Id pair by looking the pair up
        // before it inserts.
        db.execSQL("CREATE TABLE IF NOT EXISTS ubt(date TEXT DEFAULT CURRENT_TIMESTAMP, trns_master_Id INTEGER NOT NULL, count INTEGER DEFAULT 0, status INTEGER DEFAULT 0)");
        db.execSQL("ALTER TABLE visitor ADD COLUMN dob TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE visitor ADD COLUMN dobFlag INTEGER NOT NULL DEFAULT 1");
        db.execSQL("ALTER TABLE visitor ADD COLUMN sdate TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE visitor ADD COLUMN sdateFlag INTEGER NOT NULL DEFAULT 1;");


        // number is the primary key, so a second insert of the same number fails instead of adding
        // a duplicate. SQLiteDatabase.insert reports that failure as -1.
        db.execSQL("CREATE TABLE IF NOT EXISTS ignored_calls(number TEXT NOT NULL PRIMARY KEY,name TEXT)");


        // Has no key; several notifications may share a title, and deleteWhatsAppNotification
        // removes all of them at once.
        db.execSQL("CREATE TABLE IF NOT EXISTS whatsapp_notification(title TEXT NOT NULL, message TEXT, type TEXT, dateTime TEXT DEFAULT CURRENT_TIMESTAMP)");


        db.execSQL("CREATE TABLE IF NOT EXISTS ToDo(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "todoId INTEGER DEFAULT 0, " +
                "visitorId INTEGER DEFAULT 0, " +
                "assignedTo INTEGER DEFAULT 0, " +
                "assignedToPre INTEGER DEFAULT 0, " +
                "dueDateTime TEXT DEFAULT NULL, " +
                "reminderDateTime TEXT DEFAULT NULL, " +
                "repeatFrequency INTEGER DEFAULT 0, " +
                "toDoGroup TEXT DEFAULT NULL, " +
                "title TEXT DEFAULT NULL, " +
                "toDoTask TEXT DEFAULT NULL, " +
                "toDoStatus INTEGER DEFAULT 0, " +
                "firstName TEXT DEFAULT NULL, " +
                "lastName TEXT DEFAULT NULL, " +
                "visitorOrganizationName TEXT DEFAULT NULL, " +
                "doneBy INTEGER DEFAULT 0, " +
                "doneAt TEXT DEFAULT NULL, " +
                "createdBy INTEGER DEFAULT 0, " +
                "createdAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
                "modifiedBy INTEGER DEFAULT 0, " +
                "modifiedAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
                "modified INTEGER DEFAULT 0, " +
                "status  INTEGER DEFAULT 0 , " +
                "donePercent  REAL DEFAULT 0,  " +
                "field1 TEXT DEFAULT NULL, " +
                "field2 TEXT DEFAULT NULL, " +
                "field3 TEXT DEFAULT NULL, " +
                "field4 TEXT DEFAULT NULL, " +
                "field5 TEXT DEFAULT NULL" +
                ") ");

    }


	// Every step below older than the stored version is applied, whatever the new version is.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For example, a database at version 45 runs every block from oldVersion < 46 through
		// oldVersion < 60 in order, while one at version 59 runs only the last sms_template step.
		// SQLiteOpenHelper wraps onUpgrade in one transaction, so a statement that throws outside
		// a try rolls back every step and makes getWritableDatabase throw.
		if (oldVersion < 3) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN capturedUserId INTEGER DEFAULT 0");
			db.execSQL("ALTER TABLE visitor ADD COLUMN capturedUserName TEXT DEFAULT NULL");
			db.execSQL("ALTER TABLE visitor ADD COLUMN lwstatus TEXT DEFAULT NULL");
		}
		if (oldVersion < 5) {
			db.execSQL("ALTER TABLE events ADD COLUMN eventGreetingMail INTEGER DEFAULT 0 NOT NULL");
			db.execSQL("ALTER TABLE visitor ADD COLUMN visitorGreeting INTEGER DEFAULT 1 NOT NULL");
			db.execSQL("ALTER TABLE visitor ADD COLUMN gAssignTo INTEGER DEFAULT 0 NOT NULL");
			db.execSQL("ALTER TABLE visitor ADD COLUMN dontFollow INTEGER DEFAULT 0 NOT NULL");
			db.execSQL("ALTER TABLE visitor ADD COLUMN dontFollowRes TEXT DEFAULT NULL");
			db.execSQL("ALTER TABLE visitor ADD COLUMN nextFollow TEXT DEFAULT NULL");
			db.execSQL("ALTER TABLE visitor ADD COLUMN gAssigne INTEGER DEFAULT NULL");
		}
		if (oldVersion < 9) {
			db.execSQL("ALTER TABLE events ADD COLUMN modified INTEGER DEFAULT 0 NOT NULL");
		}
		// SQLite can add these NOT NULL columns to a table that already has rows only because each
		// one has a non-null DEFAULT. That default is what the existing rows receive.
		if (oldVersion < 10) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN lead_share INTEGER NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE visitor ADD COLUMN lead_score REAL NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE visitor ADD COLUMN lead_source TEXT NOT NULL DEFAULT 'M_FO'");
		}
		if (oldVersion < 11) {
			db.execSQL("ALTER TABLE events ADD COLUMN eventGlobalId TEXT DEFAULT NULL");
			db.execSQL("ALTER TABLE visitor ADD COLUMN visitorGlobalId TEXT DEFAULT NULL");
		}
		if (oldVersion < 12) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN current_lat REAL DEFAULT 0");
			db.execSQL("ALTER TABLE visitor ADD COLUMN current_long REAL DEFAULT 0");
		}
		if (oldVersion < 14) {
			db.execSQL("ALTER TABLE events ADD COLUMN listlead_share INTEGER DEFAULT 0 NOT NULL");
		}
		if (oldVersion < 15) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN dealSize TEXT DEFAULT NULL");
		}
		if (oldVersion < 16) {
			db.execSQL("ALTER TABLE events ADD COLUMN Liv_createdAt TEXT DEFAULT NULL");
		}
		if (oldVersion < 17) {
			db.execSQL("ALTER TABLE events ADD COLUMN ListRecentSort TEXT DEFAULT NULL");
		}
		if (oldVersion < 18) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN LeadRecentSort INTEGER DEFAULT 0");
		}
		if (oldVersion < 19) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN Liv_createdAt TEXT DEFAULT NULL");
		}
		if (oldVersion < 20) {
			db.execSQL("ALTER TABLE events ADD COLUMN Liv_ModifieddAt TEXT DEFAULT NULL");
		}
		if (oldVersion < 21) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN Liv_modifiedAt TEXT DEFAULT NULL");
		}
		if (oldVersion < 22) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN Lead_Alarm_Id INTEGER NOT NULL DEFAULT 0");
		}
		// Runs once, for databases from before version 23. A plain CREATE INDEX without IF NOT
		// EXISTS would fail if an index with this name already existed.
		if (oldVersion < 23) {
			db.execSQL("CREATE INDEX idx_visitor ON visitor(firstName,lastName,id,designation,visitorOrganizationName,email,phone,potential,type,eventId,status,Liv_createdAt,Liv_modifiedAt,lead_score,LeadRecentSort,Lead_Alarm_Id)");
			db.execSQL("CREATE INDEX idx_event ON events(id,name)");
		}
		if (oldVersion < 24) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN followupCall INTEGER NOT NULL DEFAULT 0");
		}
		if (oldVersion < 25) {
			// Existing visitors get an empty string, not NULL, so the mobile_code||mobile
			// concatenations in the phone searches still produce a value for them.
			db.execSQL("ALTER TABLE visitor ADD COLUMN mobile_code TEXT NOT NULL DEFAULT ''");
		}
		if (oldVersion < 27) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN followFreq INTEGER DEFAULT 0");
		}
		if (oldVersion < 28) {
			db.execSQL("ALTER TABLE events ADD COLUMN eventKey TEXT DEFAULT NULL");
		}
		if (oldVersion < 29) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN visi_lat REAL DEFAULT 0");
			db.execSQL("ALTER TABLE visitor ADD COLUMN visi_lng REAL DEFAULT 0");
		}
		if (oldVersion < 30) {
			// IF NOT EXISTS makes this and the later CREATE TABLE steps do nothing on a database
			// that already holds the table.
			db.execSQL("CREATE TABLE IF NOT EXISTS CommentsDetails(Cid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"userid INTEGER NOT NULL, " +
					"visitorid INTEGER NOT NULL, " +
					"message TEXT NOT NULL, " +
					"usagecount INTEGER NOT NULL, " +
					"lastused TEXT DEFAULT CURRENT_TIMESTAMP NOT NULL)");
		}
		if (oldVersion < 32) {
			// Creates table_users with its full current column list, so on the same upgrade run
			// the version 36 ALTERs find those columns already present.
			db.execSQL("CREATE TABLE IF NOT EXISTS table_users(user_key INTEGER PRIMARY KEY NOT NULL, " +
					"first_name TEXT, " +
					"last_name TEXT, " +
					"email TEXT, " +
					"roleId INTEGER, " +
					"status INTEGER DEFAULT 0 NOT NULL, " +
					"phone TEXT, " +
					"phone_code TEXT, " +
					"designation TEXT, " +
					"password_hash TEXT, " +
					"address1 TEXT, " +
					"address2 TEXT, " +
					"city TEXT, " +
					"state TEXT, " +
					"zip TEXT, " +
					"country TEXT, " +
					"organizationId INTEGER, " +
					"access_level TEXT, " +
					"targetDeal TEXT, " +
					"role_id TEXT, " +
					"organizationName TEXT, " +
					"userWebsite TEXT, " +
					"telephoneDir TEXT, " +
					"telephoneOffice TEXT, " +
					"facebookURL TEXT, " +
					"twitterURL TEXT, " +
					"linkedinURL TEXT, " +
					"instagramURL TEXT, " +
					"otherURL TEXT, " +
					"user_photoUrl TEXT, " +
					"photoUri TEXT)");
		}
		if (oldVersion < 33) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN stageId INTEGER DEFAULT 0");
			// leadstage is created here with orderId already in it, which is why the version 55
			// step that adds orderId is wrapped in a try.
			db.execSQL("CREATE TABLE IF NOT EXISTS leadstage(id INTEGER NOT NULL PRIMARY KEY, " +
					"orderId INTEGER, " +
					"stage TEXT NOT NULL, " +
					"category TEXT NOT NULL, " +
					"status INTEGER NOT NULL DEFAULT 0, " +
					"organizationId INTEGER NOT NULL, " +
					"createdAt TEXT DEFAULT CURRENT_TIMESTAMP, " +
					"modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP)");
		}
		if (oldVersion < 34) {
			db.execSQL("CREATE TABLE IF NOT EXISTS visitorwhatsappstatusTable(" +
					"Visitorkey INTEGER, " +
					"visitormobileno TEXT, " +
					"visitorwhatsappstatus TEXT, " +
					"visitorcommentdate TEXT, " +
					"visitorsmsstatus TEXT)");
		}
		if (oldVersion < 35) {
			db.execSQL("CREATE TABLE IF NOT EXISTS productinterest(id INTEGER  PRIMARY KEY, " +
					"name TEXT, " +
					"description TEXT, " +
					"organizationId INTEGER, " +
					"parentId TEXT, " +
					"status INTEGER, " +
					"createdAt TEXT DEFAULT CURRENT_TIMESTAMP, " +
					"modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, " +
					"demoStatus INTEGER)");

			db.execSQL("CREATE TABLE IF NOT EXISTS customerGroup(id INTEGER  PRIMARY KEY, " +
					"name TEXT, " +
					"description TEXT, " +
					"organizationId INTEGER, " +
					"createdAt TEXT DEFAULT CURRENT_TIMESTAMP, " +
					"status INTEGER DEFAULT 0, " +
					"modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, " +
					"demoStatus INTEGER)");

			db.execSQL("CREATE TABLE IF NOT EXISTS QualifierTags(id INTEGER  PRIMARY KEY, " +
					"userId INTEGER, " +
					"organizationId INTEGER, " +
					"tag TEXT, " +
					"status INTEGER DEFAULT 0, " +
					"createdAt TEXT DEFAULT CURRENT_TIMESTAMP, " +
					"modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP)");
		}
		if (oldVersion < 36) {
			// When table_users was just created by the version 32 step, designation already
			// exists, so the first ALTER throws. Because all of these ALTERs share one try, the
			// later ones are then never run. The catch only prints the error, and the upgrade
			// moves on to the next step.
			try {
				db.execSQL("ALTER TABLE table_users ADD COLUMN designation TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN password_hash TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN address1 TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN address2 TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN city TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN state TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN zip TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN country TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN organizationId INTEGER");
				db.execSQL("ALTER TABLE table_users ADD COLUMN access_level TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN targetDeal TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN role_id TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN organizationName TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN userWebsite TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN telephoneDir TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN telephoneOffice TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN facebookURL TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN twitterURL TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN linkedinURL TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN instagramURL TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN otherURL TEXT");
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		if (oldVersion < 37) {
			// Created with imageUri, jsonUriList, shareStatus and modifiedBy already present, so
			// on the same run the version 47, 59 and 60 ALTERs on sms_template throw and are
			// caught.
			db.execSQL("CREATE TABLE IF NOT EXISTS sms_template(localId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, serverId INTEGER UNIQUE, name TEXT, smsContent TEXT, userId INTEGER, status INTEGER DEFAULT 0, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, usedCount INTEGER DEFAULT 0, shareStatus INTEGER DEFAULT 1, modifiedBy INTEGER DEFAULT 0,imageUri TEXT DEFAULT '[]', jsonUriList TEXT DEFAULT '[]')");
		}
		if (oldVersion < 40) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN customFields TEXT DEFAULT '[]'");
		}
		if (oldVersion < 41) {
			db.execSQL("CREATE TABLE IF NOT EXISTS RatingTable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, activityName TEXT, count INTEGER, diaplayDate TEXT, status INTEGER )");
		}
		if (oldVersion < 42) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN whatsAppNo INTEGER NOT NULL DEFAULT 0");
		}
		if (oldVersion < 43) {
			db.execSQL("CREATE TABLE IF NOT EXISTS ubt(date TEXT DEFAULT CURRENT_TIMESTAMP, trns_master_Id INTEGER NOT NULL, count INTEGER DEFAULT 0, status INTEGER DEFAULT 0)");
		}
		if (oldVersion < 46) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN dob TEXT DEFAULT NULL");
			db.execSQL("ALTER TABLE visitor ADD COLUMN dobFlag INTEGER NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE visitor ADD COLUMN sdate TEXT DEFAULT NULL");
			// The trailing semicolon in the statement is accepted by execSQL as part of a single
			// statement.
			db.execSQL("ALTER TABLE visitor ADD COLUMN sdateFlag INTEGER NOT NULL DEFAULT 1;");
		}
		// The tables created above already hold the columns added below, so a failing ALTER is skipped.
		if (oldVersion < 47) {
			try {
				// Both ALTERs share one try, so if imageUri already exists, jsonUriList is not
				// attempted either.
				db.execSQL("ALTER TABLE sms_template ADD COLUMN imageUri TEXT DEFAULT '[]'");
				db.execSQL("ALTER TABLE sms_template ADD COLUMN jsonUriList TEXT DEFAULT '[]'");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (oldVersion < 48) {
			try {
				db.execSQL("ALTER TABLE table_users ADD COLUMN user_photoUrl TEXT");
				db.execSQL("ALTER TABLE table_users ADD COLUMN photoUri TEXT");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (oldVersion < 49) {
			db.execSQL("CREATE TABLE IF NOT EXISTS ignored_calls(number TEXT NOT NULL PRIMARY KEY,name TEXT)");
		}
		if (oldVersion < 50) {
			// A database at exactly version 49 loses its stored numbers here when ignored_calls is
			// dropped and rebuilt. Older databases received the table from the previous step, so
			// for them this CREATE IF NOT EXISTS does nothing.
			if (oldVersion == 49) {
				db.execSQL("DROP TABLE IF EXISTS ignored_calls");
			}
			db.execSQL("CREATE TABLE IF NOT EXISTS ignored_calls(number TEXT NOT NULL PRIMARY KEY,name TEXT)");
		}
		if (oldVersion < 51) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN gAssignToPre INTEGER DEFAULT 0 NOT NULL");
		}
		if (oldVersion < 52) {
			db.execSQL("CREATE TABLE IF NOT EXISTS whatsapp_notification(title TEXT NOT NULL, message TEXT, type TEXT, dateTime TEXT DEFAULT CURRENT_TIMESTAMP)");
		}
		if (oldVersion < 53) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN followDesc TEXT");
		}
		if (oldVersion < 54) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN leadLockStatus INTEGER  DEFAULT 1");
		}
		if (oldVersion < 55) {
			try {
				db.execSQL("ALTER TABLE leadstage ADD COLUMN orderId INTEGER");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (oldVersion < 57) {
			// Dropping discards every stored to-do on databases below version 57, including ones
			// never uploaded, before the table is rebuilt with its current columns.
			db.execSQL("DROP TABLE IF EXISTS ToDo");
			db.execSQL("CREATE TABLE IF NOT EXISTS ToDo(" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"todoId INTEGER DEFAULT 0, " +
					"visitorId INTEGER DEFAULT 0, " +
                    "assignedTo INTEGER DEFAULT 0, " +
                    "assignedToPre INTEGER DEFAULT 0, " +
                    "dueDateTime TEXT DEFAULT NULL, " +
                    "reminderDateTime TEXT DEFAULT NULL, " +
                    "repeatFrequency INTEGER DEFAULT 0, " +
                    "toDoGroup TEXT DEFAULT NULL, " +
                    "title TEXT DEFAULT NULL, " +
                    "toDoTask TEXT DEFAULT NULL, " +
                    "toDoStatus INTEGER DEFAULT 0, " +

                    "firstName TEXT DEFAULT NULL, " +
                    "lastName TEXT DEFAULT NULL, " +

                    "visitorOrganizationName TEXT DEFAULT NULL, " +

                    "doneBy INTEGER DEFAULT 0, " +
                    "doneAt TEXT DEFAULT NULL, " +
                    "createdBy INTEGER DEFAULT 0, " +
                    "createdAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
                    "modifiedBy INTEGER DEFAULT 0, " +

                    "modifiedAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
                    "modified INTEGER DEFAULT 0, " +
					"status  INTEGER DEFAULT 0 , " +
                    "donePercent  REAL DEFAULT 0,  " +

                    "field1 TEXT DEFAULT NULL, " +
                    "field2 TEXT DEFAULT NULL, " +
                    "field3 TEXT DEFAULT NULL, " +
                    "field4 TEXT DEFAULT NULL, " +
                    "field5 TEXT DEFAULT NULL) ");
		}
		if (oldVersion < 58) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN favourite INTEGER  DEFAULT 0");
		}
		if (oldVersion < 59) {
			try {
				db.execSQL("ALTER TABLE sms_template ADD COLUMN shareStatus INTEGER DEFAULT 1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (oldVersion < 60) {
			try {
				db.execSQL("ALTER TABLE sms_template ADD COLUMN modifiedBy INTEGER DEFAULT 0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void truncateTables() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("visitor", null, null);
		db.delete("events", null, null);
		db.delete("table_users", null, null);
		db.delete("leadstage", null, null);
		db.delete("productinterest", null, null);
		db.delete("customerGroup", null, null);
		db.delete("QualifierTags", null, null);
		db.delete("sms_template", null, null);
		db.delete("ToDo", null, null);
		db.delete("RatingTable", null, null);
		db.delete("ubt",null,null);
	}
	/**
	 * Deletes every row of the named table. The name is used as given, so it must be an existing
	 * table; any error is only printed.
	 */
	public void truncateTable(String tableName){
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(tableName,null,null);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Fills the fields the device owns before inserting: a global id, the UTC creation time, the
	 * manager fields from Account, and status 0. Returns the new row id, -1 when
	 * SQLiteDatabase.insert reports failure, or 0 when an exception is thrown. The same value is
	 * also stored into the event through an int cast.
	 */
	public long addEvent(Event event) {
		try {
			// Global id: device id + current time + random number
			String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			long currentMillis = System.currentTimeMillis();
			// Two events made on one device in the same millisecond differ only by the random
			// suffix that TextUtils.getRandomNumber supplies.
			event.setEventGlobalId(android_id + currentMillis + TextUtils.getRandomNumber());
			event.setCreatedDate(DateUtils.nowUtc());
			event.setEventManagerId(Account.getUserId());
			event.setEventManagerEmail(Account.getUserEmail());
			event.setEventManagerName(Account.getUserFullName());
			event.setStatus(0);
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = event.getContentValues();
			// getEventIdsToSendToServer selects events with status 0 whose serverEventId is NULL,
			// which is how a row inserted here is later found for upload.
			long id = db.insert("events", null, values);
			event.setId((int) id);
			return id;
		} catch (Exception e) {
            e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Deletes the event row first and then every visitor with that local eventId. The result
	 * reports only whether the event row existed. Both deletes remove rows outright instead of
	 * setting a status, and they are not wrapped in one transaction.
	 */
	public boolean deleteEvent(Event event) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean result = db.delete("events", "id=" + event.getId(), null) > 0;
		db.delete("visitor", "eventId=" + event.getId(), null);
		return result;
	}

	/**
	 * Sets modified to 1 and a fresh UTC modified date, then writes all the event's values over
	 * the row with the same local id. Returns the number of rows changed, which is 0 when the id
	 * matches nothing or an exception was caught.
	 */
	public long updateEvent(Event event) {
		long result = 0;
		try {
			event.setModifiedDate(DateUtils.nowUtc());
			event.setModified(1);
			ContentValues values = event.getContentValues();
			SQLiteDatabase db = this.getWritableDatabase();
			result = db.update("events", values, "id = " + event.getId(), null);
		} catch (Exception e) {
            e.printStackTrace();
		}
		return result;
	}

	/**
	 * Stores the id the server assigned to a local event. This takes the event out of
	 * getEventIdsToSendToServer and lets its visitors pass the ev.serverEventId IS NOT NULL test
	 * in the visitor upload queries.
	 */
	void updateServerEventId(Integer eventId, Integer serverEventId) {
		try {
			ContentValues values = new ContentValues();
			values.put("serverEventId", serverEventId);
            SQLiteDatabase db = this.getWritableDatabase();
			db.update("events", values, "id = " + eventId, null);
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	/**
	 * Merges one event received from the server, keyed by serverEventId: it inserts when no row
	 * has that server id, and otherwise overwrites the matching row with the server values.
	 */
	public void syncEventData(Event event) {
		try {
			ContentValues values = event.getContentValues();
			Integer serverEventId = event.getServerEventId();
			String eventGlobalId = event.getEventGlobalId();
			SQLiteDatabase db = this.getWritableDatabase();
			boolean newEventOnSync = isNewEventOnSync(db, serverEventId);

			// Inserts only when no row has this serverEventId and the server copy has status 0.
			// Every other case takes the update branch, which for a new event with non-zero status
			// matches no row, so nothing is stored.
			if (newEventOnSync && event.getStatus() == 0) {
				// A local row holding the same global id means the server copy describes an event
				// already stored here under its local id, so the method returns rather than insert
				// a second row. Copies whose global id is "SYS" skip this check and are always
				// inserted. A null global id throws here, and the exception is caught and printed.
				if (!eventGlobalId.equals("SYS")) {
					boolean eventAlreadyExistsWithSameGlobalId = isEventAlreadyExistsWithSameGlobalId(db, eventGlobalId);
					if (eventAlreadyExistsWithSameGlobalId)
						return;
				}
				int id = (int) db.insert("events", null, values);
				event.setId(id);
			} else {
				db.update("events", values, "serverEventId = " + serverEventId, null);
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	/**
	 * Lists local ids of events with status 0 that have no server id yet, oldest modifiedAt first,
	 * so uploads go out in the order the events were last changed.
	 */
	List<Integer> getEventIdsToSendToServer() {
		List<Integer> ids = new ArrayList<>();
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.query("events", null, "status=0 AND serverEventId IS NULL", null, null, null, "modifiedAt");
			if (c != null && c.moveToFirst()) {
				do {
					int id = c.getInt(c.getColumnIndexOrThrow("id"));
					ids.add(id);
				} while (c.moveToNext());
			}
			if (c != null) c.close();
		} catch (Exception e) {
            e.printStackTrace();
		}
		return ids;
	}

	/**
	 * Returns 0 when no event has this local id, and also when the query throws.
	 */
	public int getServerEventIdForLocalEventId(Integer eventId) {
		int id = 0;
		try {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("events", new String[]{"serverEventId"}, "id=" + eventId, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			id = c.getInt(c.getColumnIndexOrThrow("serverEventId"));
		}
		if (c != null) c.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return id;
	}

    /**
     * Returns 0 when no event carries this server id, and also when the query throws.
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
     * Counts events with this server id and returns true only when the count is 0. If the query
     * throws, the result stays false, which sends syncEventData to its update branch.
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


    /**
     * The global id is bound as an argument, so quotes in it need no escaping.
     */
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
     * Returns events with status 0, sorted by name when no order is given. Several order terms are
     * joined with commas, so ("startDate DESC", "name") becomes "startDate DESC,name".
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
     * Keeps templates with status 0 that either have shareStatus 0 or belong to userId. For userId
     * 12 the condition reads "(shareStatus=0 OR userId=12) AND status=0". The default order is by
     * name.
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
     * The caller's where is placed before " AND status=0", so it must be a complete condition. The
     * cursor is used without a null check, and any resulting exception is printed and leaves the
     * list empty.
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

    /**
     * Counts every event with status 0. Returns 0 on any error.
     */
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
     * An eventId of 0 returns false without querying; the caller must pass a non-null id, because
     * it is unboxed in that first comparison. Otherwise the method returns true only when the row
     * exists and its status is 0.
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
     * Starts from the object that Event.allEvent() returns and returns it unchanged for a null or
     * 0 id or a missing row. When the row exists, fromCursor overwrites that object's fields with
     * it.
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
     * Collects service names: product interest names (status 0, demoStatus 1, by name) come first,
     * then the tokens from visitors' visitorServices, newest visitor first. The LinkedHashSet
     * keeps the first-seen order and drops repeats, so products A and B plus a visitor with "B, C"
     * give [A, B, C].
     */
    public List<String> getEventServices(Integer eventId) {
        Set<String> mServices = new LinkedHashSet<>();
        for (ProductInterest interest : getAllProductInterest()){
            mServices.add(interest.getName());
        }
        try {
            String query = "SELECT DISTINCT visitorServices FROM visitor WHERE "
                    + "status=0 AND visitorServices IS NOT NULL AND visitorServices NOT LIKE '' ";
             // An eventId of 0 reads visitors of every event; any other value limits the query to
             // that event's visitors.
             query = eventId == 0 ? query :query.concat(" AND eventId = "+eventId);
             query = query.concat(" ORDER BY createdAt DESC");
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String services = cursor.getString(cursor.getColumnIndexOrThrow("visitorServices"));
                    if(services != null) {
                        // Each stored value is a comma-separated list, and every token is trimmed,
                        // so "A, B" yields A and B. The set compares case-sensitively, so "a" and
                        // "A" are both kept.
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
     * Works like getEventServices, but seeds the set with customer group names and then adds the
     * tokens from visitorCategory.
     */
    public List<String> getEventCategories(Integer eventId) {
        Set<String> mCat = new LinkedHashSet<>();
        for (CustomerGroup customerGroup: getAllCustomerGroup()){
            mCat.add(customerGroup.getName());
        }
        try {
            String query = "SELECT DISTINCT visitorCategory FROM visitor WHERE "
                    + "status=0 AND visitorCategory IS NOT NULL AND visitorCategory NOT LIKE '' ";
            // An eventId of 0 reads visitors of every event; any other value limits the query to
            // that event's visitors.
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
     * Counts visitors with status 0 whose dealSize compares greater than 0. dealSize is a TEXT
     * column, so SQLite decides that comparison by its affinity rules.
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
     * The caller's where is appended right after "status=0 ", so it must be empty or begin with
     * AND, for example " AND eventId=3". SUM converts numeric-looking text, and getInt drops any
     * fractional part of the total.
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
     * Reads one visitor with its event name and stage name by local id. There is no status or
     * Account filter, so rows of any status are returned. Returns null when the id matches
     * nothing.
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
     * Returns null when the local id matches no row; the query asks for at most one row.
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
     * Prepares a visitor made on this device by setting its global id and UTC creation time, then
     * inserts it. Returns the row id, -1 when insert fails, or 0 after an exception.
     */
    public long addVisitor(Visitor visitor) {
        long rowId = 0;
        try {
            visitor.setGlobalId(Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID)+System.currentTimeMillis()+TextUtils.getRandomNumber());
            visitor.setCreatedDate(DateUtils.nowUtc());
            Integer serverEventId = visitor.getServerEventId();
            // When the visitor arrives without a server event id, the server id stored on its
            // local event is copied in. That value is 0 if the event has no server id or no row.
            if (serverEventId == null || serverEventId == 0) {
                serverEventId = getServerEventIdForLocalEventId(visitor.getEventId());
                visitor.setServerEventId(serverEventId);
            }
            ContentValues contentValues = visitor.getContentValues();
            SQLiteDatabase db = this.getWritableDatabase();
            rowId = db.insert("visitor", null, contentValues);

            visitor.setId((int)rowId);
            // HelloSyncWorker.syncPostVisitor is called right after the insert. setReminder then
            // updates the row through the id just assigned, so setId has to come before it.
            HelloSyncWorker.syncPostVisitor();
            setReminder(visitor);
        } catch (Exception ex) {
            ex.printStackTrace();
            rowId = 0;
        }
        return rowId;
    }

    /**
     * Performs the same preparation and insert as addVisitor, but triggers no sync call and sets
     * no reminder, so callers inserting many rows handle those steps themselves.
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
     * Stamps a UTC modified date and modified=1, writes every value over the row with the same
     * local id, refreshes the reminder and then calls HelloSyncWorker.syncPutVisitor. Errors are
     * printed, and the caller is not told.
     */
    public void updateVisitor(Visitor visitor) {
        try {
            visitor.setModifiedDate(DateUtils.nowUtc());
            // modified=1 is the flag that getUpdatedVisitorIdsToSendToServer selects on, once the
            // visitor also has a server id.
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
     * Package-private; links a local visitor to the id the server assigned. This removes the
     * visitor from getVisitorIdsToSendToServer and getNotSyncVisitorCount.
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
     * Clears modified on the row holding this server id, which takes it out of
     * getUpdatedVisitorIdsToSendToServer. The lookup is by server id, not by local id.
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
     * Counts every visitor row with status 0, whether or not it has a server id and whatever the
     * status of its event.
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
     * Merges one visitor received from the server. It deletes, updates or inserts the local row,
     * resolves the local event id, and refreshes the reminder after every write.
     */
    public void syncVisitorData(Visitor serverVisitor) {
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            if(serverVisitor.getStatus()==1){ // status 1: delete the local copy
                sqLiteDatabase.delete("visitor", "serverVisitorId=?",
                        new String[]{String.valueOf(serverVisitor.getServerVisitorId())});
            }else {
                // The row is matched on server id or global id. ORDER BY serverVisitorId DESC puts
                // a row that already has a server id ahead of one with NULL, because SQLite sorts
                // NULL lowest. When the two keys match different rows, the linked row is therefore
                // chosen.
                Cursor cursor = sqLiteDatabase.query("visitor", null,
                        "serverVisitorId=? OR visitorGlobalId=?",
                        new String[]{serverVisitor.getServerVisitorId().toString(), serverVisitor.getGlobalId()}, null, null,
                        "serverVisitorId DESC");
                Visitor localVisitor = null;
                if (cursor != null && cursor.moveToFirst()) {
                    localVisitor = new Visitor().fromCursor(cursor);
                }
                if (cursor != null) cursor.close();
                if (localVisitor != null) {
                    serverVisitor.setId(localVisitor.getId());
                    // keep the local event id only when both refer to the same server event
                    serverVisitor.setEventId(serverVisitor.getServerEventId().equals(localVisitor.getServerEventId())?
                            localVisitor.getEventId():null);
                    // whatsAppNo and the lead alarm id are copied from the local row so that
                    // writing the server copy over the whole row keeps their local values.
                    serverVisitor.setWhatsAppNo(localVisitor.getWhatsAppNo());
                    serverVisitor.setLeadAlarmId(localVisitor.getLeadAlarmId());
                }
                // For example, server visitor 900 belongs to server event 12 while its local copy
                // belongs to server event 7. The event id was cleared above, so this looks up the
                // events row whose serverEventId is 12 and takes its local id.
                if (serverVisitor.getEventId() == null) {
                    Cursor cursor1 = sqLiteDatabase.query("events",
                            new String[]{"id"},
                            "serverEventId=?", new String[]{String.valueOf(serverVisitor.getServerEventId())},
                            null, null, null, null);
                    if (cursor1 != null && cursor1.moveToFirst()) {
                        int evntId = cursor1.getInt(cursor1.getColumnIndexOrThrow("id"));
                        serverVisitor.setEventId(evntId);
                    }
                    if (cursor1 != null) cursor1.close();
                }
                ContentValues contentValues = serverVisitor.getContentValues();
                // When no local event carries that server event id, nothing is written and the
                // method returns before setReminder.
                if (serverVisitor.getEventId() == null) {
                    Log.d("DBHandler", "Visitor not added, not yet synced serverEventId: "+serverVisitor.getServerEventId());
                    return;
                }
                // A new row gets its id from insert before setReminder, which updates the row
                // through that id.
                if (localVisitor == null) {
                    long rowId = sqLiteDatabase.insert("visitor", null, contentValues);
                    serverVisitor.setId((int)rowId);
                    setReminder(serverVisitor);
                } else {
                    sqLiteDatabase.update("visitor", contentValues, "id = " + localVisitor.getId(), null);
                    setReminder(serverVisitor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Returns up to 100 local ids of visitors with status 0 and no server id whose event has
     * status 0 and already has a server id, oldest modifiedAt first with id as the tie-breaker.
     * Visitors whose event is missing are excluded, because ev.status is then NULL.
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
     * Returns ids of visitors that already have a server id and carry modified=1, in events with
     * status 0 that have a server id. There is no limit and no status condition on the visitor
     * itself.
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
     * Finds visitors whose mobile column equals the number exactly; mobile_code is not part of the
     * match. A null number becomes the text "null" through String.valueOf, and that text is what
     * gets bound.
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
            // A non-empty where is appended as is, so it must begin with a space and AND.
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
     * Works like getDuplicateVisitorByMobile, with an exact match on email instead of mobile.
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
     * With both values given, a visitor matches on either one. With one value given, only that
     * column is compared, each as an exact equality.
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

	/**
	 * Returns only ids. Email uses LIKE without wildcards, which matches the whole text but
	 * ignores ASCII case. The mobile value is wrapped in % and matched against
	 * mobile_code||mobile, so 98765 matches code +91 with mobile 9876543210.
	 */
	public List<Integer> getDuplicateVisitorIDsByEmailMobile(String email, String mobile) {
		List<Integer> visitors = new ArrayList<>();
		try {
			List<String> args = new ArrayList<>();
			String id = "";
			if (TextUtils.isNotNull(email) && TextUtils.isNotNull(mobile)) {
				id += " AND (vis.email like ? or vis.mobile_code||vis.mobile like ?) ";
				args.add(email);
				args.add("%" + mobile + "%");
			} else if (TextUtils.isNotNull(email)) {
				id += " AND vis.email like ? ";
				args.add(email);
			} else if (TextUtils.isNotNull(mobile)) {
				id += " AND vis.mobile_code||vis.mobile like ? ";
				args.add("%" + mobile + "%");
			}
			// When both inputs are blank, no condition is added and the method returns the id of
			// every visitor with status 0 in an event with status 0.
			String query = "SELECT vis.id FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id  WHERE ev.status = 0 and vis.status = 0 " + id;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, args.toArray(new String[0]));
			if (cursor != null && cursor.moveToFirst()) {
				do {
					visitors.add(cursor.getInt(0));
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return visitors;
	}

	/**
	 * Returns the other visitors that share this email or mobile, newest createdAt first, leaving
	 * out the visitor passed in.
	 */
	public List<Visitor> getDuplicateVisitorByEmailMobile(String visitorId, String email, String mobile) {
		List<Visitor> visitors = new ArrayList<>();
		try {
			List<String> args = new ArrayList<>();
			// without email and mobile the query is invalid and no duplicates are returned
			String id = null;
			if (TextUtils.isNotNull(email) && TextUtils.isNotNull(mobile)) {
				id = " AND (email = ? or mobile = ?) ";
				args.add(email);
				args.add(mobile);
			} else if (TextUtils.isNotNull(email)) {
				id = " AND email = ? ";
				args.add(email);
			} else if (TextUtils.isNotNull(mobile)) {
				id = " AND mobile = ? ";
				args.add(mobile);
			}
			// NOT IN ('5') compares the integer id with quoted text. SQLite converts the text to a
			// number for an INTEGER column, so the visitor with id 5 is left out.
			String query = "SELECT vis.*,ev.name as eventName, stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id  LEFT JOIN leadstage stg ON stg.id=vis.stageId  WHERE  ev.status = 0 and vis.status = 0 and vis.id NOT IN ('" + visitorId + "') " + id + " ORDER BY vis.createdAt DESC ";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, args.toArray(new String[0]));
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Visitor item = new Visitor().fromCursor(cursor);
					visitors.add(item);
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return visitors;
	}

	/**
	 * Calls AlarmReminder.setVisitorAlarm, stores whatever lead alarm id the visitor then holds
	 * into Lead_Alarm_Id, and saves the visitor through GoogleCalendar. Nothing is caught here, so
	 * failures reach the caller, and the visitor must already have its local id.
	 */
	public void setReminder(Visitor visitor) {
		AlarmReminder reminder = new AlarmReminder(mContext);
		reminder.setVisitorAlarm(visitor);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Lead_Alarm_Id", Integer.valueOf(visitor.getLeadAlarmId()));
		db.update("visitor", values, "id = " + visitor.getId(), null);
		GoogleCalendar calendar = new GoogleCalendar(mContext);
		calendar.saveEvent(visitor);
	}

	/**
	 * Looks for another visitor with status 0, assigned to the same user, whose nextFollow text is
	 * identical to value, and returns its id. Returns null when none exists, when value is blank
	 * or when assignedUserId is null. A null expectVisitorId becomes 0, which excludes no row
	 * because autoincrement ids start at 1.
	 */
	public Integer findFollowup(String value, Integer assignedUserId, Integer expectVisitorId) {
		if (expectVisitorId == null) {
			expectVisitorId = 0;
		}
		Integer id = null;
		if (TextUtils.isNotNull(value) && assignedUserId != null) {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("visitor", new String[]{"id"}, "status=0 AND nextFollow=? AND gAssignTo=? AND id!=?", new String[]{value, String.valueOf(assignedUserId), String.valueOf(expectVisitorId)}, null, null, "nextFollow DESC", "1");
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			}
			if (cursor != null) cursor.close();

		}
		return id;
	}

	/**
	 * Returns the most recently modified visitor whose mobile, mobile_code||mobile, phone or
	 * alternatePhone equals the number. The bound pattern has no wildcard, so each LIKE acts as a
	 * whole-text match. For example, "+919876543210" matches code +91 with mobile 9876543210. A
	 * null or empty number returns null without querying.
	 */
	public Visitor findVisitorByPhone(String phone) {
		Visitor visitor = null;
		if (phone != null && !phone.isEmpty()) {
			try {
				String query = "SELECT vis.*, ev.name as eventName,stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id  LEFT JOIN leadstage stg ON stg.id=vis.stageId  WHERE ev.status = 0 and vis.status = 0 and (vis.mobile like ? OR (vis.mobile_code||vis.mobile) LIKE ? OR vis.phone like ? or vis.alternatePhone like ?)";
				// isL1User limits the results to visitors assigned to the current user or
				// unassigned (gAssignTo 0), isL2User limits them to the user's own visitors, and
				// any other account sees all. The same filter recurs in the visitor queries below.
				if (Account.isL1User()) {
					query += " and (vis.gAssignTo =  " + Account.getUserId() + " or  vis.gAssignTo = 0 )";
				} else if (Account.isL2User()) {
					query += " and vis.gAssignTo =  " + Account.getUserId();
				}
				query += " ORDER BY vis.modifiedAt DESC LIMIT 1";
				SQLiteDatabase db = this.getReadableDatabase();
				Cursor cursor = db.rawQuery(query, new String[]{phone, phone, phone, phone});
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					visitor = new Visitor().fromCursor(cursor);
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return visitor;
	}

	/**
	 * Counts visitors whose lead_source is 'M_BC', whatever their status or event.
	 */
	public int getTotalBusinessCards() {
		int count = 0;
		try {
			String query = "select COUNT(id) from visitor where lead_source = 'M_BC'";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Lists visitors with status 0 that have no coordinates (NULL or 0) but enough address to look
	 * one up. The address needs a line, a city or zip, and a state or country. Event ids, when
	 * given, are joined into an IN list.
	 */
	public List<Visitor> needVisitorLatLng(Integer... eventIds) {
		List<Visitor> visitors = new ArrayList<>();
		try {
			String eventsQuery = "";
			if (eventIds != null && eventIds.length > 0) {
				eventsQuery += " AND ev.id IN (" + TextUtils.join(",", eventIds) + ")";
			}
			String query = "SELECT vis.*,ev.name as eventName, stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id  LEFT JOIN leadstage stg ON stg.id=vis.stageId WHERE ev.status = 0 and vis.status = 0  AND (vis.visi_lat IS NULL OR vis.visi_lat = 0)  AND (vis.visi_lng IS NULL OR vis.visi_lng = 0)  AND ((vis.address1 IS NOT NULL AND vis.address1 !='') OR (vis.address2 IS NOT NULL AND vis.address2 !=''))  AND ((vis.city IS NOT NULL AND vis.city !='') OR (vis.zip IS NOT NULL AND vis.zip !=''))  AND ((vis.state IS NOT NULL AND vis.state !='') OR (vis.country IS NOT NULL AND vis.country !='')) " + eventsQuery;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Visitor item = new Visitor().fromCursor(cursor);
					visitors.add(item);
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return visitors;
	}

	/**
	 * Stores the coordinates and sets modified to 1, so an already uploaded visitor is picked up
	 * by the update batch. modifiedAt is left unchanged. Returns true when a row was changed.
	 */
	public boolean updateVisitorLatLng(Integer visitorId, double lat, double lng) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("visi_lat", lat);
		values.put("visi_lng", lng);
		values.put("modified", 1);
		// update row
		String where = "id=" + visitorId;
		return db.update("visitor", values, where, null) > 0;
	}

	/**
	 * Lists visitors with status 0 that have no coordinates, counting NULL, 0 and -1 as none.
	 * Event and Account filters narrow the list, the stored lead sort orders it, and it returns
	 * one page of 50.
	 */
	public List<Visitor> getNoLatLngVisitor(List<Integer> eventIds, Integer offSet) {
		int sort = SharedPref.getUserLeadSort();
		List<Visitor> visitors = new ArrayList<>();
		try {
			String query = "SELECT vis.*, ev.name as eventName, stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id  LEFT JOIN leadstage stg ON stg.id=vis.stageId  WHERE ev.status = 0 and vis.status = 0  AND (vis.visi_lat IS NULL OR vis.visi_lat =-1 OR vis.visi_lat =0)  AND (vis.visi_lng IS NULL OR vis.visi_lng =-1 OR vis.visi_lng=0) ";
			if (eventIds != null && eventIds.size() > 0) {
				// Passing as many event ids as there are events with status 0 is treated as all
				// events, and no event filter is added.
				if (eventIds.size() != getAllEvents().size()) {
					query += " and vis.eventId in (" + TextUtils.join(",", eventIds) + ") ";
				}
			}
			if (Account.isL1User()) {
				query += " and (vis.gAssignTo =  " + Account.getUserId() + " or  vis.gAssignTo = 0 )";
			} else if (Account.isL2User()) {
				query += " and vis.gAssignTo =  " + Account.getUserId();
			}
			// Sort codes 1 to 8 come from SharedPref.getUserLeadSort. Code 0 shares the newest
			// Liv_createdAt order with 5, and any other value leaves the rows unsorted.
			if (sort == 1) {
				query += " ORDER BY vis.nextFollow DESC ";
			} else if (sort == 2) {
				query += " ORDER BY vis.stageId";
			} else if (sort == 3) {
				query += " ORDER BY vis.lead_score DESC ";
			} else if (sort == 4) {
				query += " ORDER BY vis.Liv_modifiedAt DESC ";
			} else if (sort == 5 || sort == 0) {
				query += " ORDER BY vis.Liv_createdAt DESC ";
			} else if (sort == 6) {
				query += " ORDER BY vis.firstName";
			} else if (sort == 7) {
				// The CASE maps High to D, Medium to C, Low to B and Not Relevant to A, so sorting
				// descending lists High first. Any other potential yields NULL, which sorts last
				// in descending order.
				query += " ORDER BY CASE vis.potential WHEN 'High' THEN 'D'\n" + "         WHEN 'Medium' THEN 'C'\n" + "         WHEN 'Low' THEN 'B' \n" + "         WHEN 'Not Relevant' THEN 'A' END DESC ";
			} else if (sort == 8) {
				query += " ORDER BY CAST (vis.dealSize AS REAL) DESC ";
			}
			// The offset is the number of rows to skip, so an offSet of 100 returns rows 101 to
			// 150 of the sorted result.
			if (offSet != null) {
				query += " LIMIT " + offSet + ",50";
			}
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			// Reading from the last row back to the first reverses the page. Under the default
			// newest-first sort, the oldest visitor on the page comes first in the list.
			if (cursor != null && cursor.moveToLast()) {
				do {
					Visitor item = new Visitor().fromCursor(cursor);
					visitors.add(item);
				} while (cursor.moveToPrevious());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return visitors;
	}

	/**
	 * Applies the same coordinate, event and Account filters as getNoLatLngVisitor and counts all
	 * matches, without paging. A null list counts across every event.
	 */
	public int getNoLatLngVisitorCount(List<Integer> eventIds) {
		if (eventIds == null) {
			eventIds = new ArrayList<>();
		}
		int count = 0;
		try {
			String query = "SELECT COUNT(*) as visCount FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id WHERE ev.status = 0 and vis.status = 0  AND (vis.visi_lat IS NULL OR vis.visi_lat =-1 OR vis.visi_lat =0)  AND (vis.visi_lng IS NULL OR vis.visi_lng =-1 OR vis.visi_lng=0) ";
			if (eventIds.size() > 0) {
				if (eventIds.size() != getAllEvents().size()) {
					query += " AND vis.eventId IN (" + TextUtils.join(",", eventIds) + ")";
				}
			}
			if (Account.isL1User()) {
				query += " AND (vis.gAssignTo =  " + Account.getUserId() + " OR  vis.gAssignTo = 0 )";
			} else if (Account.isL2User()) {
				query += " AND vis.gAssignTo =  " + Account.getUserId();
			}
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Returns one page of visitors with status 0, optionally for one event (eventId greater than
	 * 0), narrowed by Account level and sorted by the stored lead sort. A null offSet returns
	 * every row.
	 */
	public List<Visitor> getAllVisitor(Integer eventId, Integer offSet) {
		List<Visitor> visitors = new ArrayList<>();
		try {
			String query = "SELECT vis.*, ev.name as eventName, stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id LEFT JOIN leadstage stg ON stg.id=vis.stageId WHERE ev.status = 0 and vis.status = 0";
			if (eventId > 0) {
				query += " and vis.eventId = " + eventId;
			}
			if (Account.isL1User()) {
				query += " and (vis.gAssignTo =  " + Account.getUserId() + " or  vis.gAssignTo = 0 )";
			} else if (Account.isL2User()) {
				query += " and vis.gAssignTo =  " + Account.getUserId();
			}
			int sort = SharedPref.getUserLeadSort();
			if (sort == 1) {
				// The CASE buckets the follow-up date in local time. Yesterday sorts as A, today
				// as B, tomorrow as C, later dates as D, earlier dates as E and no date as F, with
				// nextFollow ascending inside each bucket. On the 10th, dates of the 9th, 10th,
				// 11th, 15th and 1st fall in A, B, C, D and E.
				query += "  ORDER BY  CASE WHEN nextFollow=='' or nextFollow IS NULL THEN 'F' WHEN date(nextFollow,'localtime') == date('now','localtime','-1 days') THEN 'A' WHEN date(nextFollow,'localtime') == date('now','localtime')  THEN 'B' WHEN date(nextFollow,'localtime') == date('now','localtime','+1 days')  THEN 'C' WHEN date(nextFollow,'localtime') > date('now','localtime') THEN 'D' WHEN date(nextFollow,'localtime') < date('now','localtime') THEN 'E' END, nextFollow ASC ";
			} else if (sort == 2) {
				query += " ORDER BY vis.stageId";
			} else if (sort == 3) {
				query += " ORDER BY vis.lead_score DESC ";
			} else if (sort == 4) {
				query += " ORDER BY vis.modifiedAt DESC ";
			} else if (sort == 5 || sort == 0) {
				query += " ORDER BY vis.Liv_createdAt DESC ";
			} else if (sort == 6) {
				query += " ORDER BY vis.firstName";
			} else if (sort == 7) {
				query += " ORDER BY CASE vis.potential WHEN 'High' THEN 'D'\n" + "         WHEN 'Medium' THEN 'C'\n" + "         WHEN 'Low' THEN 'B' \n" + "         WHEN 'Not Relevant' THEN 'A' END DESC ";
			} else if (sort == 8) {
				query += " ORDER BY CAST (vis.dealSize AS REAL) DESC ";
			}
			if (offSet != null) {
				query += " LIMIT " + offSet + ",50";
			}
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Visitor item = new Visitor().fromCursor(cursor);
					visitors.add(item);
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return visitors;
	}

	/**
	 * Counts the same set that getAllVisitor lists, without paging. A null or non-positive eventId
	 * counts across all events.
	 */
	public int getAllVisitorCount(Integer eventId) {
		int count = 0;
		try {
			String query = "SELECT COUNT(vis.id) FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id WHERE ev.status = 0 and vis.status = 0";
			if (eventId != null) {
				if (eventId > 0) {
					query += " AND vis.eventId = " + eventId;
				}
			}
			if (Account.isL1User()) {
				query += " AND (vis.gAssignTo =  " + Account.getUserId() + " OR  vis.gAssignTo = 0 )";
			} else if (Account.isL2User()) {
				query += " AND vis.gAssignTo =  " + Account.getUserId();
			}
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Returns every visitor with status 0 that has usable coordinates, none of them NULL, 0 or -1,
	 * for plotting, with no paging or sort. An event list whose size equals the number of events
	 * with status 0 adds no event filter.
	 */
	public List<Visitor> getAllVisitorsInMap(List<Integer> eventIds) {
		if (eventIds == null) {
			eventIds = new ArrayList<>();
		}
		List<Visitor> visitors = new ArrayList<>();
		try {
			String query = "SELECT vis.*, ev.name as eventName , stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id  LEFT JOIN leadstage stg ON stg.id = vis.stageId WHERE ev.status = 0 and vis.status = 0  AND vis.visi_lat IS NOT NULL AND vis.visi_lat !=-1 AND vis.visi_lat !=0 AND vis.visi_lng IS NOT NULL AND vis.visi_lng !=-1 AND vis.visi_lng !=0";
			if (eventIds.size() > 0) {
				if (eventIds.size() != getAllEvents().size()) {
					query += " AND vis.eventId IN (" + TextUtils.join(",", eventIds) + ") ";
				}
			}
			if (Account.isL1User()) {
				query += " AND (vis.gAssignTo =  " + Account.getUserId() + " OR vis.gAssignTo = 0 )";
			} else if (Account.isL2User()) {
				query += " AND vis.gAssignTo =  " + Account.getUserId();
			}
			Log.d("getAllEventVisitors_map", query);
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Visitor item = new Visitor().fromCursor(cursor);
					visitors.add(item);
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return visitors;
	}

	/**
	 * Counts visitors with status 0 and no server id. Unlike the upload query, it does not join
	 * events, so visitors whose event is still unsynced are included.
	 */
	public int getNotSyncVisitorCount() {
		int count = 0;
		try {
			String query = "serverVisitorId IS NULL AND status=0";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("visitor", new String[]{"COUNT(id)"}, query, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}


    //
    //Visitor
    //

    // The where-clause fragment comes before the search text, the order every caller passes them in.
    public  List<Visitor> getAllVisitorFilter(Integer eventId, String filterQuery, String searchVisitor, Integer data, int sortType){
        // Returns one page of visitors with status 0 matching the event, the Account level, a
        // free-text search and a caller-supplied filter, ordered by the stored lead sort. The
        // numbering differs from getAllVisitor: 7 is company, 8 is zip, 9 is potential and 10 is
        // deal size.
        List<Visitor> visitorList = new ArrayList<>();
        try {
            String selectQuery = "SELECT vis.*, ev.name as eventName , stg.stage FROM visitor vis " +
                    "LEFT JOIN events ev ON vis.eventId = ev.id "+
                    " LEFT JOIN leadstage stg ON stg.id = vis.stageId " +
                    " WHERE ev.status = 0 and vis.status = 0" ;

            if(eventId!=null && eventId>0){
                selectQuery = selectQuery.concat(" and vis.eventId = "+eventId);
            }
        if(Account.isL1User()){
                selectQuery = selectQuery.concat(" and (vis.gAssignTo =  "+Account.getUserId()+
                        " or  vis.gAssignTo = 0 )");
            }else if(Account.isL2User()){
            selectQuery = selectQuery.concat(" and vis.gAssignTo =  "+Account.getUserId());
        }
        if(TextUtils.isNotNull(searchVisitor)){
            // escape quotes so the search text stays inside the SQL literal
            searchVisitor = searchVisitor.replace("'", "''");
            // Each search column is compared with LIKE '%text%', so a visitor matches when any of
            // the listed fields contains the text anywhere. Name comparisons also try first and
            // last name joined by a space.
            selectQuery = selectQuery.concat(" AND trim (vis.firstName COLLATE NOCASE LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.lastName COLLATE NOCASE LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.firstName || ' ' || vis.lastName COLLATE NOCASE LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.designation LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.visitorOrganizationName LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.email LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.phone LIKE '%" + searchVisitor + "%'")
                    .concat(" OR (vis.mobile_code||vis.mobile) LIKE '%" + searchVisitor + "%'").concat(" OR vis.dealSize LIKE '%" + searchVisitor + "%'").concat(" OR vis.website LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.address1 LIKE '%" + searchVisitor + "%'").concat(" OR vis.address2 LIKE '%" + searchVisitor + "%'").concat(" OR vis.city LIKE '%" + searchVisitor + "%'").concat(" OR vis.country LIKE '%" + searchVisitor + "%'").concat(" OR vis.state LIKE '%" + searchVisitor + "%'").concat(" OR vis.potential LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.notes LIKE '%" + searchVisitor + "%'").concat(" OR vis.visitorCategory LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.visitorServices LIKE '%" + searchVisitor + "%'") .concat(" OR vis.visitorTags LIKE '%" + searchVisitor + "%'").concat(" OR vis.leadNotes LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.orgNotes LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.capturedUserName LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.Liv_createdAt LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.dob LIKE '%" + searchVisitor + "%'") .concat(" OR vis.sdate LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.zip LIKE '%" + searchVisitor + "%')");
        }
        // filterQuery is appended after a single space, so it must begin with AND or another
        // clause that can follow the WHERE conditions.
        if(TextUtils.isNotNull(filterQuery)){
            selectQuery = selectQuery.concat(" "+filterQuery);
        }
        int temSort = sortType;
        // The sortType argument is replaced by the stored preference. The original value still
        // counts when it is 3, because the score branch is tested before the branches for 4 to 10.
        // For example, a stored 6 and an argument of 3 sort by lead_score.
        sortType = SharedPref.getUserLeadSort();
        if(sortType == 1){//1 -Sort by follow up date
            selectQuery = selectQuery.concat("  ORDER BY CASE WHEN nextFollow=='' or nextFollow IS NULL THEN 'F' " +
                    "WHEN date(nextFollow,'localtime') == date('now','localtime','-1 days') THEN 'A' " +
                    "WHEN date(nextFollow,'localtime') == date('now','localtime')  THEN 'B' " +
                    "WHEN date(nextFollow,'localtime') == date('now','localtime','+1 days')  THEN 'C' " +
                    "WHEN date(nextFollow,'localtime') > date('now','localtime') THEN 'D' " +
                    "WHEN date(nextFollow,'localtime') < date('now','localtime') THEN 'E' END, " +
                    "nextFollow ASC ");
        }else  if(sortType == 2){//2- sort by stage
            selectQuery = selectQuery.concat(" ORDER BY vis.stageId");
        }else  if(sortType == 3 || temSort == 3){//3-sort with score
            selectQuery = selectQuery.concat(" ORDER BY vis.lead_score DESC ");
        }else  if(sortType == 4 ){//4-sort with updated date
            selectQuery = selectQuery.concat(" ORDER BY vis.modifiedAt DESC ");
        }else  if(sortType == 5 || sortType == 0){//5-sort with recently added date
            selectQuery = selectQuery.concat(" ORDER BY vis.createdAt DESC ");
        }else  if(sortType == 6){//6-sort with name
            selectQuery = selectQuery.concat(" ORDER BY vis.firstName COLLATE NOCASE");
        }else  if(sortType == 7){//7-sort with company
            selectQuery = selectQuery.concat(" ORDER BY vis.visitorOrganizationName COLLATE NOCASE");
        }else  if(sortType == 8){//8-Pincode
            selectQuery = selectQuery.concat(" ORDER BY vis.zip DESC");
        }else  if(sortType == 9){//9-Potential
            selectQuery = selectQuery.concat(" ORDER BY " +
                    "CASE vis.potential WHEN 'High' THEN 'D'\n" +
                    "         WHEN 'Medium' THEN 'C'\n" +
                    "         WHEN 'Low' THEN 'B' \n" +
                    "         WHEN 'Not Relevant' THEN 'A' END DESC ");
        }else  if(sortType == 10){//10-Deal Size
            selectQuery = selectQuery.concat(" ORDER BY CAST (vis.dealSize AS REAL) DESC ");
        }
        // data is the row offset of the page. null returns every matching row.
        if(data!=null){
            selectQuery = selectQuery.concat(" LIMIT " + data + ",50");
        }

        Log.d("getAllVisitorFilterQry", selectQuery);
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()){
                do{
                    visitorList.add(new Visitor().fromCursor(cursor));
                }while (cursor.moveToNext());
                cursor.close();
            }
        return visitorList;
        }catch (Exception e){
            e.printStackTrace();
            return visitorList;
        }
    }

    /**
     * Builds the same kind of query as getAllVisitorFilter and returns the number of rows the
     * cursor holds.
     */
    public int getAllVisitorFilterCount(Integer eventId, String filterQuery, String searchVisitor, Integer data) {
        int count = 0;
        try {
            // Keeps only visitors whose stage row has status 0 or who match no stage row.
            String selectQuery = "SELECT vis.id FROM visitor vis " +
                    "LEFT JOIN events ev ON vis.eventId = ev.id "+
                    " LEFT JOIN leadstage stg ON stg.id = vis.stageId " +
                    " WHERE ev.status = 0 and vis.status = 0 and (stg.status =0 or stg.id IS NULL)";

            if(eventId!=null && eventId>0){
                selectQuery = selectQuery.concat(" and vis.eventId = "+eventId);
            }
            if(Account.isL1User()){
                selectQuery = selectQuery.concat(" and (vis.gAssignTo =  "+Account.getUserId()+
                        " or vis.gAssignTo = 0 )");
            }else if(Account.isL2User()){
                selectQuery = selectQuery.concat(" and vis.gAssignTo =  "+Account.getUserId());
            }
            if(TextUtils.isNotNull(searchVisitor)){
            // escape quotes so the search text stays inside the SQL literal
            searchVisitor = searchVisitor.replace("'", "''");
            selectQuery = selectQuery.concat(" AND trim (vis.firstName COLLATE NOCASE LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.lastName COLLATE NOCASE LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.firstName || ' ' || vis.lastName COLLATE NOCASE LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.designation LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.visitorOrganizationName LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.email LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.phone LIKE '%" + searchVisitor + "%'")
                    .concat(" OR (vis.mobile_code||vis.mobile) LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.dealSize LIKE '%" + searchVisitor + "%'").concat(" OR vis.website LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.address1 LIKE '%" + searchVisitor + "%'").concat(" OR vis.address2 LIKE '%" + searchVisitor + "%'").concat(" OR vis.city LIKE '%" + searchVisitor + "%'").concat(" OR vis.country LIKE '%" + searchVisitor + "%'").concat(" OR vis.state LIKE '%" + searchVisitor + "%'").concat(" OR vis.potential LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.notes LIKE '%" + searchVisitor + "%'").concat(" OR vis.visitorCategory LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.visitorServices LIKE '%" + searchVisitor + "%'").concat(" OR vis.visitorTags LIKE '%" + searchVisitor + "%'").concat(" OR vis.leadNotes LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.orgNotes LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.capturedUserName LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.Liv_createdAt LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.dob LIKE '%" + searchVisitor + "%'")
                    .concat(" OR vis.sdate LIKE '%" + searchVisitor + "%')");
        }
        if(TextUtils.isNotNull(filterQuery)){
            selectQuery = selectQuery.concat(" "+filterQuery);
        }
        int sortType = SharedPref.getUserLeadSort();
            if(sortType == 1){//1 -Sort by follow up date
                selectQuery = selectQuery.concat("  ORDER BY CASE WHEN nextFollow=='' or nextFollow==null THEN 'F' " +
                        "WHEN date(nextFollow,'localtime') == date('now','localtime','-1 days') THEN 'A' " +
                        "WHEN date(nextFollow,'localtime') == date('now','localtime')  THEN 'B' " +
                        "WHEN date(nextFollow,'localtime') == date('now','localtime','+1 days')  THEN 'C' " +
                        "WHEN date(nextFollow,'localtime') > date('now','localtime') THEN 'D' " +
                        "WHEN date(nextFollow,'localtime') < date('now','localtime') THEN 'E' END, " +
                        "nextFollow ASC ");
            }else if(sortType == 2){//2- sort by stage
                selectQuery = selectQuery.concat(" ORDER BY vis.stageId");
            }else if(sortType == 3){//3-sort with score
                selectQuery = selectQuery.concat(" ORDER BY vis.lead_score DESC ");
            }else if(sortType == 4){//4-sort with updated date
                selectQuery = selectQuery.concat(" ORDER BY vis.modifiedAt DESC ");
            }else if(sortType == 5 || sortType == 0){//5-sort with recently added date
                selectQuery = selectQuery.concat(" ORDER BY vis.createdAt DESC ");
            }else  if(sortType == 6){//6-sort with name
                selectQuery = selectQuery.concat(" ORDER BY vis.firstName COLLATE NOCASE");
            }else  if(sortType == 7){//7-sort with company
                selectQuery = selectQuery.concat(" ORDER BY vis.visitorOrganizationName COLLATE NOCASE");
            }else  if(sortType == 8){//8-Pincode
                selectQuery = selectQuery.concat(" ORDER BY vis.zip DESC");
            }else  if(sortType == 9){//9-Potential
                selectQuery = selectQuery.concat(" ORDER BY " +
                        "CASE vis.potential WHEN 'High' THEN 'D'\n" +
                        "         WHEN 'Medium' THEN 'C'\n" +
                        "         WHEN 'Low' THEN 'B' \n" +
                        "         WHEN 'Not Relevant' THEN 'A' END DESC ");
            }else  if(sortType == 10){//10-Deal Size
                selectQuery = selectQuery.concat(" ORDER BY CAST (vis.dealSize AS REAL) DESC ");
            }
        // With data given, the LIMIT caps the rows at 50, so the returned count is the size of
        // that page, at most 50, not the total number of matches.
        if(data!=null){
            selectQuery = selectQuery.concat(" LIMIT " + data + ",50");
        }

        Log.d("getAllVisFilterCntQuery", selectQuery);
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst() ) {
                count = cursor.getCount();
                cursor.close();
            }
        return count;
    } catch (Exception e) {
        e.printStackTrace();
        return count;
    }
}

    /**
     * Returns one page of visitors with status 0, narrowed by Account level and by the caller's
     * where. The page is always ordered by the follow-up date buckets also used by getAllVisitor.
     */
    public List<Visitor> getVisitorsCalendar(String where, Integer data) {
        List<Visitor> visitorList = new ArrayList<>();
        try {
            String selectQuery = "SELECT vis.*, ev.name as eventName , stg.stage FROM visitor vis " +
                    "LEFT JOIN events ev ON vis.eventId = ev.id "+
                    " LEFT JOIN leadstage stg ON stg.id = vis.stageId " +
                    " WHERE ev.status = 0 and vis.status = 0 " ;
        if(Account.isL1User()){
                selectQuery = "SELECT vis.*, ev.name as eventName , stg.stage FROM visitor vis " +
                        "LEFT JOIN events ev ON vis.eventId = ev.id "+
                        " LEFT JOIN leadstage stg ON stg.id = vis.stageId " +
                        " WHERE ev.status = 0 and vis.status = 0 ".concat(" and (vis.gAssignTo =  "+Account.getUserId()+" or  vis.gAssignTo = 0 ) ");
        }else if(Account.isL2User()){
                selectQuery = "SELECT vis.*, ev.name as eventName , stg.stage FROM visitor vis " +
                        "LEFT JOIN events ev ON vis.eventId = ev.id "+
                        " LEFT JOIN leadstage stg ON stg.id = vis.stageId " +
                        " WHERE ev.status = 0 and vis.status = 0 ".concat(" and vis.gAssignTo =  "+Account.getUserId());
        }
        // where is concatenated with no space added, so it must begin with a space and AND.
        if(where!=null){
            selectQuery = selectQuery.concat(where);
        }
        //sort by follow up date
        selectQuery = selectQuery.concat("  ORDER BY  CASE WHEN nextFollow=='' or nextFollow IS NULL THEN 'F' " +
                "WHEN date(nextFollow,'localtime') == date('now','localtime','-1 days') THEN 'A' " +
                "WHEN date(nextFollow,'localtime') == date('now','localtime')  THEN 'B' " +
                "WHEN date(nextFollow,'localtime') == date('now','localtime','+1 days')  THEN 'C' " +
                "WHEN date(nextFollow,'localtime') > date('now','localtime') THEN 'D' " +
                "WHEN date(nextFollow,'localtime') < date('now','localtime') THEN 'E' END, " +
                "nextFollow ASC ");
        if(data!=null){
            selectQuery = selectQuery.concat(" LIMIT " + data + ",50");
        }

            Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()){
                do{
                    visitorList.add(new Visitor().fromCursor(cursor));
                }while (cursor.moveToNext());
                cursor.close();
            }
        return visitorList;
        }catch (Exception e){
            e.printStackTrace();
            return visitorList;
        }
    }
    /**
     * Counts visitors with status 0 assigned to the current user, with dontFollow 0, whose
     * nextFollow falls on today. No L1 or L2 distinction applies here.
     */
    public int getDailyFollowUpVisitorCount(){
        int cnt = 0;
        try {
            // date('now') is today's UTC date, and date(vis.nextFollow) reads the stored text
            // without a local-time shift.
            String dateStr = "date('now')";

            String selectQuery = "SELECT count(vis.id) as count FROM visitor vis "+
                    "LEFT JOIN events ev ON vis.eventId = ev.id "
                    + " WHERE ev.status = 0 and vis.status = 0 and vis.dontFollow = 0"
                    + " and vis.gAssignTo = "+Account.getUserId()+" and date(vis.nextFollow) == "+dateStr;

            Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                cnt = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                cursor.close();
            }
            return cnt;

        }catch (Exception e){
            e.printStackTrace();
            return cnt;
        }

    }
    /**
     * Returns the visitor holding this server id, or null when it is missing, has non-zero status,
     * belongs to an event with non-zero status or is outside the current Account's assignment
     * scope.
     */
    public Visitor getVisitorDetailsByServerId(Integer serverVisitorId){
        Visitor visitor = null;
        try {
            String selectQuery = "SELECT vis.*, ev.name as eventName ,stg.stage " +
                    "FROM visitor vis "+
                    "LEFT JOIN events ev ON vis.eventId = ev.id "+
                    " LEFT JOIN leadstage stg ON stg.id=vis.stageId "+
                    " WHERE ev.status = 0 and vis.status = 0"
                    + " and vis.serverVisitorId = "+serverVisitorId;

            if(Account.isL1User()) {
                selectQuery = selectQuery.concat(" and (vis.gAssignTo =  " + Account.getUserId() + " or vis.gAssignTo = 0 ) ");
            }else if(Account.isL2User()) {
                selectQuery = selectQuery.concat(" and vis.gAssignTo =  " + Account.getUserId());
            }
            Cursor c = getReadableDatabase().rawQuery(selectQuery,null);
            if (c!=null && c.moveToFirst()) {
                visitor = new Visitor().fromCursor(c);
                c.close();
            }
            return visitor;
        } catch (Exception e) {
            e.printStackTrace();
            return visitor;
        }
    }
    /**
     * Works like getVisitorDetailsByServerId, but matches the local id. gAssignTo is written
     * without the vis prefix, which SQLite resolves to the visitor table because no other joined
     * table has that column.
     */
    public Visitor getVisitorDetailsById(Integer id){
        Visitor visitor = null;
        try {
            String selectQuery = "SELECT vis.*, ev.name as eventName ,stg.stage " +
                    "FROM visitor vis "+
                    "LEFT JOIN events ev ON vis.eventId = ev.id "+
                    " LEFT JOIN leadstage stg ON stg.id=vis.stageId "+
                    " WHERE ev.status = 0 and vis.status = 0"
                    + " and vis.id = "+id;

            if(Account.isL1User()) {
                selectQuery = selectQuery.concat(" and (gAssignTo =  " + Account.getUserId() + " or gAssignTo = 0 )");
            }else if(Account.isL2User()) {
                selectQuery = selectQuery.concat(" and gAssignTo =  " + Account.getUserId());
            }
            Cursor c = getReadableDatabase().rawQuery(selectQuery,null);
            if (c!=null && c.moveToFirst()) {
                visitor = new Visitor().fromCursor(c);
                c.close();
            }
            return visitor;
        } catch (Exception e) {
            e.printStackTrace();
            return visitor;
        }
    }

    /**
     * Returns the distinct non-empty values of one column, sorted case-insensitively. Table and
     * column are inserted into the SQL verbatim, so both must be real names.
     */
    public List<String> getValuesByColumn(String table, String columnName){
        List<String> valuesList = new ArrayList<>();
        try {
            String selectQuery = "SELECT DISTINCT "+columnName+" FROM "+table+" WHERE "
                    + columnName+" IS NOT NULL AND "+ columnName+" NOT LIKE''"+                          " ORDER BY "+columnName+" COLLATE NOCASE";
            Cursor c = getReadableDatabase().rawQuery(selectQuery,null);
            if (c!=null && c.moveToFirst()) {
                do {
                    String value = c.getString(c.getColumnIndexOrThrow(columnName));
                    valuesList.add(value);
                }while (c.moveToNext());
                c.close();
            }
            return valuesList;
        } catch (Exception e) {
            e.printStackTrace();
            return valuesList;
        }
    }

    /**
     * Counts visitors with status 0 that have a non-empty follow-up date, for one event when id is
     * greater than 0, narrowed by Account level.
     */
    public int getVisitorFollowUpCountForEvent(Integer id){
        int cnt = 0;
        try {
            String selectQuery = "SELECT COUNT(vis.id) FROM visitor vis "+
                                    "LEFT JOIN events ev ON vis.eventId = ev.id" +
                                    " WHERE ev.status = 0 and vis.status = 0 and vis.nextFollow !='' "
                                    + "and nextFollow is not null";
            if(id>0){
                selectQuery = selectQuery.concat(" and vis.eventId = "+id);
            }
            if(Account.isL1User()){
                selectQuery = selectQuery.concat(" and (vis.gAssignTo =  "+Account.getUserId()+" or  vis.gAssignTo = 0 )");
            }else if(Account.isL2User()){
                selectQuery = selectQuery.concat(" and vis.gAssignTo =  "+Account.getUserId());
            }
            Cursor c = getReadableDatabase().rawQuery(selectQuery,null);
            if (c != null && c.moveToFirst()) {
                cnt = c.getInt(0);
                c.close();
            }
            return cnt;
        } catch (Exception e) {
            e.printStackTrace();
            return cnt;
        }
    }

    //
    //User
    //

    public long addUser(User user) {
        // Inserts the user, and with CONFLICT_REPLACE an existing row with the same user_key is
        // deleted and replaced by the new one. Columns missing from the values fall back to their
        // defaults. Returns the row id, or 0 after an exception.
        try {
            return getWritableDatabase().insertWithOnConflict("table_users", null, user.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns all users sorted by first_name, with the current Account user moved to the front.
     * The remove call takes out the entry that equals that user before it is added at index 0.
     */
    public List<User> getAllUsers(){
        List<User> users = getAllUsers(null,"first_name");
        User user = getUser(Account.getUserId());
        if(user!=null){
            users.remove(user);
            users.add(0,user);
        }
        return users;
    }

    /**
     * A non-empty name is matched against first_name||last_name with no space between them. "John"
     * matches John Smith, but "John Smith" does not, because the joined text is "JohnSmith". sort
     * is passed straight to ORDER BY.
     */
    public List<User> getAllUsers(String name, String sort){
        List<User> users = new ArrayList<>();
        try {
            String where = null;
            String selection []= null;
            if(TextUtils.isNotNull(name)){
                where = "first_name||last_name like ?";
                selection = new String[]{"%"+name+"%"};
            }
            Cursor c = getReadableDatabase().query("table_users", null, where,selection, null, null, sort);
            if (c!=null && c.moveToFirst()) {
                do {
                    users.add(new User().fromCursor(c));
                }while (c.moveToNext());
                c.close();
            }
            return users;
        } catch (Exception e) {
            e.printStackTrace();
            return users;
        }
    }

    /**
     * Counts users whose status is 0.
     */
    public int getUsersCount(){
        int cnt = 0;
        try {
            String [] columns = new String[]{"COUNT(user_key) AS count"};
            String where = "status=0";
            Cursor c = getReadableDatabase().query("table_users", columns, where, null, null, null, null);
            if (c!=null && c.moveToFirst()) {
                cnt = c.getInt(c.getColumnIndexOrThrow("count"));
                c.close();
            }
            return cnt;
        } catch (Exception e) {
            e.printStackTrace();
            return cnt;
        }
    }

    /**
     * Counts users whose roleId is 1, bound as an argument.
     */
    public int getAccountOwnerCount() {
        int count = 0;
        try {
            String where = "roleId=?";
            Cursor c = getReadableDatabase().query("table_users", new String[]{"COUNT(*) AS count"}, where,new String[]{String.valueOf(1)}, null, null, null);
            if (c != null && c.moveToFirst()) {
                count = c.getInt(c.getColumnIndexOrThrow("count"));
                c.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
    }



    // USER METHODS
    /*******************************************************************************/

    public User getUser(Integer user_key) {
        // A null key returns null without querying, and so does a key that matches no row.
        User user = null;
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

    /**
     * Writes all the user's values over the row whose user_key equals getId().
     */
    public void updateUser(User user) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("table_users", user.getContentValues(),
                    "user_key = " + user.getId(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null user is ignored. Otherwise the row with the user's key is removed outright.
     */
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
        // Updates the row with the same id if one exists, otherwise inserts. The return value
        // differs by path: the update path returns the number of rows changed, the insert path
        // returns the new row id (or -1), and a null stage or an exception returns 0.
        long id = 0;
        if (leadStage == null) {
            return id;
        }
        try {
            SQLiteDatabase db = this.getWritableDatabase();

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

    /**
     * Returns stages with status 0 in orderId order.
     */
    public List<LeadStage> getAllLeadStages() {
        List<LeadStage> list = new ArrayList<>();

        try {
            SQLiteDatabase db = getReadableDatabase();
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
        // Returns the new row id, -1 when insert fails (for example on a repeated id) or 0 after
        // an exception.
        long id = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            id = db.insert("productinterest", null, pInterest.getContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Writes all values over the row with the same id; a missing id changes nothing.
     */
    public void updateProductInterest(ProductInterest pInterest) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.update("productinterest", pInterest.getContentValues(),
                    "id=?", new String[]{String.valueOf(pInterest.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the row outright rather than setting its status.
     */
    public void deleteProductInterest(ProductInterest pInterest) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("productinterest", "id=?", new String[]{String.valueOf(pInterest.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns distinct product interests with status 0 and demoStatus 1, ordered by name or by the
     * given terms joined with commas.
     */
    public List<ProductInterest> getAllProductInterest(String... orderBy) {
        List<ProductInterest> list = new ArrayList<>();

        try {

            String order_by = orderBy.length == 0 ? "name" : TextUtils.join(",", orderBy);

            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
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

    /**
     * The recursive CTE splits every visitor's visitorServices into names, and each product is
     * then counted by how many of those names equal it. For "A, B", substr(trim(rest),0,instr)
     * yields A, then B, with position 0 taking one character fewer than instr. Products nobody
     * used still appear with count 0. There is no status filter, and a NULL visitorServices makes
     * rest NULL and stops at once.
     */
    public List<ProductInterest> getMostUsedProducts() {
        List<ProductInterest> list = new ArrayList<>();
        try {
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

    /**
     * Compares the whole name case-insensitively, so "widget" finds Widget, but a partial name
     * finds nothing.
     */
    public List<ProductInterest> findProductInterest(String name) {
        List<ProductInterest> list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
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
        // Returns the new row id, -1 when insert fails or 0 after an exception.
        long id = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            id = db.insert("customerGroup", null, gp.getContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Writes all values over the row with the same id.
     */
    public void updateCustomerCategory(CustomerGroup gp) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("customerGroup", gp.getContentValues(),
                    "id=?", new String[]{String.valueOf(gp.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row outright rather than setting its status.
     */
    public void deleteCustomerCategory(CustomerGroup gp) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("customerGroup", "id=?",
                    new String[]{String.valueOf(gp.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns distinct customer groups with status 0 and demoStatus 1, ordered by name or by the
     * given terms.
     */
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

    /**
     * Uses the same split-and-count query as getMostUsedProducts, over visitorCategory and
     * customerGroup, so groups are ordered by how many visitor category tokens equal their name,
     * then by createdAt.
     */
    public List<CustomerGroup> getMostUsedCGroups() {
        List<CustomerGroup> list = new ArrayList<>();
        try {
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

    /**
     * Matches the whole name case-insensitively and orders the results by name.
     */
    public List<CustomerGroup> findCustomerGroup(String name) {
        List<CustomerGroup> list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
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
        // Returns the new row id, -1 when insert fails or 0 after an exception.
        long inserted = 0;
        try {


            SQLiteDatabase db = getWritableDatabase();
            inserted = db.insert("QualifierTags", null, tags.getContentValues());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inserted;
    }

    /**
     * Returns the number of rows changed, 0 when the id is missing or an exception was caught.
     */
    public long updateTags(QualifierTags tags) {
        long rowsAffected = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            rowsAffected = db.update("QualifierTags", tags.getContentValues(),
                    "id=?", new String[]{String.valueOf(tags.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowsAffected;
    }


    /**
     * Returns every tag whatever its status, ordered by tag or by the given terms.
     */
    public List<QualifierTags> getAllTags(String... orderBy) {
        List<QualifierTags> list = new ArrayList<>();
        try {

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

    /**
     * Orders all tags by how many comma-separated visitorTags tokens equal them, then by
     * createdAt, using the same recursive split as getMostUsedProducts.
     */
    public List<QualifierTags> getMostUsedTags() {
        List<QualifierTags> list = new ArrayList<>();
        try {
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

    /**
     * Matches the whole tag case-insensitively.
     */
    public List<QualifierTags> findTags(String msg) {
        List<QualifierTags> list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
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

    /**
     * Removes the row outright and returns the number deleted.
     */
    public long deleteTags(QualifierTags tags) {
        long rowsAffected = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            rowsAffected = db.delete("QualifierTags", "id=?",
                    new String[]{String.valueOf(tags.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowsAffected;
    }

    /**
     * Runs the same split-and-count query as getMostUsedTags and returns the same list.
     */
    public List<QualifierTags> getAllTagsByMostUsedOrder() {
        List<QualifierTags> list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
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
        // Looks the template up by localId. If it exists, the method returns the number of rows
        // updated; otherwise it inserts, sets the new local id on the template and returns it. A
        // null template returns 0.
        long id = 0;
        if (smsTemplate == null) {
            return id;
        }
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.query(true, "sms_template", null, "localId=?", new String[]{String.valueOf(smsTemplate.getId())}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return id = db.update("sms_template", smsTemplate.getContentValues(), "localId=?",
                        new String[]{String.valueOf(smsTemplate.getId())});
            }

            // A blank createdAt is filled with the current UTC time only on insert; updates keep
            // what the template carries.
            if (!TextUtils.isNotNull(smsTemplate.getCreatedAt())) {
                smsTemplate.setCreatedAt(DateUtils.nowUtc());
            }
            id = db.insert("sms_template", null, smsTemplate.getContentValues());
            smsTemplate.setId((int) id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Stores the server id on the template first, then matches an existing row on either serverId
     * or localId and adopts that row's localId before updating. A template known only by server id
     * is therefore merged into its row instead of violating the UNIQUE serverId.
     */
    public long addOrUpdateSmsTemplate(int serverId, SmsTemplate smsTemplate) {
        long id = 0;
        if (smsTemplate == null) {
            return id;
        }
        try {
            smsTemplate.setServerId(serverId);
            SQLiteDatabase db = this.getWritableDatabase();
            String where = "serverId=? OR localId=?";
            Cursor cursor = db.query(true, "sms_template", null, where,
                    new String[]{String.valueOf(smsTemplate.getServerId()), String.valueOf(smsTemplate.getId())}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                smsTemplate.setId(cursor.getInt(cursor.getColumnIndexOrThrow("localId")));
                cursor.close();
                return id = db.update("sms_template", smsTemplate.getContentValues(), "localId=" + smsTemplate.getId(), null);
            }
            id = db.insert("sms_template", null, smsTemplate.getContentValues());
            smsTemplate.setId((int) id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns the template with this local id and status 0, or null. localId is the primary key,
     * so the loop sees at most one row.
     */
    public SmsTemplate getSmsTemplateById(int id) {
        SmsTemplate smsTemplate = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] COLUMNS = null;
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

    /**
     * Removes the row outright by local id and returns the number deleted.
     */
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
        // Returns the new Cid, -1 when insert fails or 0 after an exception.
        long id = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = cm.getContentValues();
            id = db.insert("CommentsDetails", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Removes the comment row by Cid. There is no try, so errors reach the caller.
     */
    public boolean deleteComment(Integer id) {

        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("CommentsDetails", "Cid=" + id, null) > 0;
    }

    /**
     * The subquery keeps one Cid for each distinct message, so repeated messages come back once,
     * and SQLite picks which of the repeated rows is kept. With no ORDER BY, reading from the last
     * row back reverses whatever order the query returns.
     */
    public List<Comment> getAllComments() {
        List<Comment> cmList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM CommentsDetails WHERE " +
                    "Cid in (SELECT Cid FROM CommentsDetails GROUP BY message HAVING COUNT(message) >=1)", null);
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

    /**
     * Sets the given usage count and today's date from DateUtils.today() as lastused. Returns true
     * when a row changed.
     */
    public boolean updateCommentsCount(Integer id, int usage_count) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("usagecount", usage_count);
        values.put("lastused", DateUtils.today());
        return db.update("CommentsDetails", values, "Cid=" + id, null) > 0;

    }

    /**
     * The count subquery does not depend on the row, so it is the same for every candidate. With
     * 60 comments of which 20 were last used over 29 days ago, all 20 go and 40 remain; with 49 or
     * fewer comments nothing is deleted.
     */
    public void deleteUnusedRecord() {
        try {

            SQLiteDatabase db = this.getWritableDatabase();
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
        // Runs on AsyncTask's background executor, so the call returns before the write happens. A
        // row for the same date and transaction id has its count raised by 1 and status set to 1;
        // otherwise a new row is inserted from the UBT's own values.
        AsyncTask.execute(() -> {
            try {
                UBT ubt = new UBT(transId);

                SQLiteDatabase db = getWritableDatabase();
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
                db.insert("ubt", null, ubt.getContentValues());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Returns the rows with status 1, which addUBT sets when it increases a count.
     */
    public List<UBT> getAllUBT2Sync() {
        List<UBT> ubtList = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();

            Cursor cursor = db.query("ubt", null, "status=?", new String[]{String.valueOf(1)}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ubtList.add(new UBT(0).fromCursor(cursor));
                } while (cursor.moveToNext());
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ubtList;
    }

    /**
     * Sets status 0 on the row with the UBT's date and transaction id, so getAllUBT2Sync no longer
     * returns it.
     */
    public void setUBTsynced(UBT ubt) {
        try {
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
        // A number that is already stored makes insert fail on the primary key, so the existing
        // entry and its name stay as they are.
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.insert("ignored_calls", null, ig.getContentValues());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the entry whose number equals the given text exactly.
     */
    public void deleteIgnoreCall(String number) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String WHERE = "number=?";
            String[] ARGUMENT = {number};

            db.delete("ignored_calls", WHERE, ARGUMENT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The query orders names ascending without regard to case, and reading from the last row back
     * returns them in descending order.
     */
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

    /**
     * Returns true only when a row's number equals the given text exactly; a differently formatted
     * number does not match.
     */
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

            Cursor cursor = db.query(true, "ignored_calls", COLUMNS, WHERE, ARGUMENT, GROUP_BY, HAVING, ORDER_BY, LIMIT);
            if (cursor != null && cursor.getCount() > 0) {
                is_ignore = true;
            }
            if (cursor != null) cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_ignore;
    }
    /*******************************************************************************/

    // WHATSAPP NOTIFICATION
    /*******************************************************************************/

    public void addWhatsAppNotification(WhatsAppLead wa) {
        // Adds a row every time, since the table has no key.
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.insert("whatsapp_notification", null, wa.getContentValues());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every notification with this title, not just the newest one.
     */
    public void deleteWhatsAppNotification(String title) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("whatsapp_notification", "title=?", new String[]{title});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************/

    public List<WhatsAppLead> getAllWhatsAppNotification() {
        // Returns all notifications, newest dateTime first.
        List<WhatsAppLead> leadList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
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

    /**
     * Returns the newest notification with this title, or null.
     */
    public WhatsAppLead getWhatsAppNotification(String title) {
        WhatsAppLead lead = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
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

    /**
     * Returns the visitorcommentdate of the last row the query returns for this key; there is no
     * ORDER BY. A null key or no rows gives null.
     */
    public String getLeadFollowupCommentDate(String selectedVisitorKey) {
        String comment_date = null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            if (selectedVisitorKey != null) {
                Cursor cursor = db.query("visitorwhatsappstatusTable", new String[]{"visitorcommentdate"}, "Visitorkey=?", new String[]{selectedVisitorKey}, null, null, null);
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

    /**
     * Inserts the visitor key, mobile, WhatsApp status, comment date and SMS status. The replace
     * policy finds no unique column in this table, so every call adds a row. Returns the row id,
     * or 0 after an exception.
     */
    public long addVistiorWhatsappMessageStatus(VisitorWhatsappMsgStatus visitorWhatsappMsgStatus) {
        try {
            ContentValues values = new ContentValues();
            values.put("Visitorkey", visitorWhatsappMsgStatus.getVisitorKey());
            values.put("visitormobileno", visitorWhatsappMsgStatus.getVisitorMobile());
            values.put("visitorwhatsappstatus", visitorWhatsappMsgStatus.getVisitorMsgStatus());
            values.put("visitorcommentdate", visitorWhatsappMsgStatus.getVisitorCommentDate());
            values.put("visitorsmsstatus", visitorWhatsappMsgStatus.getVisitorsms());
            SQLiteDatabase db = this.getWritableDatabase();
            return db.insertWithOnConflict("visitorwhatsappstatusTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Groups visitors with status 0 by the named column and keeps groups of two or more. Because
     * MAX(lead_score) is the only min or max aggregate, the bare id column comes from the
     * highest-scoring row. For example, rows 3 (score 10) and 7 (score 40) sharing an email give
     * key 7 with list [3, 7]. fieldName is inserted verbatim, so it must be a visitor column.
     */
    public Map<Integer, List<Integer>> getDuplicateVListByLeadScore(String fieldName) {
        Map<Integer, List<Integer>> map = new HashMap<>();
        try {
            String sql = "SELECT id, COUNT(" + fieldName + ") AS cnt, GROUP_CONCAT(id) as dupId,MAX(lead_score) as leadScore FROM visitor " + "WHERE " + fieldName + " IS NOT null AND " + fieldName + " NOT LIKE '' AND status = 0 GROUP BY " + fieldName + " HAVING cnt>1 order by " + fieldName + ", lead_score DESC";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String dupId = cursor.getString(cursor.getColumnIndexOrThrow("dupId"));
                    List<Integer> list = new ArrayList<>();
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

    /**
     * Counts to-dos with status 0, whether uploaded or not.
     */
    public int syncedToDoCount() {
        int count = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("ToDo", new String[]{"COUNT(id)"}, "status=0", null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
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
                }
            }
            if (cursor != null) cursor.close();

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

    /**
     * Returns up to 100 local ids of uploaded to-dos with modified=1, oldest modifiedAt first,
     * whatever their status.
     */
    public List<Long> syncPutToDos() {
        List<Long> toDos = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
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
            // Filter 1 is today, 2 tomorrow, 3 yesterday, 4 the seven days starting tomorrow and 5
            // the seven days ending yesterday, all as local dates. Any other value adds no date
            // condition.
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
            // skipCount is the number of rows to skip before a page of 50; null returns every
            // match.
            if (skipCount != null) {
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

    /**
     * Uses the same base and Account conditions as getToDos, but instead of the assignee and date
     * filters it searches the keyword. The keyword is wrapped in % and bound four times,
     * case-insensitively against task, first name, last name and organization.
     */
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

    /**
     * Applies exactly the conditions of getToDos and returns the number of rows read. With
     * skipCount given, that is the size of one page, at most 50.
     */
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

    /**
     * Looks up by local id and returns null when the row is missing.
     */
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

    /**
     * Stamps the creation and modification times and the current user as creator and modifier,
     * inserts the to-do and stores the new local id on it. After that it sets the alarm and calls
     * HelloSyncWorker.syncPostToDo.
     */
    public void addToDo(ToDo todo) {
        try {
            todo.setCreatedAt(DateUtils.nowUtc());
            todo.setModifiedAt(todo.getCreatedAt());
            todo.setCreatedBy(Account.getUserId());
            todo.setModifiedBy(todo.getCreatedBy());
            SQLiteDatabase db = this.getWritableDatabase();
            long todoId = db.insert("ToDo", null, todo.getContentValues());
            todo.setId(todoId);

            TodoAlarmManager todoAlarmManager = new TodoAlarmManager(mContext);
            todoAlarmManager.setAlarm(todo);

            HelloSyncWorker.syncPostToDo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps modified=1, the UTC time and the current user before writing, so syncPutToDos picks
     * the to-do up once it has a server id. After the write it sets the alarm and calls
     * HelloSyncWorker.syncPutToDo.
     */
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

    /**
     * Package-private; records the server id of a local to-do and clears modified in the same
     * update. The row then drops out of both syncPostToDos and syncPutToDos.
     */
    void updateTodoId(long todoLocalId, long todoId) {

        try {
            ContentValues cv = new ContentValues();
            cv.put("todoId", todoId);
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

    /**
     * Counts to-dos matching a caller-built condition and arguments; a null selection counts every
     * row.
     */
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

    /**
     * Returns the new row id, -1 when insert fails or 0 after an exception.
     */
    public long insertRating(com.ralderio.evh.model.RatingReview ratingReview) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            return db.insert("RatingTable", null, ratingReview.getContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns a list holding at most the first row for this activity name, or an empty list.
     */
    public List<com.ralderio.evh.model.RatingReview> getRatingCount(String activityName) {
        List<com.ralderio.evh.model.RatingReview> ratingList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.query("RatingTable", null, "activityName=?", new String[]{activityName}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ratingList.add(new com.ralderio.evh.model.RatingReview().fromCursor(cursor));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ratingList;
    }

    /**
     * Returns a list holding only the first row of the table, or an empty list.
     */
    public List<com.ralderio.evh.model.RatingReview> getRatingDisplayDate() {
        List<com.ralderio.evh.model.RatingReview> statusList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.query("RatingTable", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                statusList.add(new com.ralderio.evh.model.RatingReview().fromCursor(cursor));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusList;
    }


    /**
     * Writes the review's values over every row with the same activity name and returns how many
     * rows changed.
     */
    public long updateRatingCount(com.ralderio.evh.model.RatingReview ratingReview) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = ratingReview.getContentValues();
            return db.update("RatingTable", values, "activityName =?", new String[]{ratingReview.getActivityName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * The null where clause writes the value into diaplayDate on every row of the table.
     */
    public long updateRatingDisplayStatus(String displayStatus) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("diaplayDate", displayStatus);
            return db.update("RatingTable", values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Returns one page of visitors with status 0 that have no server id yet, optionally for one
     * event (eventId greater than 0), narrowed by Account level. The page is ordered with the same
     * sort codes as getAllVisitor.
     */
    public List<Visitor> getAllUnSyncedVisitor(Integer eventId, Integer skipCount) {
        List<Visitor> visitorList = new ArrayList<>();
        try {
            String selectQuery = "SELECT vis.*, ev.name as eventName, stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id LEFT JOIN leadstage stg ON stg.id=vis.stageId WHERE ev.status = 0 and vis.status = 0 and vis.serverVisitorId IS NULL";
            if (eventId > 0) {
                selectQuery += " and vis.eventId = " + eventId;
            }

            if (Account.isL1User()) {
                selectQuery += " and (vis.gAssignTo =  " + Account.getUserId() + " or  vis.gAssignTo = 0 )";
            } else if (Account.isL2User()) {
                selectQuery += " and vis.gAssignTo =  " + Account.getUserId();
            }

            int user_lead_sort = SharedPref.getUserLeadSort();
            if (user_lead_sort == 1) {
                selectQuery += "  ORDER BY  CASE WHEN nextFollow=='' or nextFollow IS NULL THEN 'F' " +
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
                selectQuery += " ORDER BY CASE vis.potential WHEN 'High' THEN 'D'\n" +
                        "         WHEN 'Medium' THEN 'C'\n" +
                        "         WHEN 'Low' THEN 'B' \n" +
                        "         WHEN 'Not Relevant' THEN 'A' END DESC ";
            } else if (user_lead_sort == 8) {
                selectQuery += " ORDER BY CAST (vis.dealSize AS REAL) DESC ";
            }

            // add paging
            if (skipCount != null) {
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
