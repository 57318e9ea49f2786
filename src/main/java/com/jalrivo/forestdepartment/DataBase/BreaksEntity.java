/*
 * Holds one break row: an int row id and eight text values for the employee, start, end, total,
 * status, date, reason and post flag. Every field has a getter and a setter with no checks, so the
 * row id is 0 and the text fields are null until set. The total is kept as text beside start and
 * end, so nothing here keeps it in step with them.
 */
package com.jalrivo.forestdepartment.DataBase;

/**
 * A row of the breaklogs table: one break with its start, end, total time and post status.
 */
public class BreaksEntity {

    /**
     * Starts at 0 and changes only through set_id.
     */
    private int _id;
    private String emp_id;
    private String break_timein;
    private String break_timeout;
    private String break_ttltime;
    private String break_status;
    private String break_date;
    private String break_reason;
    /**
     * The post status is text, not a boolean, so readers must compare it with the exact string
     * that was stored.
     */
    private String break_post;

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

    public String getBreak_timein() {
        return break_timein;
    }

    public void setBreak_timein(String break_timein) {
        this.break_timein = break_timein;
    }

    public String getBreak_timeout() {
        return break_timeout;
    }

    public void setBreak_timeout(String break_timeout) {
        this.break_timeout = break_timeout;
    }

    public String getBreak_ttltime() {
        return break_ttltime;
    }

    public void setBreak_ttltime(String break_ttltime) {
        this.break_ttltime = break_ttltime;
    }

    public String getBreak_status() {
        return break_status;
    }

    public void setBreak_status(String break_status) {
        this.break_status = break_status;
    }

    public String getBreak_date() {
        return break_date;
    }

    public void setBreak_date(String break_date) {
        this.break_date = break_date;
    }

    public String getBreak_reason() {
        return break_reason;
    }

    public void setBreak_reason(String break_reason) {
        this.break_reason = break_reason;
    }

    public String getBreak_post() {
        return break_post;
    }

    public void setBreak_post(String break_post) {
        this.break_post = break_post;
    }
}
