/*
 * Pairs a designation's numeric id with its name; the id is an int, so it reads as 0 until it is
 * set.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * A designation from the employee profile's designations list.
 */
public class Designationbean {

    private int id;
    private String designation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
