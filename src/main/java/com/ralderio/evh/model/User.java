/*
 * Converts a team member between server JSON (fromJSON and toJSON) and a table_users row
 * (fromCursor and getContentValues), and adds small helpers for lists. JSON keys and column names
 * differ, for example id and user_key, role and role_id, website and userWebsite, photoUrl and
 * user_photoUrl, so each direction has its own mapping and a new field must be added to all four.
 * Cursor reads tolerate absent columns, giving null or 0, so a narrow projection still loads.
 * selectUser builds an id-0 entry, and findById, equals and hashCode all compare by id alone.
 */
package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A team member of the organization, filled from the server's user JSON or from the local
 * table_users table. Status 1 marks a user deleted on the server. Two users are equal when their
 * ids are equal, so a list can drop or find a user fetched separately.
 */
public class User implements DataModel<User>, Serializable {

    /**
     * Name of the local table whose columns fromCursor and getContentValues use.
     */
    public static final String _TABLE_NAME = "table_users";

    /**
     * The id defaults to 0, not null. A fresh User therefore equals any other user still at 0,
     * including the selectUser entry.
     */
    private Integer id = 0;
    private String firstName;
    private String lastName;
    private String email;
    private int roleId;
    private String role;
    private int status;
    private String phone;
    private String phoneCode;
    private String designation;
    /**
     * Set only by setPassword or fromCursor. toJSON sends it, but getContentValues never writes
     * it.
     */
    private String password;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String country;
    private int organizationId;
    private String accessLevel;
    private String targetDeal;
    private String organizationName;
    private String website;
    private String telephoneDir;
    private String telephoneOffice;
    private String facebookURL;
    private String twitterURL;
    private String linkedinURL;
    private String instagramURL;
    private String otherURL;
    private String photoUrl;
    /**
     * Local file of the profile picture; never sent to the server.
     */
    private String photoUri;

    public User() {
    }

