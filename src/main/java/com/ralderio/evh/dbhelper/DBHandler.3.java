package com.ralderio.evh.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHandler extends SQLiteOpenHelper {

    private final Context mContext;


	// Every step below older than the stored version is applied, whatever the new version is.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 3) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN capturedUserId INTEGER DEFAULT 0");
			db.execSQL("ALTER TABLE visitor ADD COLUMN capturedUserName TEXT DEFAULT NULL");
			db.execSQL("ALTER TABLE visitor ADD COLUMN lwstatus TEXT DEFAULT NULL");
		}
		if (oldVersion < 5) {
			// SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given. Every
			// NOT NULL column added here carries one for that reason.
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
		if (oldVersion < 23) {
			// This index names columns added in steps 10, 18, 19, 21 and 22. It must stay after
			// those steps, or the upgrade fails on a missing column.
			db.execSQL("CREATE INDEX idx_visitor ON visitor(firstName,lastName,id,designation,visitorOrganizationName,email,phone,potential,type,eventId,status,Liv_createdAt,Liv_modifiedAt,lead_score,LeadRecentSort,Lead_Alarm_Id)");
			db.execSQL("CREATE INDEX idx_event ON events(id,name)");
		}
		if (oldVersion < 24) {
			db.execSQL("ALTER TABLE visitor ADD COLUMN followupCall INTEGER NOT NULL DEFAULT 0");
		}
		if (oldVersion < 25) {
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
			db.execSQL("CREATE TABLE IF NOT EXISTS CommentsDetails(Cid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"userid INTEGER NOT NULL, " +
					"visitorid INTEGER NOT NULL, " +
					"message TEXT NOT NULL, " +
					"usagecount INTEGER NOT NULL, " +
					"lastused TEXT DEFAULT CURRENT_TIMESTAMP NOT NULL)");
		}
		if (oldVersion < 32) {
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
			// One try wraps every statement, so the first column that already exists ends the
			// block and the later ALTERs are not attempted. Databases below 32 get these columns
			// from the CREATE TABLE above, so for them the whole block is skipped.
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
			db.execSQL("ALTER TABLE visitor ADD COLUMN sdateFlag INTEGER NOT NULL DEFAULT 1;");
		}
		// The tables created above already hold the columns added below, so a failing ALTER is skipped.
		if (oldVersion < 47) {
			try {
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
			// Only a database that was at version 49 gets its ignored_calls table dropped and
			// rebuilt. Databases below 49 have just created the table in the step above during
			// this same upgrade.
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
			// leadstage already has orderId when it was created in step 33, so the
			// duplicate-column error is expected and ignored.
			try {
				db.execSQL("ALTER TABLE leadstage ADD COLUMN orderId INTEGER");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (oldVersion < 57) {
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
			// sms_template tables created in step 37 already hold shareStatus and modifiedBy, so
			// this step and the next are expected to fail there.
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

	/**
	 * Only rows are removed, and the schema stays. CommentsDetails, visitorwhatsappstatusTable,
	 * ignored_calls and whatsapp_notification keep their rows.
	 */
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
	 * Errors, including an unknown table name, are printed and swallowed, so the caller cannot
	 * tell whether anything was deleted.
	 */
	public void truncateTable(String tableName){
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(tableName,null,null);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public long addEvent(Event event) {
		try {
			// Global id: device id + current time + random number
			String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			long currentMillis = System.currentTimeMillis();
			event.setEventGlobalId(android_id + currentMillis + TextUtils.getRandomNumber());
			event.setCreatedDate(DateUtils.nowUtc());
			event.setEventManagerId(Account.getUserId());
			event.setEventManagerEmail(Account.getUserEmail());
			event.setEventManagerName(Account.getUserFullName());
			// Status 0 with no serverEventId puts the new event in the set returned by
			// getEventIdsToSendToServer.
			event.setStatus(0);
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = event.getContentValues();
			// insert returns -1 when the row is not written, and that -1 is stored as the event
			// id. An exception returns 0 instead, so callers see -1 and 0 as two different
			// failures.
			long id = db.insert("events", null, values);
			event.setId((int) id);
			return id;
		} catch (Exception e) {
            e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * The result reflects only the events row. Visitor rows for the event are deleted whether or
	 * not that row existed.
	 */
	public boolean deleteEvent(Event event) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean result = db.delete("events", "id=" + event.getId(), null) > 0;
		db.delete("visitor", "eventId=" + event.getId(), null);
		return result;
	}

	public long updateEvent(Event event) {
		long result = 0;
		try {
			event.setModifiedDate(DateUtils.nowUtc());
			// The modified flag is raised on every local edit, and the returned count is 0 when no
			// row matches or an error occurs.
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
	 * Setting serverEventId removes the event from the set returned by getEventIdsToSendToServer.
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

	public void syncEventData(Event event) {
		try {
			ContentValues values = event.getContentValues();
			Integer serverEventId = event.getServerEventId();
			String eventGlobalId = event.getEventGlobalId();
			SQLiteDatabase db = this.getWritableDatabase();
			boolean newEventOnSync = isNewEventOnSync(db, serverEventId);

			// An insert happens only when isNewEventOnSync reports true and the status is 0.
			// Otherwise the row is updated by serverEventId, which changes nothing if no local row
			// holds that id. An incoming event with a non-zero status that is new locally is
			// therefore never stored.
			if (newEventOnSync && event.getStatus() == 0) {
				// The global id "SYS" skips the duplicate check, so such events are always
				// inserted when new. A null global id throws here, and the catch below swallows
				// it, so nothing is written.
				if (!eventGlobalId.equals("SYS")) {
					boolean eventAlreadyExistsWithSameGlobalId = isEventAlreadyExistsWithSameGlobalId(db, eventGlobalId);
					// A local row with the same global id already exists, so the incoming event is
					// dropped without updating that row.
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

	List<Integer> getEventIdsToSendToServer() {
		List<Integer> ids = new ArrayList<>();
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// Oldest modifiedAt first. The list is empty when nothing is pending or the query
			// fails.
			Cursor c = db.query("events", null, "status=0 AND serverEventId IS NULL", null, null, null, "modifiedAt");
			if (c != null && c.moveToFirst()) {
				do {
					int id = c.getInt(c.getColumnIndexOrThrow("id"));
					ids.add(id);
				} while (c.moveToNext());
				c.close();
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
		return ids;
	}

	/**
	 * Returns 0 when no local row matches or the query fails.
	 */
	public int getServerEventIdForLocalEventId(Integer eventId) {
		int id = 0;
		try {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("events", new String[]{"serverEventId"}, "id=" + eventId, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			id = c.getInt(c.getColumnIndexOrThrow("serverEventId"));
			c.close();
		}
		}catch (Exception e){
			e.printStackTrace();
		}
		return id;
	}

}
