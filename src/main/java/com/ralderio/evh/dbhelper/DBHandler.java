package com.ralderio.evh.dbhelper;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralderio.evh.AppController;
import com.ralderio.evh.model.QueryValues;
import java.util.List;

public class DBHandler extends SQLiteOpenHelper {
    private final String TAG = "DBHandler";
    // Database Version
    private static final int DATABASE_VERSION = 60;
    // Database Name

    private static final String DATABASE_NAME = "appgodzevth";
    /**
     * ADD COLUMN fails if the column already exists, so each of these statements must run only
     * once per database.
     */
    private final String CREATE_TABLE_VISITOR1 = "ALTER TABLE visitor ADD COLUMN capturedUserId INTEGER DEFAULT 0";

    private final String CREATE_TABLE_VISITOR2 = "ALTER TABLE visitor ADD COLUMN capturedUserName TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR3 = "ALTER TABLE visitor ADD COLUMN lwstatus TEXT DEFAULT NULL";
    /**
     * SQLite accepts NOT NULL on ADD COLUMN only with a non-null default. Existing rows take that
     * default, 0 here.
     */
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
    /**
     * Existing rows get an empty string here rather than NULL, so readers never see a null
     * mobile_code.
     */
    private final String CREATE_TABLE_VISITOR27 = "ALTER TABLE visitor ADD COLUMN mobile_code TEXT NOT NULL DEFAULT ''";

    private final String CREATE_TABLE_VISITOR28 = "ALTER TABLE visitor ADD COLUMN followFreq INTEGER DEFAULT 0";
    /**
     * This has no IF NOT EXISTS, so running it a second time fails. A multi-column index helps
     * only lookups that constrain its leading columns, starting with firstName.
     */
    private final String CREATE_TABLE_VISITOR24 = "CREATE INDEX idx_visitor ON visitor(firstName,lastName,id,designation,visitorOrganizationName,email,phone,potential,type,eventId,status,Liv_createdAt,Liv_modifiedAt,lead_score,LeadRecentSort,Lead_Alarm_Id)";

    /**
     * Like idx_visitor, this fails if the index already exists.
     */
    private final String CREATE_TABLE_VISITOR25 = "CREATE INDEX idx_event ON events(id,name)";

    private final String CREATE_TABLE_VISITOR29 = "ALTER TABLE visitor ADD COLUMN visi_lat REAL DEFAULT 0";
    private final String CREATE_TABLE_VISITOR30 = "ALTER TABLE visitor ADD COLUMN visi_lng REAL DEFAULT 0";

    private final String CREATE_TABLE_VISITOR31 = "ALTER TABLE visitor ADD COLUMN stageId INTEGER DEFAULT 0";
    /**
     * Existing rows read as the text '[]' rather than NULL.
     */
    private final String CREATE_TABLE_VISITOR40 = "ALTER TABLE visitor ADD COLUMN customFields TEXT DEFAULT '[]'";
    private final String CREATE_TABLE_VISITOR42 = "ALTER TABLE visitor ADD COLUMN whatsAppNo INTEGER NOT NULL DEFAULT 0";
    private final String CREATE_TABLE_VISITOR46_1 = "ALTER TABLE visitor ADD COLUMN dob TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR46_2 = "ALTER TABLE visitor ADD COLUMN dobFlag INTEGER NOT NULL DEFAULT 1";
    private final String CREATE_TABLE_VISITOR46_3 = "ALTER TABLE visitor ADD COLUMN sdate TEXT DEFAULT NULL";
    private final String CREATE_TABLE_VISITOR46_4 = "ALTER TABLE visitor ADD COLUMN sdateFlag INTEGER NOT NULL DEFAULT 1;";
    private final String CREATE_TABLE_VISITOR51 = "ALTER TABLE visitor ADD COLUMN gAssignToPre INTEGER DEFAULT 0 NOT NULL";
    /**
     * IF NOT EXISTS lets these table statements run again on a database that already has the table
     * without error.
     */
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
    /**
     * This has no primary key, so the same trns_master_Id can appear in many rows.
     */
    private final String CREATE_UBT_TABLE = "CREATE TABLE IF NOT EXISTS ubt(date TEXT DEFAULT CURRENT_TIMESTAMP, trns_master_Id INTEGER NOT NULL, count INTEGER DEFAULT 0, status INTEGER DEFAULT 0)";

