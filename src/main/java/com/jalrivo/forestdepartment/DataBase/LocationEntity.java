/*
 * Holds one location row: numbers for the row id, coordinates, type and delete status, and text
 * for the address, photo path, times, employee, fence and supe_id. Fields are filled one at a time
 * through setters with no checks. Ints and doubles start at 0, so an unset latitude reads 0.0,
 * which is also a real coordinate on the equator. Type tells the two kinds of record apart, and
 * readers branch on it through getType.
 */
package com.jalrivo.forestdepartment.DataBase;

/**
 * A row of the locations table: one time-in (type 0) or time-out (type 1) with its photo.
 */
public class LocationEntity {

    private int _id;
    /**
     * Coordinates are doubles here, unlike the text coordinates in ClientsEntity, so values read
     * back need no parsing.
     */
    private double latitude;
    private double longitude;
    private String fulladdress;
    private String imagepath;
    private String time;
    private String emp_id;
    /**
     * An int that stays 0 until setDel_status changes it.
     */
    private int del_status;
    private String emp_fenced;
    private String curent_time;
    private int type;
    private String supe_id;

    public int get_id() {
        return _id;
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

    public void setTime(String time) {
        this.time = time;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setDel_status(int del_status) {
        this.del_status = del_status;
    }

    public String getEmp_fenced() {
        return emp_fenced;
    }

    public void setEmp_fenced(String emp_fenced) {
        this.emp_fenced = emp_fenced;
    }

    public String getCurent_time() {
        return curent_time;
    }

    public void setCurent_time(String curent_time) {
        this.curent_time = curent_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSupe_id(String supe_id) {
        this.supe_id = supe_id;
    }
}
