package com.ralderio.evh.dbhelper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the local SQLite schema. SQLiteOpenHelper calls onCreate inside a transaction when the
 * database has no schema yet, so any failing statement rolls back every table created before it.
 */
public class DBHandler extends SQLiteOpenHelper {

    /**
     * Builds the tables, indexes and added columns of a newly created database.
     *
     * @param db the database being created
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // serverEventId is UNIQUE but defaults to NULL. SQLite treats NULLs as distinct, so any
        // number of events without a server id can coexist. CURRENT_TIMESTAMP stores UTC text in
        // YYYY-MM-DD HH:MM:SS form.
        String table = "CREATE TABLE IF NOT EXISTS events(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, serverEventId INTEGER UNIQUE DEFAULT NULL, name TEXT DEFAULT NULL, startDate TEXT DEFAULT NULL , endDate TEXT DEFAULT NULL , city TEXT DEFAULT NULL , state TEXT DEFAULT NULL , zip TEXT DEFAULT NULL , country TEXT DEFAULT NULL, website TEXT DEFAULT NULL, notes TEXT DEFAULT NULL, services TEXT DEFAULT NULL, categories TEXT DEFAULT NULL, subject TEXT DEFAULT NULL, emailBody TEXT DEFAULT NULL, stallNumber TEXT DEFAULT NULL , eventManagerName TEXT DEFAULT NULL , eventManagerEmail TEXT DEFAULT NULL , eventManagerId INTEGER DEFAULT NULL, status INTEGER DEFAULT 0 NOT NULL, eventGreetingMail INTEGER DEFAULT 0 NOT NULL, listlead_share INTEGER DEFAULT 0 NOT NULL, modified INTEGER NOT NULL DEFAULT 0, Liv_createdAt TEXT DEFAULT NULL, Liv_ModifieddAt TEXT DEFAULT NULL, ListRecentSort TEXT DEFAULT NULL, eventGlobalId TEXT DEFAULT NULL, createdAt TEXT DEFAULT CURRENT_TIMESTAMP NOT NULL, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP NOT NULL)";
        db.execSQL(table);
        // SQLite checks the eventId foreign key only on connections that have foreign key
        // enforcement on. The NULL rule for serverVisitorId matches serverEventId. mobile_code is
        // NOT NULL with a default, so inserts may omit it but may not pass null.
        table = "CREATE TABLE IF NOT EXISTS visitor(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, serverVisitorId INTEGER UNIQUE DEFAULT NULL, serverVisitorEventId INTEGER DEFAULT NULL ,eventId INTEGER  NOT NULL, firstName TEXT DEFAULT NULL, lastName TEXT DEFAULT NULL , visitorOrganizationName TEXT DEFAULT NULL , designation TEXT DEFAULT NULL , email TEXT DEFAULT NULL , alternateEmail TEXT DEFAULT NULL , phone TEXT DEFAULT NULL , alternatePhone TEXT DEFAULT NULL, website TEXT DEFAULT NULL, alternateWebsite TEXT DEFAULT NULL, fax TEXT DEFAULT NULL , address1 TEXT DEFAULT NULL , address2 TEXT DEFAULT NULL, city TEXT DEFAULT NULL , state TEXT DEFAULT NULL , zip TEXT DEFAULT NULL , country TEXT DEFAULT NULL , potential TEXT DEFAULT NULL , visitorServices TEXT DEFAULT NULL ,visitorCategory TEXT DEFAULT NULL ,visitorTags TEXT DEFAULT NULL ,validBc INTEGER NOT NULL DEFAULT 0 ,bcFileName TEXT DEFAULT NULL ,bcFileName2 TEXT DEFAULT NULL,photoUrl TEXT DEFAULT NULL ,linkedIn TEXT DEFAULT NULL ,facebook TEXT DEFAULT NULL ,twitter TEXT DEFAULT NULL ,others TEXT DEFAULT NULL ,leadNotes TEXT DEFAULT NULL ,otherNotes TEXT DEFAULT NULL ,orgNotes TEXT DEFAULT NULL ,url1 TEXT DEFAULT NULL ,url3 TEXT DEFAULT NULL ,url2 TEXT DEFAULT NULL ,notes TEXT DEFAULT NULL , lead_share INTEGER NOT NULL DEFAULT 1, lead_score REAL DEFAULT 0, lead_source TEXT DEFAULT 'M_FO', capturedUserId INTEGER DEFAULT 0 , capturedUserName TEXT DEFAULT NULL , lwstatus TEXT DEFAULT NULL , type TEXT DEFAULT 'Open' NOT NULL, stageId  INTEGER DEFAULT 0, mobile TEXT DEFAULT NULL, dealSize TEXT DEFAULT NULL, vcardUri TEXT DEFAULT NULL, vcardUri2 TEXT DEFAULT NULL, visitorPhotoUri TEXT DEFAULT NULL , status INTEGER NOT NULL DEFAULT 0, gAssignTo INTEGER NOT NULL DEFAULT 0,gAssignToPre INTEGER NOT NULL DEFAULT 0,dontFollow INTEGER NOT NULL DEFAULT 0,dontFollowRes TEXT DEFAULT NULL,nextFollow TEXT DEFAULT NULL,gAssigne INTEGER DEFAULT 0,visitorGreeting INTEGER NOT NULL DEFAULT 1, modified INTEGER NOT NULL DEFAULT 0, visitorGlobalId TEXT DEFAULT NULL, current_lat REAL DEFAULT 0, current_long REAL DEFAULT 0, Liv_createdAt TEXT DEFAULT NULL, Liv_modifiedAt TEXT DEFAULT NULL, visi_lat REAL DEFAULT 0, visi_lng REAL DEFAULT 0, LeadRecentSort INTEGER DEFAULT 0, createdAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, Lead_Alarm_Id INTEGER NOT NULL DEFAULT 0, followupCall INTEGER NOT NULL DEFAULT 0, mobile_code TEXT NOT NULL DEFAULT '', followFreq INTEGER DEFAULT 0, followDesc TEXT, leadLockStatus INTEGER DEFAULT 1, favourite INTEGER DEFAULT 0,  FOREIGN KEY(eventId) REFERENCES events(id))";
        db.execSQL(table);
        db.execSQL("CREATE TABLE IF NOT EXISTS CommentsDetails(Cid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, userid INTEGER NOT NULL, visitorid INTEGER NOT NULL, message TEXT NOT NULL, usagecount INTEGER NOT NULL, lastused TEXT DEFAULT CURRENT_TIMESTAMP NOT NULL)");

        // This is a plain CREATE INDEX without IF NOT EXISTS, so it fails if the index already
        // exists and that aborts the whole of onCreate. SQLite can seek in a multi-column index
        // only from its leftmost column, so only filters on firstName get a direct lookup.
        db.execSQL("CREATE INDEX idx_visitor ON visitor(firstName,lastName,id,designation,visitorOrganizationName,email,phone,potential,type,eventId,status,Liv_createdAt,Liv_modifiedAt,lead_score,LeadRecentSort,Lead_Alarm_Id)");
        db.execSQL("CREATE INDEX idx_event ON events(id,name)");

        // ALTER TABLE has no IF NOT EXISTS form. It must follow the CREATE above, and it works
        // only because the table is new. The column is appended after modifiedAt.
        db.execSQL("ALTER TABLE events ADD COLUMN eventKey TEXT DEFAULT NULL");
        // users table
        db.execSQL("CREATE TABLE IF NOT EXISTS table_users(user_key INTEGER PRIMARY KEY NOT NULL, first_name TEXT, last_name TEXT, email TEXT, roleId INTEGER, status INTEGER DEFAULT 0 NOT NULL, phone TEXT, phone_code TEXT, designation TEXT, password_hash TEXT, address1 TEXT, address2 TEXT, city TEXT, state TEXT, zip TEXT, country TEXT, organizationId INTEGER, access_level TEXT, targetDeal TEXT, role_id TEXT, organizationName TEXT, userWebsite TEXT, telephoneDir TEXT, telephoneOffice TEXT, facebookURL TEXT, twitterURL TEXT, linkedinURL TEXT, instagramURL TEXT, otherURL TEXT, user_photoUrl TEXT, photoUri TEXT)");
        // lead stages table
        db.execSQL("CREATE TABLE IF NOT EXISTS leadstage(id INTEGER NOT NULL PRIMARY KEY, orderId INTEGER, stage TEXT NOT NULL, category TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0, organizationId INTEGER NOT NULL, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP)");
        // There is no primary key, so several rows for the same Visitorkey are allowed and only
        // the hidden rowid tells them apart.
        db.execSQL("CREATE TABLE IF NOT EXISTS visitorwhatsappstatusTable(Visitorkey INTEGER, visitormobileno TEXT, visitorwhatsappstatus TEXT, visitorcommentdate TEXT, visitorsmsstatus TEXT)");
        // product interest table
        db.execSQL("CREATE TABLE IF NOT EXISTS productinterest(id INTEGER  PRIMARY KEY, name TEXT, description TEXT, organizationId INTEGER, parentId TEXT, status INTEGER, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, demoStatus INTEGER)");
        // id INTEGER PRIMARY KEY is the rowid alias without AUTOINCREMENT. Ids supplied by the
        // caller are kept, and a missing id becomes one above the largest present.
        db.execSQL("CREATE TABLE IF NOT EXISTS customerGroup(id INTEGER  PRIMARY KEY, name TEXT, description TEXT, organizationId INTEGER, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, status INTEGER DEFAULT 0, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, demoStatus INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QualifierTags(id INTEGER  PRIMARY KEY, userId INTEGER, organizationId INTEGER, tag TEXT, status INTEGER DEFAULT 0, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP)");

        // SMS templates
        db.execSQL("CREATE TABLE IF NOT EXISTS sms_template(localId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, serverId INTEGER UNIQUE, name TEXT, smsContent TEXT, userId INTEGER, status INTEGER DEFAULT 0, createdAt TEXT DEFAULT CURRENT_TIMESTAMP, modifiedAt TEXT DEFAULT CURRENT_TIMESTAMP, usedCount INTEGER DEFAULT 0, shareStatus INTEGER DEFAULT 1, modifiedBy INTEGER DEFAULT 0,imageUri TEXT DEFAULT '[]', jsonUriList TEXT DEFAULT '[]')");
        // Columns added here go after favourite, which is the last column the visitor CREATE
        // defines.
        db.execSQL("ALTER TABLE visitor ADD COLUMN customFields TEXT DEFAULT '[]'");
        // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given. The same
        // holds for dobFlag and sdateFlag below.
        db.execSQL("ALTER TABLE visitor ADD COLUMN whatsAppNo INTEGER NOT NULL DEFAULT 0");
        db.execSQL("CREATE TABLE IF NOT EXISTS RatingTable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, activityName TEXT, count INTEGER, diaplayDate TEXT, status INTEGER )");
        // There is no key, so several rows may share one trns_master_Id.
        db.execSQL("CREATE TABLE IF NOT EXISTS ubt(date TEXT DEFAULT CURRENT_TIMESTAMP, trns_master_Id INTEGER NOT NULL, count INTEGER DEFAULT 0, status INTEGER DEFAULT 0)");
        db.execSQL("ALTER TABLE visitor ADD COLUMN dob TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE visitor ADD COLUMN dobFlag INTEGER NOT NULL DEFAULT 1");
        db.execSQL("ALTER TABLE visitor ADD COLUMN sdate TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE visitor ADD COLUMN sdateFlag INTEGER NOT NULL DEFAULT 1;");


        // number is the primary key, so a plain insert of a number already present fails with a
        // constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS ignored_calls(number TEXT NOT NULL PRIMARY KEY,name TEXT)");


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
}