    /**
     * number is the primary key, so inserting a number that is already listed conflicts unless the
     * insert says how to resolve it.
     */
    private final String CREATE_TABLE_IGNORED_CALLS = "CREATE TABLE IF NOT EXISTS ignored_calls(number TEXT NOT NULL PRIMARY KEY,name TEXT)";
    private final String CREATE_TABLE_WA_NOTIFICATION = "CREATE TABLE IF NOT EXISTS whatsapp_notification(title TEXT NOT NULL, message TEXT, type TEXT, dateTime TEXT DEFAULT CURRENT_TIMESTAMP)";
    /**
     * Rows inserted without timestamps get CURRENT_TIMESTAMP, which SQLite stores as UTC text in
     * the form 'YYYY-MM-DD HH:MM:SS'.
     */
    private final String CREATE_TABLE_TODO ="CREATE TABLE IF NOT EXISTS ToDo(id INTEGER PRIMARY KEY AUTOINCREMENT, todoId INTEGER DEFAULT 0, visitorId INTEGER DEFAULT 0, assignedTo INTEGER DEFAULT 0, assignedToPre INTEGER DEFAULT 0, dueDateTime TEXT DEFAULT NULL, reminderDateTime TEXT DEFAULT NULL, repeatFrequency INTEGER DEFAULT 0, toDoGroup TEXT DEFAULT NULL, title TEXT DEFAULT NULL, toDoTask TEXT DEFAULT NULL, toDoStatus INTEGER DEFAULT 0, firstName TEXT DEFAULT NULL, lastName TEXT DEFAULT NULL, visitorOrganizationName TEXT DEFAULT NULL, doneBy INTEGER DEFAULT 0, doneAt TEXT DEFAULT NULL, createdBy INTEGER DEFAULT 0, createdAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, modifiedBy INTEGER DEFAULT 0, modifiedAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, modified INTEGER DEFAULT 0, status  INTEGER DEFAULT 0 , donePercent  REAL DEFAULT 0,  field1 TEXT DEFAULT NULL, field2 TEXT DEFAULT NULL, field3 TEXT DEFAULT NULL, field4 TEXT DEFAULT NULL, field5 TEXT DEFAULT NULL) ";

    private final Context mContext;
    public static final int LIMIT = 50;
    private static DBHandler mInstance;

    /**
     * Private so that instances come only from getInstance.
     */
    private DBHandler(Context context) {
        // The factory is null, so the default cursor factory is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * Every caller shares one helper and so one connection pool. The application context is kept
     * so the instance never holds on to an activity.
     */
    public static DBHandler getInstance(Context context) {
        if (mInstance == null) {
            // A null context falls back to the application's own context, so callers without one
            // can still get the instance.
            if (context != null)
                mInstance = new DBHandler(context.getApplicationContext());
            else
                mInstance = new DBHandler(AppController.getInstance().getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds a fragment of AND conditions to append after an existing WHERE condition, since every
     * part starts with " and ". A null or empty list gives "". For example, column "status",
     * operator "=" and value O'Neil give " and status = 'O''Neil' ".
     */
    public static String getWhereClause(List<QueryValues> queryValues) {
        String whereClause = "";
        if (queryValues != null && queryValues.size() > 0) {
            for (int i = 0; i < queryValues.size(); i++) {
                if (queryValues.get(i).getRowValue() != null) {
                    String column = queryValues.get(i).getColumn();
                    // sqlEscapeString wraps the value in single quotes and doubles any quote
                    // inside it. Only the row value is quoted; the column and the operator go into
                    // the SQL as given.
                    String value = DatabaseUtils.sqlEscapeString(queryValues.get(i).getRowValue());
                    whereClause = whereClause.concat(" and " + column + " " + queryValues.get(i).getOperator() + " " + value + " ");
                } else {
                    // A null row value means the item carries a ready-made condition, which is
                    // appended as given. It has no trailing space, but the next fragment's leading
                    // space still separates the two.
                    whereClause = whereClause.concat(" and " + queryValues.get(i).getServiceQuery());
                }
            }
        }
        return whereClause;
    }
}
