/*
 * Wraps one private SharedPreferences file, with a getter and a setter for each setting, most of
 * them text. Each setter saves through apply(), which updates the in-memory values at once, so a
 * read right after a write sees the new value. Every string getter returns "" for a key never
 * written, and the fenced area returns 0 when unset. Instances built from different contexts share
 * the same file, because it is opened by the same name.
 */
package com.jalrivo.forestdepartment.Bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, kept in one SharedPreferences file. String values read as "" until
 * they are set.
 */
public class StoreData {

    /**
     * Changing this name points every instance at a new, empty file, so all saved settings would
     * read as empty.
     */
    private static final String PREFS_NAME = "forest_prefs";

    /**
     * Key names are what is stored on disk; renaming one loses the value saved under the old name.
     */
    private static final String KEY_USERID = "userid";
    private static final String KEY_USERTOKEN = "usertoken";
    private static final String KEY_ORGANIZATION_ID = "organization_id";
    private static final String KEY_ROLE = "role";
    private static final String KEY_START_TRACK = "start_track";
    private static final String KEY_OFFICE_LAT = "office_lat";
    private static final String KEY_OFFICE_LNG = "office_lng";
    private static final String KEY_OFFLINE_LOC = "offline_loc";
    private static final String KEY_FULLADDRESS = "fulladdress";
    private static final String KEY_IMAGE_PATH = "image_path";
    private static final String KEY_LOGINPROFILE_PATH = "loginprofile_path";
    private static final String KEY_REFRESH_DATE = "refresh_date";
    private static final String KEY_EMP_NAME = "emp_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_EMP_FENCED_AREA = "emp_fenced_area";
    private static final String KEY_DIVISION = "division";
    private static final String KEY_RANGE = "range";
    private static final String KEY_SECTION = "section";
    private static final String KEY_BEAT = "beat";

    /**
     * Opened once in the constructor; the context is used only there and is not kept.
     */
    private SharedPreferences preferences;

    public StoreData(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gives "" rather than null when the key was never written; a key holding a value of another
     * type would make getString throw ClassCastException.
     */
    private String getString(String key) {
        return preferences.getString(key, "");
    }

    private void putString(String key, String value) {
        // Each call opens its own editor, so setting several values means several separate saves,
        // and apply() reports no write error.
        preferences.edit().putString(key, value).apply();
    }

    public String getUserid() {
        return getString(KEY_USERID);
    }

    /**
     * Passing null stores null, which SharedPreferences treats as removing the key, so the next
     * read returns "".
     */
    public void setUserid(String userid) {
        putString(KEY_USERID, userid);
    }

    public String getUsertoken() {
        return getString(KEY_USERTOKEN);
    }

    public void setUsertoken(String usertoken) {
        putString(KEY_USERTOKEN, usertoken);
    }

    public String getOrganization_id() {
        return getString(KEY_ORGANIZATION_ID);
    }

    public void setOrganization_id(String organization_id) {
        putString(KEY_ORGANIZATION_ID, organization_id);
    }

    public String getRole() {
        return getString(KEY_ROLE);
    }

    public void setRole(String role) {
        putString(KEY_ROLE, role);
    }

    /**
     * Kept as text, not as a boolean, so callers compare against the string they stored; an unset
     * flag reads as "".
     */
    public String getStartTrack() {
        return getString(KEY_START_TRACK);
    }

    public void setStartTrack(String startTrack) {
        putString(KEY_START_TRACK, startTrack);
    }

    /**
     * Office coordinates are stored as text; a caller that parses them must handle "" when they
     * were never saved, which Double.parseDouble rejects.
     */
    public String getOffice_lat() {
        return getString(KEY_OFFICE_LAT);
    }

    public void setOffice_lat(String office_lat) {
        putString(KEY_OFFICE_LAT, office_lat);
    }

    public String getOffice_lng() {
        return getString(KEY_OFFICE_LNG);
    }

    public void setOffice_lng(String office_lng) {
        putString(KEY_OFFICE_LNG, office_lng);
    }

    public String getOffline_loc() {
        return getString(KEY_OFFLINE_LOC);
    }

    public void setOffline_loc(String offline_loc) {
        putString(KEY_OFFLINE_LOC, offline_loc);
    }

    public String getFulladdress() {
        return getString(KEY_FULLADDRESS);
    }

    public void setFulladdress(String fulladdress) {
        putString(KEY_FULLADDRESS, fulladdress);
    }

    public String getImage_path() {
        return getString(KEY_IMAGE_PATH);
    }

    public void setImage_path(String image_path) {
        putString(KEY_IMAGE_PATH, image_path);
    }

    public String getLoginprofile_path() {
        return getString(KEY_LOGINPROFILE_PATH);
    }

    public void setLoginprofile_path(String loginprofile_path) {
        putString(KEY_LOGINPROFILE_PATH, loginprofile_path);
    }

    public String getRefresh_date() {
        return getString(KEY_REFRESH_DATE);
    }

    public void setRefresh_date(String refresh_date) {
        putString(KEY_REFRESH_DATE, refresh_date);
    }

    public String getEmp_name() {
        return getString(KEY_EMP_NAME);
    }

    public void setEmp_name(String emp_name) {
        putString(KEY_EMP_NAME, emp_name);
    }

    public void setLast_name(String last_name) {
        putString(KEY_LAST_NAME, last_name);
    }

    public String getEmail() {
        return getString(KEY_EMAIL);
    }

    public void setEmail(String email) {
        putString(KEY_EMAIL, email);
    }

    /**
     * An unset value reads as 0, so 0 cannot be told apart from no value.
     */
    public float getEmp_fenced_area() {
        return preferences.getFloat(KEY_EMP_FENCED_AREA, 0f);
    }

    public void setEmp_fenced_area(float emp_fenced_area) {
        // Written with putFloat, so this key must never be written as a string, or getFloat throws
        // ClassCastException.
        preferences.edit().putFloat(KEY_EMP_FENCED_AREA, emp_fenced_area).apply();
    }

    /**
     * Division, range, section and beat are kept as separate text values, so setting one does not
     * clear the others.
     */
    public String getDivision() {
        return getString(KEY_DIVISION);
    }

    public void setDivision(String division) {
        putString(KEY_DIVISION, division);
    }

    public String getRange() {
        return getString(KEY_RANGE);
    }

    public void setRange(String range) {
        putString(KEY_RANGE, range);
    }

    public String getSection() {
        return getString(KEY_SECTION);
    }

    public void setSection(String section) {
        putString(KEY_SECTION, section);
    }

    public String getBeat() {
        return getString(KEY_BEAT);
    }

    public void setBeat(String beat) {
        putString(KEY_BEAT, beat);
    }
}
