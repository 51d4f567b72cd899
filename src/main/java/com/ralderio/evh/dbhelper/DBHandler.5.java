package com.ralderio.evh.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.ralderio.evh.alarm.AlarmReminder;
import com.ralderio.evh.googlecalendar.GoogleCalendar;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite access for visitor leads. Every query here that joins events keeps only rows where both
 * the event and the visitor have status 0. Because that filter is in WHERE, the LEFT JOIN still
 * drops visitors with no matching event.
 */
public class DBHandler extends SQLiteOpenHelper {

	private final Context mContext;

	public List<Integer> getDuplicateVisitorIDsByEmailMobile(String email, String mobile) {
		List<Integer> visitors = new ArrayList<>();
		try {
			List<String> args = new ArrayList<>();
			String id = "";
			// With neither email nor mobile, no match condition is added, and every active visitor
			// id is returned.
			if (TextUtils.isNotNull(email) && TextUtils.isNotNull(mobile)) {
				// Mobile is matched against code and number joined, with wildcards on both sides,
				// so a number given with or without its code matches. For example, code "+1" and
				// number "5551234" form "+15551234", which matches "%5551234%". Email uses LIKE
				// without wildcards, which in SQLite is an ASCII case-insensitive equality, but
				// any % or _ in the email still act as wildcards.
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

	public List<Visitor> getDuplicateVisitorByEmailMobile(String visitorId, String email, String mobile) {
		List<Visitor> visitors = new ArrayList<>();
		try {
			List<String> args = new ArrayList<>();
			// without email and mobile the query is invalid and no duplicates are returned
			String id = null;
			if (TextUtils.isNotNull(email) && TextUtils.isNotNull(mobile)) {
				// Unlike getDuplicateVisitorIDsByEmailMobile, these are exact, case-sensitive
				// comparisons.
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
			// visitorId is excluded so a visitor is never reported as its own duplicate.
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
	 * getLeadAlarmId is read after setVisitorAlarm, so the value that call leaves on the visitor
	 * is the one saved.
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

	public Integer findFollowup(String value, Integer assignedUserId, Integer expectVisitorId) {
		// A null exclusion becomes 0 so the id!=? argument always has a value.
		if (expectVisitorId == null) {
			expectVisitorId = 0;
		}
		Integer id = null;
		if (TextUtils.isNotNull(value) && assignedUserId != null) {
			SQLiteDatabase db = this.getReadableDatabase();
			// Returns the id of at most one other active visitor for the same user with the same
			// follow-up value. Returns null when value or assignedUserId is missing, or when
			// nothing matches.
			Cursor cursor = db.query("visitor", new String[]{"id"}, "status=0 AND nextFollow=? AND gAssignTo=? AND id!=?", new String[]{value, String.valueOf(assignedUserId), String.valueOf(expectVisitorId)}, null, null, "nextFollow DESC", "1");
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
				cursor.close();
			}

		}
		return id;
	}

	public Visitor findVisitorByPhone(String phone) {
		Visitor visitor = null;
		if (phone != null && !phone.isEmpty()) {
			try {
				String query = "SELECT vis.*, ev.name as eventName,stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id  LEFT JOIN leadstage stg ON stg.id=vis.stageId  WHERE ev.status = 0 and vis.status = 0 and (vis.mobile like ? OR (vis.mobile_code||vis.mobile) LIKE ? OR vis.phone like ? or vis.alternatePhone like ?)";
				// L1 users see their own and unassigned (gAssignTo 0) visitors, and L2 users only
				// their own. Any other role gets no assignment filter.
				if (Account.isL1User()) {
					query += " and (vis.gAssignTo =  " + Account.getUserId() + " or  vis.gAssignTo = 0 )";
				} else if (Account.isL2User()) {
					query += " and vis.gAssignTo =  " + Account.getUserId();
				}
				// With several matches, only the most recently modified visitor is returned.
				query += " ORDER BY vis.modifiedAt DESC LIMIT 1";
				SQLiteDatabase db = this.getReadableDatabase();
				// The same phone fills all four placeholders. Without wildcards, each LIKE is a
				// case-insensitive equality.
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

	public int getTotalBusinessCards() {
		int count = 0;
		try {
			// This count has no status filter, so it includes rows with any status.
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

	public List<Visitor> needVisitorLatLng(Integer... eventIds) {
		List<Visitor> visitors = new ArrayList<>();
		try {
			String eventsQuery = "";
			if (eventIds != null && eventIds.length > 0) {
				eventsQuery += " AND ev.id IN (" + TextUtils.join(",", eventIds) + ")";
			}
			// Here only NULL or 0 counts as missing coordinates, whereas -1 also counts as missing
			// in getNoLatLngVisitor. A row qualifies only when it has an address line, a city or
			// zip, and a state or country.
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

	public boolean updateVisitorLatLng(Integer visitorId, double lat, double lng) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("visi_lat", lat);
		values.put("visi_lng", lng);
		values.put("modified", 1);
		// update row
		String where = "id=" + visitorId;
		// Returns false when no row has this id.
		return db.update("visitor", values, where, null) > 0;
	}

	public List<Visitor> getNoLatLngVisitor(List<Integer> eventIds, Integer offSet) {
		int sort = SharedPref.getUserLeadSort();
		List<Visitor> visitors = new ArrayList<>();
		try {
			String query = "SELECT vis.*, ev.name as eventName, stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id  LEFT JOIN leadstage stg ON stg.id=vis.stageId  WHERE ev.status = 0 and vis.status = 0  AND (vis.visi_lat IS NULL OR vis.visi_lat =-1 OR vis.visi_lat =0)  AND (vis.visi_lng IS NULL OR vis.visi_lng =-1 OR vis.visi_lng=0) ";
			if (eventIds != null && eventIds.size() > 0) {
				// When every event is selected, no event filter is added at all. Only the list
				// sizes are compared, not the ids.
				if (eventIds.size() != getAllEvents().size()) {
					query += " and vis.eventId in (" + TextUtils.join(",", eventIds) + ") ";
				}
			}
			if (Account.isL1User()) {
				query += " and (vis.gAssignTo =  " + Account.getUserId() + " or  vis.gAssignTo = 0 )";
			} else if (Account.isL2User()) {
				query += " and vis.gAssignTo =  " + Account.getUserId();
			}
			if (sort == 1) {
				query += " ORDER BY vis.nextFollow DESC ";
			} else if (sort == 2) {
				query += " ORDER BY vis.stageId";
			} else if (sort == 3) {
				query += " ORDER BY vis.lead_score DESC ";
			} else if (sort == 4) {
				// This list orders by Liv_modifiedAt, while getAllVisitor orders by modifiedAt.
				query += " ORDER BY vis.Liv_modifiedAt DESC ";
			} else if (sort == 5 || sort == 0) {
				query += " ORDER BY vis.Liv_createdAt DESC ";
			} else if (sort == 6) {
				query += " ORDER BY vis.firstName";
			} else if (sort == 7) {
				// Maps potential to letters so that DESC gives High, Medium, Low, Not Relevant.
				// Any other value maps to NULL, which SQLite sorts last under DESC.
				query += " ORDER BY CASE vis.potential WHEN 'High' THEN 'D'\n" + "         WHEN 'Medium' THEN 'C'\n" + "         WHEN 'Low' THEN 'B' \n" + "         WHEN 'Not Relevant' THEN 'A' END DESC ";
			} else if (sort == 8) {
				// Casting to REAL gives numeric order. As text, "900" would sort above "1000".
				query += " ORDER BY CAST (vis.dealSize AS REAL) DESC ";
			}
			if (offSet != null) {
				// SQLite's "LIMIT skip,count" form: offSet is the number of rows to skip, not a
				// page index. For example, offSet 100 returns rows 101 to 150.
				query += " LIMIT " + offSet + ",50";
			}
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			// Walks the cursor from last to first, so the list comes out in the reverse of the
			// ORDER BY. With sort 3, the lowest lead_score comes first.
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

	public List<Visitor> getAllVisitor(Integer eventId, Integer offSet) {
		List<Visitor> visitors = new ArrayList<>();
		try {
			String query = "SELECT vis.*, ev.name as eventName, stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id LEFT JOIN leadstage stg ON stg.id=vis.stageId WHERE ev.status = 0 and vis.status = 0";
			// eventId is unboxed here, so a null ends in the catch and yields an empty list. A
			// value of 0 or less means all events.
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
				// Buckets by follow-up date in local time: yesterday (A), today (B), tomorrow (C),
				// later (D), older (E), empty (F). Yesterday is also in the past, but the first
				// matching WHEN wins, so it goes to A rather than E. Within a bucket, rows are
				// ordered by nextFollow ascending.
				query += "  ORDER BY  CASE WHEN nextFollow=='' or nextFollow==null THEN 'F' WHEN date(nextFollow,'localtime') == date('now','localtime','-1 days') THEN 'A' WHEN date(nextFollow,'localtime') == date('now','localtime')  THEN 'B' WHEN date(nextFollow,'localtime') == date('now','localtime','+1 days')  THEN 'C' WHEN date(nextFollow,'localtime') > date('now','localtime') THEN 'D' WHEN date(nextFollow,'localtime') < date('now','localtime') THEN 'E' END, nextFollow ASC ";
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

	public int getAllVisitorCount(Integer eventId) {
		int count = 0;
		try {
			String query = "SELECT COUNT(vis.id) FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id WHERE ev.status = 0 and vis.status = 0";
			// Unlike getAllVisitor, a null eventId means all events.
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

	public List<Visitor> getAllVisitorsInMap(List<Integer> eventIds) {
		if (eventIds == null) {
			eventIds = new ArrayList<>();
		}
		List<Visitor> visitors = new ArrayList<>();
		try {
			String query = "SELECT vis.*, ev.name as eventName , stg.stage FROM visitor vis LEFT JOIN events ev ON vis.eventId = ev.id  LEFT JOIN leadstage stg ON stg.id = vis.stageId WHERE ev.status = 0 and vis.status = 0  AND vis.visi_lat IS NOT NULL AND vis.visi_lat !=-1 AND vis.visi_lat !=0 AND vis.visi_lng IS NOT NULL AND vis.visi_lng !=-1 AND vis.visi_lng !=0";
			if (eventIds.size() > 0) {
				// Coordinates that are NULL, -1 or 0 keep a visitor off the map.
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

	public int getNotSyncVisitorCount() {
		int count = 0;
		try {
			// Counts active rows that have no serverVisitorId.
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
}