    public User(Integer id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * A null JSON gives a blank User with id 0, because fromJSON then returns the object
     * untouched.
     */
    public static User getInstance(JSONObject json) {
        return new User().fromJSON(json);
    }

    /**
     * The placeholder shown first in user pickers: id 0, which callers read as "no user".
     */
    public static User selectUser() {
        User user = new User();
        // Id 0 is also the default of every new User, so equals treats this entry as the same as
        // any user whose id was never set.
        user.setId(0);
        user.setFirstName(AppController.getInstance().getString(R.string.select_user));
        // The empty last name makes getName return just the first name, with the trailing space
        // trimmed.
        user.setLastName("");
        return user;
    }

    /**
     * The first user in the list with this id, or null.
     */
    public static User findById(List<User> users, Integer id) {
        // A null list or null id gives null. Null entries inside the list are skipped.
        if (users == null || id == null) return null;
        for (User user : users) {
            // equals compares Integer values, so an id of 1000 matches even when the two Integers
            // are different boxed objects, which == would not.
            if (user != null && id.equals(user.getId())) return user;
        }
        return null;
    }

    private static String optString(JSONObject json, String key) {
        // isNull is true for a missing key as well as a JSON null, so both give null rather than
        // "" or "null".
        return json.isNull(key) ? null : json.optString(key);
    }

    private static String getString(Cursor cursor, String column) {
        // getColumnIndex returns -1 for an absent column, so a query without that column gives
        // null instead of throwing.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // An absent column gives 0, the same value as an unset int field.
        return index < 0 ? 0 : cursor.getInt(index);
    }

    @Override
    public User fromJSON(JSONObject json) {
        // A null JSON leaves every field as it was.
        if (json == null) return this;
        // Every mapped field is overwritten, so a key missing from the JSON resets that field to
        // null or 0. password and photoUri are not read here and keep their values.
        id = json.optInt("id", 0);
        firstName = optString(json, "firstName");
        lastName = optString(json, "lastName");
        email = optString(json, "email");
        roleId = json.optInt("roleId", 0);
        role = optString(json, "role");
        status = json.optInt("status", 0);
        phone = optString(json, "phone");
        phoneCode = optString(json, "phoneCode");
        designation = optString(json, "designation");
        address1 = optString(json, "address1");
        address2 = optString(json, "address2");
        city = optString(json, "city");
        state = optString(json, "state");
        zip = optString(json, "zip");
        country = optString(json, "country");
        organizationId = json.optInt("organizationId", 0);
        accessLevel = optString(json, "accessLevel");
        targetDeal = optString(json, "targetDeal");
        organizationName = optString(json, "organizationName");
        website = optString(json, "website");
        telephoneDir = optString(json, "telephoneDir");
        telephoneOffice = optString(json, "telephoneOffice");
        facebookURL = optString(json, "facebookURL");
        twitterURL = optString(json, "twitterURL");
        linkedinURL = optString(json, "linkedinURL");
        instagramURL = optString(json, "instagramURL");
        otherURL = optString(json, "otherURL");
        photoUrl = optString(json, "photoUrl");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // output rather than sent as JSON null.
            json.put("id", id);
            json.put("firstName", firstName);
            json.put("lastName", lastName);
            json.put("email", email);
            json.put("roleId", roleId);
            json.put("role", role);
            json.put("status", status);
            json.put("phone", phone);
            json.put("phoneCode", phoneCode);
            json.put("designation", designation);
            // The password is sent only when one has been set. When it is null, the key is absent.
            json.put("password", password);
            json.put("address1", address1);
            json.put("address2", address2);
            json.put("city", city);
            json.put("state", state);
            json.put("zip", zip);
            json.put("country", country);
            json.put("organizationId", organizationId);
            json.put("accessLevel", accessLevel);
            json.put("targetDeal", targetDeal);
            json.put("organizationName", organizationName);
            json.put("website", website);
            json.put("telephoneDir", telephoneDir);
            json.put("telephoneOffice", telephoneOffice);
            json.put("facebookURL", facebookURL);
            json.put("twitterURL", twitterURL);
            json.put("linkedinURL", linkedinURL);
            json.put("instagramURL", instagramURL);
            json.put("otherURL", otherURL);
            json.put("photoUrl", photoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public User fromCursor(Cursor cursor) {
        // Reads use the table's own column names, which differ from the JSON keys. Absent columns
        // give null or 0 through the helpers above.
        id = getInt(cursor, "user_key");
        firstName = getString(cursor, "first_name");
        lastName = getString(cursor, "last_name");
        email = getString(cursor, "email");
        roleId = getInt(cursor, "roleId");
        // The role text comes from the role_id column, while the numeric roleId has its own roleId
        // column.
        role = getString(cursor, "role_id");
        status = getInt(cursor, "status");
        phone = getString(cursor, "phone");
        phoneCode = getString(cursor, "phone_code");
        designation = getString(cursor, "designation");
        // The password comes from the password_hash column, which getContentValues never fills.
        password = getString(cursor, "password_hash");
        address1 = getString(cursor, "address1");
        address2 = getString(cursor, "address2");
        city = getString(cursor, "city");
        state = getString(cursor, "state");
        zip = getString(cursor, "zip");
        country = getString(cursor, "country");
        organizationId = getInt(cursor, "organizationId");
        accessLevel = getString(cursor, "access_level");
        targetDeal = getString(cursor, "targetDeal");
        organizationName = getString(cursor, "organizationName");
        website = getString(cursor, "userWebsite");
        telephoneDir = getString(cursor, "telephoneDir");
        telephoneOffice = getString(cursor, "telephoneOffice");
        facebookURL = getString(cursor, "facebookURL");
        twitterURL = getString(cursor, "twitterURL");
        linkedinURL = getString(cursor, "linkedinURL");
        instagramURL = getString(cursor, "instagramURL");
        otherURL = getString(cursor, "otherURL");
        photoUrl = getString(cursor, "user_photoUrl");
        // photoUri is set only from the table. fromJSON never touches it.
        photoUri = getString(cursor, "photoUri");
        return this;
    }

    /**
     * The password is not kept locally.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // The id is always written under user_key, including 0 for a user whose id was never set.
        values.put("user_key", id);
        values.put("first_name", firstName);
        values.put("last_name", lastName);
        values.put("email", email);
        values.put("roleId", roleId);
        values.put("role_id", role);
        values.put("status", status);
        values.put("phone", phone);
        values.put("phone_code", phoneCode);
        values.put("designation", designation);
        values.put("address1", address1);
        values.put("address2", address2);
        values.put("city", city);
        values.put("state", state);
        values.put("zip", zip);
        values.put("country", country);
        values.put("organizationId", organizationId);
        values.put("access_level", accessLevel);
        values.put("targetDeal", targetDeal);
        values.put("organizationName", organizationName);
        values.put("userWebsite", website);
        values.put("telephoneDir", telephoneDir);
        values.put("telephoneOffice", telephoneOffice);
        values.put("facebookURL", facebookURL);
        values.put("twitterURL", twitterURL);
        values.put("linkedinURL", linkedinURL);
        values.put("instagramURL", instagramURL);
        values.put("otherURL", otherURL);
        // The server photo URL is stored under user_photoUrl and the local file under photoUri, so
        // both survive a reload.
        values.put("user_photoUrl", photoUrl);
        values.put("photoUri", photoUri);
        return values;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    public String getName() {
        // Worked example: first name "Sam" with a null last name gives "Sam ", trimmed to "Sam".
        // When both are null the result is "".
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        return (first + " " + last).trim();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        User other = (User) o;
        // Two users whose ids were both set to null count as equal.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Matches equals, so a HashSet or HashMap of users holds one entry per id.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // Printing a user shows the joined name, so a null name part never appears as "null".
        return getName();
    }

    public Integer getId() {
        return id;
    }

    /**
     * Accepts null, and equals then treats all users with a null id as equal to each other.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getWebsite() {
        return website;
    }

    public String getTelephoneDir() {
        return telephoneDir;
    }

    public String getTelephoneOffice() {
        return telephoneOffice;
    }

    public String getFacebookURL() {
        return facebookURL;
    }

    public String getTwitterURL() {
        return twitterURL;
    }

    public String getLinkedinURL() {
        return linkedinURL;
    }

    public String getInstagramURL() {
        return instagramURL;
    }

    public String getOtherURL() {
        return otherURL;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }
}
