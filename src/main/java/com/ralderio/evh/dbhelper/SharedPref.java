/*
 * Wraps one app-wide SharedPreferences file in static getters and setters, each tied to a fixed
 * key and to a default returned when the key is absent. Typed helpers for string, int, long,
 * boolean and string-list values do the actual reads and writes, and every named accessor goes
 * through them. The lead and dial filter lists are kept as JSON text through Gson, while getList
 * and setList use the platform's string set. Writes use apply, so they show at once in memory and
 * reach disk in the background. clear wipes every key, after which each getter returns its
 * default.
 */
package com.ralderio.evh.dbhelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SharedPref {
    /**
     * Looked up again on every call instead of being cached in a field; the platform keeps one
     * instance per file name, so every caller shares the same in-memory values.
     */
    public static SharedPreferences getInstance() {
        return AppController.getInstance()
                .getSharedPreferences(
                        "helloleadzPref", Context.MODE_MULTI_PROCESS);
    }
    /**
     * Removes every key in the file, not only the ones named here; afterwards each getter falls
     * back to its default, e.g. getLastSyncTime returns 1970-01-01 00:00:00 again.
     */
    public static void clear(){
        getInstance().edit().clear().apply();
    }

    public static boolean contains(String key){
        return getInstance().contains(key);
    }

    /**
     * A missing key reads as the empty string, not null.
     */
    public static String getString(String key){
        return getString(key,"");
    }

    public static String  getString(String key,String defaultValue){
        return getInstance().getString(key,defaultValue);

    }

    public static void setString(String key,String value){
        getInstance().edit().putString(key,value).apply();
    }

    /**
     * A missing key reads as 0; getLong and getBoolean likewise fall back to 0L and false.
     */
    public static int getInt(String key){
        return getInt(key,0);
    }

    public static int  getInt(String key,int defaultValue){
        return getInstance().getInt(key,defaultValue);

    }

    public static void setInt(String key,int value){
        getInstance().edit().putInt(key,value).apply();
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        return getInstance().getLong(key, defaultValue);
    }

    public static void setLong(String key, long value) {
        getInstance().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getInstance().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        getInstance().edit().putBoolean(key, value).apply();
    }

    /**
     * Copies the stored set into a new list, so callers can change the result without touching the
     * set the preferences hold. A missing key gives an empty list, and the order is not kept
     * because the set has no defined order.
     */
    public static List<String> getList(String key){

        Set<String> tempSet =   getInstance().getStringSet(key ,new HashSet<String>());
        return new ArrayList<String>(tempSet);

    }
    public static void setList(String key , List<String> value){

        List<String> listToStore = value;
        // A null list is stored as an empty set, so getList never returns null for this key.
        if(listToStore == null) {
            listToStore = new ArrayList<String>();
            //empty list
        }
        // Duplicates collapse here: ["a", "b", "a"] is stored as {"a", "b"} and reads back as two
        // elements in no fixed order.
        Set<String> tempSet = new HashSet<String>(listToStore);
        getInstance().edit().putStringSet(key,tempSet).apply();

    }

    public static boolean getInitialSync(){
        return getBoolean( "initialSync");

    }

    public static void setInitialSync(boolean value){
        setBoolean("initialSync",value);
    }
    public static int getInitialLastSyncId() {
        return getInt("initialLastSyncId");
    }

    public static void setInitialLastSyncId(int value) {
        setInt("initialLastSyncId", value);
    }

    public static int getLastSyncId() {
        return getInt( "lastSyncId");
    }

    public static void setLastSyncId(int value) {
        setInt("lastSyncId", value);
    }

    /**
     * Before any value is stored this returns 1970-01-01 00:00:00; the template, local and to-do
     * sync times use the same default.
     */
    public static String getLastSyncTime(){
        return  getString("lastSyncTime","1970-01-01 00:00:00");
    }

    public static void setLastSyncTime(String value){
        setString("lastSyncTime",value);
    }

    public static String getLastSyncTemplateTime(){
        return getString("lastSyncTemplateTime", "1970-01-01 00:00:00");
    }

    public static void setLastSyncTemplateTime(String value){
        setString("lastSyncTemplateTime",value);
    }

    public static String getLocalSyncTime(){
        return  getString("localSyncTime","1970-01-01 00:00:00");
    }

    public static void setLocalSyncTime(String value){
        setString("localSyncTime",value);
    }


    public static String getToDoSyncTime(){
        return  getString("todoSyncTime","1970-01-01 00:00:00");
    }

    public static void setToDoSyncTime(String value){
        setString("todoSyncTime",value);
    }

    /**
     * Unlike the other sync ids, this one is a long.
     */
    public static long getToDoSyncId(){
        return  getLong("todoSyncId",0L);
    }

    public static void setToDoSyncId(long value){
        setLong("todoSyncId",value);
    }

    public static int getCurrentEventId(){
        return getInt("curEventId",0);
    }

    public static void setCurrentEventId(int value){
        setInt("curEventId",value);
    }

    public static int getUserListSort(){
        return getInt("userListSort",0);
    }

    public static void setUserListSort(int value){
        setInt("userListSort",value);
    }

    /**
     * Sort choices for product groups, customer groups and tags are kept as strings defaulting to
     * "1", templates default to "3", and lead sort, held as an int, defaults to 5. Key spellings
     * differ in case (productGroupSort, CustomerGroupSort), so values already saved are found only
     * under the exact spelling.
     */
    public static String getproductGroupSort() {
        return getString("productGroupSort", "1");
    }

    public static void setProductGroupSort(String value) {
        setString("productGroupSort", value);
    }

    public static String getCustomerGroupSort() {
        return getString("CustomerGroupSort", "1");
    }

    public static void setCustomerGroupSort(String value) {
        setString("CustomerGroupSort", value);
    }

    public static String getTagsSort() {
        return getString("TagsSort", "1");
    }

    public static void setTagsSort(String value) {
        setString("TagsSort", value);
    }

    public static String getTemplateSort() {
        return getString("Template_sort", "3");
    }

    public static void setTemplateSort(String value) {
        setString("Template_sort", value);
    }

    public static int getUserLeadSort(){
        return getInt("userLeadSort",5);
    }

    public static void setUserLeadSort(int value){
        setInt("userLeadSort",value);
    }

    public static int getLeadFilterFollowup(){
        return getInt("leadFilterFollowup", 0);

    }

    public static void setLeadFilterFollowup(int value){
        setInt("leadFilterFollowup", value);
    }

    /**
     * Stored as JSON text such as [3,7]; a missing key reads as [] and so as an empty list. The
     * TypeToken carries the element type past erasure, so elements come back as Integer rather
     * than as Gson's default Double.
     */
    public static List<Integer> getLeadFilterAssignIds( ){
        String jsonPreferences = getString("leadFilterAssignIds","[]");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
        return gson.fromJson(jsonPreferences,type);
    }

    /**
     * A list [3,7] is stored as "[3,7]"; a null list becomes the text null, which the getter reads
     * back as null rather than as an empty list.
     */
    public static void setLeadFilterAssignIds(List<Integer> value) {

        Gson gson = new Gson();
        String json = gson.toJson(value);
        setString("leadFilterAssignIds",json);
    }

    public static List<Integer> getLeadFilterStageIds() {

        String jsonPreferences = getString("leadFilterStageIds","[]");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
        return gson.fromJson(jsonPreferences,type);
    }

    public static void setLeadFilterStageIds(List<Integer> value) {

        Gson gson = new Gson();
        String json = gson.toJson(value);
        setString("leadFilterStageIds",json);
    }

    public static int getDialFilterFollowup(){
        return getInt("dialFilterFollowup", 0);

    }

    public static void setDialFilterFollowup(int value){
        setInt("dialFilterFollowup", value);
    }

    /**
     * The dial filters use the same JSON scheme as the lead filters but separate keys, so changing
     * one set leaves the other untouched.
     */
    public static List<Integer> getDialFilterStageIds() {
        String jsonPreferences = getString("dialFilterStageIds","[]");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
        return gson.fromJson(jsonPreferences,type);
    }

    public static void setDialFilterStageIds(List<Integer> value) {

        Gson gson = new Gson();
        String json = gson.toJson(value);
        setString("dialFilterStageIds",json);
    }

    /**
     * The elements are strings here, so the TypeToken names ArrayList<String>.
     */
    public static List<String> getDialFilterPotentials() {
        String jsonPreferences = getString("dialFilterPotentials","[]");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        return gson.fromJson(jsonPreferences,type);
    }

    public static void setDialFilterPotentials(List<String> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        setString("dialFilterPotentials",json);
    }

    /**
     * With no stored value this is the device locale's language code, e.g. "en". It is read at
     * call time, so it follows locale changes until a value is saved.
     */
    public static String getLanguageId(){
        return getString("language_name", Locale.getDefault().getLanguage());

    }

    public static void setLanguageId(String value){
        setString("language_name",value);
    }

    /**
     * The default is the locale's language name shown in the device language, e.g. "English". It
     * is stored under server_lang_name, apart from the code above, so the two can disagree.
     */
    public static String getLanguageName(){
        return getString( "server_lang_name",Locale.getDefault().getDisplayLanguage());

    }

    public static void setLanguageName(String value){
        setString("server_lang_name",value);
    }

    public static String getWhatsappPackage() {
        return getString("Whatsapp_package", "");
    }

    public static void setWhatsappPackage(String value) {
        setString("Whatsapp_package", value);
    }

    /**
     * This pair and the Pack pair below read and write the same key, so a value set through either
     * pair is seen by both.
     */
    public static String getSupportWhatsappPackage() {
        return getString("Support_Whatsapp_package", "");
    }

    public static void setSupportWhatsappPackage(String value) {
        setString("Support_Whatsapp_package", value);
    }

    public static String getSupportWhatsappPack() {
        return getString("Support_Whatsapp_package", "");
    }

    public static void setSupportWhatsappPack(String value) {
        setString("Support_Whatsapp_package", value);
    }

    public static boolean isTimePicker24(){
        return getBoolean("timepicker_is_24");
    }

    public static void setTimePicker24(boolean value){
        setBoolean("timepicker_is_24",value);
    }

    /**
     * The three milestone flags default to false until they are set.
     */
    public static boolean getMotivated75Leads(){
        return getBoolean( "motivated_75leads");

    }

    public static void setMotivated75Leads(boolean value){
        setBoolean("motivated_75leads",value);
    }

    public static boolean getMotivated150Leads(){
        return getBoolean( "motivated_150leads");

    }

    public static void setMotivated150Leads(boolean value){
        setBoolean("motivated_150leads",value);
    }

    public static boolean getMotivated225Leads(){
        return getBoolean( "motivated_225leads");
    }

    public static void setMotivated225Leads(boolean value){
        setBoolean("motivated_225leads",value);
    }


    // String for whats new dialog
    public static String getWhatsNewId(){
        // The default is the string "0", not an empty string.
        return getString("whatsnewid", "0");
    }

    public static void setWhatsNewId(String value){
        setString("whatsnewid", value);
    }
    // for rating prefs

    public static int getRatingLeadCount() {
        // The rating counters below all default to 0 and are plain stored values; nothing here
        // increments them, so a change means reading a value and writing the new one back.
        return getInt("leadCount");
    }

    public static void setRatingLeadCount(int value) {
        setInt("leadCount", value);
    }

    public static int getRateDisplayCount() {
        return getInt("rating_display_count");
    }

    public static void setRateDisplayCount(int value) {
        setInt("rating_display_count", value);
    }

    public static String getRateButton() {
        // The default comes from a string resource, so it is in the app's current language until a
        // value is stored.
        return getString("rating_n_button", AppController.getInstance().getString(R.string.later));
    }

    public static void setRateButton(String value) {
        setString("rating_n_button", value);
    }

    public static int getRateFollowupCount() {
        return getInt("followupCount");
    }

    public static void setRateFollowupCount(int value) {
        setInt("followupCount", value);
    }

    public static int getRateCommentCount() {
        return getInt("commentCount");
    }

    public static void setRateCommentCount(int value) {
        setInt("commentCount", value);
    }

    public static int getRateDialogStatus() {
        return getInt("ratingStatus");
    }

    public static void setRateDialogStatus(int value) {
        setInt("ratingStatus", value);
    }


}
