/*
 * Holds one location fix of an employee as it is stored and read back by DBHelper.addTrackLocation
 * and getAllTrackLocation. The fix time is passed to addTrackLocation separately, not through this
 * object.
 */
package com.jalrivo.forestdepartment.DataBase;

/**
 * A row of the tracking table: one location fix of an employee.
 */
public class TrackEntity {

    private int _id;
    private double latitude;
    private double longitude;
    private String emp_id;
    /**
     * Fix time as text, for example "10:00". It is null after the three-argument constructor, and
     * is filled only when rows are read back.
     */
    private String time;

    public TrackEntity() {
    }

    /**
     * Leaves _id and time unset, so a new fix has no row id until it is stored.
     */
    public TrackEntity(double latitude, double longitude, String emp_id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.emp_id = emp_id;
    }

    public void set_id(int _id) {
        this._id = _id;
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

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
