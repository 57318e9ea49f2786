/*
 * Carries one visit between capture, the local database and the upload. DBHelper.visited_locations
 * stores it, and getVisitedLocations returns the signed-in user's visits that are not yet sent.
 * The upload service posts each visit with its photo, marks it sent through updateVisitrecord, and
 * deletes the photo file.
 */
package com.jalrivo.forestdepartment.DataBase;

/**
 * A row of the visit_place table: one visited location with its photo, client and comments.
 */
public class VisitedEntity {

    private int _id;
    private String emp_id;
    private double latitude;
    private double longitude;
    /**
     * The address found when the visit was saved. The tests store "Offline" when none was found;
     * the upload then sends the device geocoder's line, or "Sorry, Unable to fetch your address"
     * if that finds nothing.
     */
    private String fulladdress;
    /**
     * Absolute path of the visit photo. The upload service deletes this file once the visit has
     * been sent.
     */
    private String imagepath;
    /**
     * Visit time as text, for example "2026-01-10 10:15:00", which is sent unchanged as
     * punched_time.
     */
    private String time;
    private String clients_id;
    private String client_type_id;
    private String comments;
    /**
     * Reads 0 on visits that are still pending.
     */
    private int type;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getFulladdress() {
        return fulladdress;
    }

    public void setFulladdress(String fulladdress) {
        this.fulladdress = fulladdress;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClients_id() {
        return clients_id;
    }

    public void setClients_id(String clients_id) {
        this.clients_id = clients_id;
    }

    public String getClient_type_id() {
        return client_type_id;
    }

    public void setClient_type_id(String client_type_id) {
        this.client_type_id = client_type_id;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
