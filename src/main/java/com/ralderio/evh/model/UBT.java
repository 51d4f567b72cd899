/*
 * Records a counted user action for one day, identified by a numeric id from TransIds, and moves
 * it between an SQLite cursor, ContentValues and JSON. The only constructor stamps the current
 * date and sets count and status to 1. fromCursor and fromJSON overwrite all four fields in place
 * and return this, so reading a stored row means building an instance first and then filling it.
 * The same key constants name the table columns, the JSON keys and, through SerializedName, the
 * Gson field names, so changing one constant renames the key in all three. toJSON also attaches
 * the organization and user ids read from Account at call time.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.util.DateUtils;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class UBT implements DataModel<UBT> {

    /**
     * _TABLE_NAME names the SQLite table. The other constants are column names and JSON keys used
     * by every mapping method below.
     */
    public static final String _TABLE_NAME = "ubt";
    public static final String _DATE = "date";
    /**
     * The transaction id is stored under the key trns_master_Id in the table, the JSON and the
     * Gson output, while toString labels it transId.
     */
    public static final String _TRANS_ID = "trns_master_Id";
    public static final String _COUNT = "count";
    public static final String _STATUS = "status";

    /**
     * These initial values are replaced by the constructor body, which assigns every field.
     */
    @SerializedName(_DATE)
    private String date = "";

    @SerializedName(_TRANS_ID)
    private int transId;

    @SerializedName(_COUNT)
    private int count = 0;

    @SerializedName(_STATUS)
    private int status = 0;

    public @interface TransIds {

        /**
         * Values within a group are neither ordered nor contiguous. CLONE_SUBMIT is 432 while the
         * others run from 9 to 15, so a new id can't be derived from its neighbours.
         */
        @interface List {

            int CREATE_SUBMIT = 9;
            int EDIT_SUBMIT = 10;
            int SHARE_BUSINESS_CARD_CLICK = 11;
            int GREETING_EMAIL_CLICK = 12;
            int BUSINESS_CARD_CLICK = 15;
            int LIST_INFO_CLICK = 13;
            int DELETE_SUBMIT = 14;
            int CLONE_SUBMIT = 432;

        }

        @interface ToDo {
            int SETTING = 576;
            int MOVE_TODO = 577;
            int MOVE_DONE = 578;
            int DELETE = 579;
            int EDIT = 580;
            int ADDED = 581;
            int SHARE = 594;
        }

        @interface AhaFeatures {
            int MENU_AHA_FEATURE = 521;
            int WA_LEADS = 522;
            int FOLLOWUP_REMINDER = 523;
            int LEAD_STAGE_CUSTOMIZATION = 524;
            int AHA_CHECK_IN_OUT = 525;
            int GREET_WA = 526;
            int LOGO_AND_BRANDING = 527;
            int DUPLICATE_CHECKER = 528;
        }

        /**
         * Reports ids are 517, 518 and 557. Home.REPORTS (516) is a separate id.
         */
        @interface Reports {
            int SALES_INSIGHTS_REPORT = 517;
            int TEAM_PERFORMANCE_REPORT = 518;
            int ACTIVITY_REPORT = 557;
        }

        @interface ProsPectiveLeads {
            int PROSPECTIVE_PROCEED = 515;
        }

        @interface DataCleanUp {
            int DUPLICATE_EMAIL = 441;
            int DUPLICATE_MOBILE = 442;
            int UNUSED_PAST_6M = 443;
            int UNUSED_PAST_1Y = 444;
            int POTENTIAL_NOT_RELEVENT = 445;
            int LEAD_STAGE_LAST = 446;
            int FOLLOWUP_DNF = 447;
            int DATA_CLEAN_PROCEED = 448;
            int DELETE = 449;
        }

        /**
         * NewFeature.INTEGRATIONS (439) differs from AddLeads.INTEGRATIONS (417), so equal names
         * in different groups record different ids.
         */
        @interface NewFeature {
            int NEW_FEATURE = 437;
            int WHATSAPP_SETTING = 438;
            int INTEGRATIONS = 439;
            int DATA_CLEAN_UP = 440;
            int PROSPECTIVE_LEADS = 514;
        }

        @interface Onboard {
            int QUESTION_SUBMIT = 2;
            int PROCEED_CLICK = 3;
            int LIST_CREATE_NEXT_CLICK = 4;
            int PRDUCT_GROUP_NEXT_CLICK = 5;
            int CUSTOMER_GROUP_NEXT_CLICK = 6;
            int USER_ADD_FINISH_CLICK = 7;

        }

        @interface HelloPage {
            int HELLO_PAGE_MENU = 409;
        }

        /**
         * AddLeads draws its ids from separate ranges: 16 to 20, 83 to 86, 412 to 422, and 433.
         */
        @interface AddLeads {
            int IOS_CLICK = 86;

            int ADD_FROM_CONTACT = 83;
            int ADD_FROM_DEF = 84;
            int ADD_FROM_OTHER_CRM = 85;

            int ADD_SUBMIT = 16;

            int BUSINESS_CARD_SUBMIT = 17;
            int QR_SUBMIT = 18;
            int QUICK_ADD_SUBMIT = 19;
            int CONTACT_SUBMIT = 20;

            int ADD_FROM_CALL_LOG = 414;
            int ADD_FROM_WHASTAPP = 413;
            int GET_FB_LEADS = 412;
            int ADD_FROM_TELEPHONIC_ENQUIRIES = 415;
            int SCAN_QR = 416;
            int INTEGRATIONS = 417;
            int QUICK_ADD = 418;
            int ADD_FROM_BUSINESS_CARD = 419;

            int ADD_LEADS_USING_WEB = 420;
            int IMPORT_LEADS = 421;
            int WEBSITE_ENQUIRY = 422;
            int VCARD = 433;

        }

        /**
         * These ids, 427 to 431, are distinct from the AddLeads ids for similar actions. For
         * example, SCAN_BUSINESS_CARD is 430, while AddLeads.ADD_FROM_BUSINESS_CARD is 419.
         */
        @interface OnBoardingAddLeadDialog {
            int USE_MOBILE_FORM = 427;
            int ADD_FROM_PHONE_CONTACTS = 428;
            int CAPTURE_PHONE_ENQUIRIES = 429;
            int SCAN_BUSINESS_CARD = 430;
            int MORE_WAYS_TO_ADD_LEAD =431;
        }


        @interface Insights {
            int EXPORT_REPORT=424;
            int POTENTIAL_CHART = 21;
            int CUSTOMER_GROUP_CHART = 22;
            int LEAD_STAGE_CHART = 23;
            int PRODUCT_GROUP_CHART=370;
            int TAGS_CHART = 575;
        }

        /**
         * SORT_SUBMIT (25) is separate from the per-field sort ids, which are 28 to 33, 536 and
         * 623.
         */
        @interface Home {
            int MAP_TAB = 24;
            int SORT_SUBMIT = 25;

            int SORT_NAME_CLICK = 28;
            int SORT_POTENTIAL_CLICK = 29;
            int SORT_LEAD_STAGE_CLICK = 30;
            int SORT_LEAD_SCORE_CLICK = 31;
            int SORT_MODIFIED_DATE_CLICK = 32;
            int SORT_CREATED_DATE_CLICK = 33;

            int NOTIFICATION_HISTORY_TAB = 269;
            int CALENDAR_TAB = 369;

            int ADD_LEADS_CLICK = 71;
            int MY_TEAM_CLICK = 72;
            int MANAGE_LIST_CLICK = 73;
            int QUOTE_INVOICE_CLICK = 74;
            int ADVANCE_FILTER_CLICK = 75;
            int EXPORT_CLICK = 76;
            int PAYMENT_CLICK = 77;
            int SETTING_CLICK = 78;
            int CALL_TRACK_CLICK = 79;
            int SUPPORT_CLICK = 80;
            int GUIDE_CLICK = 81;
            int FAQ_CLICK = 82;

            int REPORTS = 516;
            int SORT_BY_ORG_NAME=536;
            int HELP_CENTER_CLICK = 399;
            int WHATSAPP_LEADS_CLICK = 401;

            int FAB_SET_FOLLOWUP = 529;
            int SORT_BY_ZIP_CODE=623;
            int TRACK_SALES_ORDER=624;
            int TRACK_SUPPORT_REQUEST=625;
        }

        @interface Helpcenter {
            int KNOWLEDGE_BASE_CLICK = 400;
        }

        /**
         * FAVOURITE and FAVOURITE_BULK use 595 and 596. Lead.EDIT_SUBMIT (52) is distinct from
         * List.EDIT_SUBMIT (10).
         */
        @interface Lead {
            int FAVOURITE=595;
            int FAVOURITE_BULK=596;

            int WHATSAPP_CLICK = 35;
            int CALL_CLICK = 34;
            int SMS_CLICK = 36;
            int EMAIL_CLICK = 37;

            int CALENDER_CLICK = 38;
            int LOCATION_CLICK = 39;
            int WEBSITE_CLICK = 40;
            int LINKEDIN_CLICK = 41;
            int GOOGLE_CLICK = 42;
            int SHARE_CLICK = 43;

            int FOLLOWUP_SUBMIT = 44;
            int ACTIVITIES_CLICK = 45;
            int QUOTE_INVOICE_CLICK = 46;
            int RELATED_LEADS_CLICK = 47;
            int CUSTOM_FIELDS_CLICK = 48;
            int CONTACT_INFO_CLICK = 49;
            int INFO_PLUS_CLICK = 50;

            int PROFILE_PICTURE_SUBMIT = 51;
            int EDIT_SUBMIT = 52;
            int CLONE_CLICK = 53;
            int MOVE_SUBMIT = 54;
            int DELETE_SUBMIT = 55;

            int BUSINESS_CARD_EDIT_SUBMIT = 56;
            int BUSINESS_CARD_VIEW_CLICK = 57;

            int LEAD_STAGE_SUBMIT = 270;

            int COMMENT_POST = 371;
            int COMMENT_DELETE = 378;

            int POTENTIAL_SUBMIT = 271;
            int DEAL_SIZE_SUBMIT = 383;


            int ATTACH_CLICK = 249;
            int BUSINESS_CARD_DELETE_SUBMIT = 247;
            int CUSTOM_FIELDS_EDIT_SUBMIT = 248;
            int SAVE_CONTACT = 404;
            int DUPLICATE_IN_LEAD_DETAILS = 423;
        }

        /**
         * Quote and Invoice use parallel names. Quote spans 58 to 63 plus SETTING_SUBMIT at 70,
         * and Invoice spans 64 to 69.
         */
        @interface Quote {
            int CREATE_SUBMIT = 58;
            int EDIT_SUBMIT = 59;
            int CLONE_CLICK = 60;
            int DELETE_SUBMIT = 61;
            int SHARE_CLICK = 62;
            int PREVIEW_CLICK = 63;
            int SETTING_SUBMIT = 70;
        }

        @interface Invoice {
            int CREATE_SUBMIT = 64;
            int EDIT_SUBMIT = 65;
            int CLONE_CLICK = 66;
            int DELETE_SUBMIT = 67;
            int SHARE_CLICK = 68;
            int PREVIEW_CLICK = 69;
        }

        @interface BulkAction {
            int WHATSAPP = 266;
            int SMS = 267;
            int EMAIL = 268;
            int ASSIGN_TO_USER = 372;

        }

        @interface Tag {
            int ADD_SUBMIT = 263;
            int EDIT_SUBMIT = 264;
            int DELETE_SUBMIT = 265;
        }

        @interface CustomerGroup {
            int ADD_SUBMIT = 260;
            int EDIT_SUBMIT = 261;
            int DELETE_SUBMIT = 262;
        }

        @interface ProductGroup {
            int ADD_SUBMIT = 257;
            int EDIT_SUBMIT = 258;
            int DELETE_SUBMIT = 259;
        }

        @interface Attach {
            int RECORD_CLICK = 250;
            int GALARY_CLICK = 251;
            int PHOTO_CLICK = 252;
            int DOCUMENT_CLICK = 253;
        }

        @interface Template {
            int CREATE_SUBMIT = 254;
            int EDIT_SUBMIT = 255;
            int DELETE_SUBMIT = 256;
            int GALLERY_TEMPLATE = 388;
            int PHOTO_TEMP = 389;
            int DOC_TEMP=390;
        }

        @interface Setting {
            int SYNC_CLICK = 99;
            int MY_PROFILE_SUBMIT = 100;
            int DIGITAL_CARD_CLICK = 101;
            int CHANGE_PASSWORD_SUBMIT = 102;
            int CALL_TRACKER_SETTINGS = 104;
            int LANGUAGE_CHANGED = 107;
            int CURRENCY_CHANGED = 108;
            int REFER_SCREEN = 111;
            int RATING_CLICK = 112;
            int ABOUT_CLICK = 113;
            int LOGOUT_SUBMIT = 114;
            int REMINDER_MODE = 545;
            int CALL_TRACKER_RECORD_FOLDER = 550;
            int QUALIFIER_CLICK = 109;
            /**
             * APP_USAGE spells out public static final, which every other member has implicitly,
             * so it behaves the same way.
             */
            public static final int APP_USAGE = 241;
            int PAYMENT_CLICK = 110;
            int FOLLOWUP_REMAINDER_SUBMIT = 105;
            int GOOGLE_CALENDER_SUBMIT = 106;

            int WHATSAPP_SETTING_SAVED = 402;
            int WHATSAPP_LEADS_CLICK = 272;
            int PERMISSION_CLICK = 391;
            int REFER_NOW = 436;
            int LANGUAGE_CHANGED_ONBOARD = 530;
        }

        @interface Payment {
            int HISTORY_SCREEN = 95;
            int RENEW_CLICK = 96;
            int PROCEED_CLICK = 97;
            int PAY_CLICK = 98;
            int MOTIVATE_PAY_SCREEN = 119;
        }

        /**
         * REGISTER_SUBMIT holds 1, the smallest id declared in TransIds.
         */
        @interface User {
            int REGISTER_SUBMIT = 1;
            int LOGIN_SUBMIT = 8;
            int ADD_SUBMIT = 88;

            int CALL_CLICK = 89;
            int SMS_CLICK = 90;
            int EMAIL_CLICK = 91;
            int WHATSAPP_CLICK = 92;

            int EDIT_SUBMIT = 93;
            int DELETE_SUBMIT = 94;

            int TEAM_REPORT_VIEW = 356;
            int TEAM_REPORT_EXPORT=411;

        }


        /**
         * WIDGET TRANFER ID
         */

        @interface QuickActionsWidgets{
            int ADD_LEAD=559;
            int HELLO_LEADS=558;


            int MAPS=564;
            int QUOTE_INVOICE=563;
            int HELLO_CONNECT=561;
            int REPORTS=562;

            int  CALENDAR_WIDGET=565;
            int FOLLOWUP_CALENDAR=565;
        }
    }

    /**
     * Stamps the date through DateUtils.nowUtc with the pattern yyyy-MM-dd, which has no time
     * part, and starts count and status at 1. For example, new UBT(UBT.TransIds.Lead.CALL_CLICK)
     * gives transId 34, count 1 and status 1.
     */
    public UBT(int transId) {
        this.date = DateUtils.nowUtc("yyyy-MM-dd");
        this.transId = transId;
        this.count = 1;
        this.status = 1;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTransId() {
        return transId;
    }

    public void setTransId(int transId) {
        this.transId = transId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public UBT fromCursor(Cursor cursor) {

        // Each column name comes from the constants. getColumnIndexOrThrow throws
        // IllegalArgumentException if the query did not select that column.
        date = cursor.getString(cursor.getColumnIndexOrThrow(_DATE));
        transId = cursor.getInt(cursor.getColumnIndexOrThrow(_TRANS_ID));
        count = cursor.getInt(cursor.getColumnIndexOrThrow(_COUNT));
        status = cursor.getInt(cursor.getColumnIndexOrThrow(_STATUS));
        return this;
    }

    @Override
    public ContentValues getContentValues() {

        // Writes only the four fields, so organizationId and userId are not stored in the row.
        final ContentValues contentValues = new ContentValues();
        contentValues.put(_DATE, date);
        contentValues.put(_TRANS_ID, transId);
        contentValues.put(_COUNT, count);
        contentValues.put(_STATUS, status);
        return contentValues;
    }

    @Override
    public JSONObject toJSON() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(_DATE, date);
            jsonObject.put(_TRANS_ID, transId);
            jsonObject.put(_COUNT, count);
            jsonObject.put(_STATUS, status);
            // These two values come from Account when toJSON runs, not from this object. The same
            // UBT serialized later therefore carries whatever ids Account holds at that moment.
            jsonObject.put("organizationId", Account.getOrganizationId());
            jsonObject.put("userId", Account.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public UBT fromJSON(JSONObject jsonObject) {

        // optString returns "" and optInt returns 0 for missing keys. Any organizationId or userId
        // in the input is ignored.
        date = jsonObject.optString(_DATE);
        transId = jsonObject.optInt(_TRANS_ID);
        count = jsonObject.optInt(_COUNT);
        status = jsonObject.optInt(_STATUS);
        return this;
    }

    @Override
    public String toString() {

        // status is left out of this text.
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(_DATE).append("=").append(date);
        stringBuilder.append(", ").append("transId").append("=").append(transId);
        stringBuilder.append(", ").append(_COUNT).append("=").append(count);
        return stringBuilder.toString();
    }
}
