/*
 * Holds four text values fixed by the constructor and read through getters. The times are not
 * parsed, so ordering or working out a duration must convert them first.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * One time-off record: who, which day, and from when to when.
 */
public class TimeOffSummaryModel {

    private String date;
    private String name;
    private String start_time;
    private String end_time;

    public TimeOffSummaryModel(String date, String name, String start_time, String end_time) {
        this.date = date;
        this.name = name;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
