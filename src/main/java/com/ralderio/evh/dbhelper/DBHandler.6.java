package com.ralderio.evh.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHandler extends SQLiteOpenHelper {

    //
    //Visitor
    //

    public  List<Visitor> getAllVisitorFilter(Integer eventId, String searchVisitor, String filterQuery, Integer data, int sortType){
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
        if(TextUtils.isNotNull(filterQuery)){
            selectQuery = selectQuery.concat(" "+filterQuery);
        }
        int temSort = sortType;
        sortType = SharedPref.getUserLeadSort();
        if(sortType == 1){//1 -Sort by follow up date
            selectQuery = selectQuery.concat("  ORDER BY CASE WHEN nextFollow=='' or nextFollow==null THEN 'F' " +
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

    public int getAllVisitorFilterCount(Integer eventId, String searchVisitor, String filterQuery, Integer data) {
        int count = 0;
        try {
            String selectQuery = "SELECT vis.id FROM visitor vis " +
                    "LEFT JOIN events ev ON vis.eventId = ev.id "+
                    " LEFT JOIN leadstage stg ON stg.id = vis.stageId " +
                    " WHERE ev.status = 0 and vis.status = 0 and stg.status =0";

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
        if(where!=null){
            selectQuery = selectQuery.concat(where);
        }
        //sort by follow up date
        selectQuery = selectQuery.concat("  ORDER BY  CASE WHEN nextFollow=='' or nextFollow==null THEN 'F' " +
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
    public int getDailyFollowUpVisitorCount(){
        int cnt = 0;
        try {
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
        try {
            return getWritableDatabase().insertWithOnConflict("table_users", null, user.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public List<User> getAllUsers(){
        List<User> users = getAllUsers(null,"first_name");
        User user = getUser(Account.getUserId());
        if(user!=null){
            users.remove(user);
            users.add(0,user);
        }
        return users;
    }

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
}
