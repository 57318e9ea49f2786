/*
 * Holds one attendance record as text: ids, day, time in, time out, name and shift, each set
 * through its own setter with no parsing. Date and times keep whatever format the sender used.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * One employee's attendance record in the present, absent, late and early lists.
 */
public class EmployeePresentModel {

    private String id;
    private String employee_id;
    private String date;
    /**
     * Must not be left null: EmployeeLastSevenAdapter calls equalsIgnoreCase on both times, so a
     * missing time has to come in as the text "null".
     */
    private String time_in;
    private String time_out;
    private String name;
    private String shift;

    public void setId(String id) {
        this.id = id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime_in() {
        return time_in;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }
}
