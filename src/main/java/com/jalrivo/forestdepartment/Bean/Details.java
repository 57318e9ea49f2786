/*
 * Holds an employee's id, names, email, mobile number, designation and shift as text. Each starts
 * as null and takes whatever a setter passes, with no checks.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * The employee profile's Details object.
 */
public class Details {

    private String id;
    private String first_name;
    private String last_name;
    private String email;
    private String mobile_no;
    /**
     * Designation and shift are kept here as text, unlike Designationbean and Shiftbean, whose ids
     * are ints.
     */
    private String designation;
    private String shift;

    public void setId(String id) {
        this.id = id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }
}
