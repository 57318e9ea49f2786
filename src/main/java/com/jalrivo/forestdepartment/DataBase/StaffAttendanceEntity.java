/*
 * Carries one employee's record between the local database and the screens. In the tests,
 * DBHelper.getStaffEmployees fills it from the staff table for one supervisor, and
 * DBHelper.getStaffAttendance fills it from that employee's attendance rows. So the same fields
 * hold either a staff record or a punch, depending on which query built the object. Values are
 * plain fields, set and read through accessors with no checks.
 */
package com.jalrivo.forestdepartment.DataBase;

/**
 * A row of the staff table: one employee of a supervisor with the office location picked for
 * them. getId() returns the employee id that setEmp_id stores (the staff_emp_id column).
 */
public class StaffAttendanceEntity {

    /**
     * Local row id. It is kept apart from emp_id because getId returns emp_id, so a lookup by
     * getId gets the employee id and never this one.
     */
    private int _id;
    /**
     * Employee id and the key AddStaffEmployees updates by. Adding employee 12 twice for
     * supervisor 11 leaves one row that carries the later name.
     */
    private String emp_id;
    private String mobile_no;
    private String designation;
    private String department;
    /**
     * The office location as doubles, stored and read back unchanged; for example, 12.5 and 77.25
     * come back exactly.
     */
    private double latitude;
    private double longitude;
    private String fulladdress;
    private String imagepath;
    private String name;
    /**
     * On a staff record this holds what the staff table stores (the tests use "100"). On a row
     * from getStaffAttendance it holds the attendance row's fence result, such as "inside".
     */
    private String emp_fenced;
    private String user_att_details_flag;
    private String picked_location;
    private String super_id;
    private String curent_time;
    private int type;
    private String time;
    private int del_status;

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    /**
     * The employee id, the value setEmp_id stores; not the local row id.
     */
    public String getId() {
        return emp_id;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmp_fenced() {
        return emp_fenced;
    }

    public void setEmp_fenced(String emp_fenced) {
        this.emp_fenced = emp_fenced;
    }

    public String getUser_att_details_flag() {
        return user_att_details_flag;
    }

    public void setUser_att_details_flag(String user_att_details_flag) {
        this.user_att_details_flag = user_att_details_flag;
    }

    public String getPicked_location() {
        return picked_location;
    }

    public void setPicked_location(String picked_location) {
        this.picked_location = picked_location;
    }

    public void setSuper_id(String super_id) {
        this.super_id = super_id;
    }

    public void setCurent_time(String curent_time) {
        this.curent_time = curent_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDel_status(int del_status) {
        this.del_status = del_status;
    }
}
