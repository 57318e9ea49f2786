/*
 * Holds one range as text fields set through setters, with getters only for the id and the range
 * name.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * A range of a division, as the server's getRanges list gives it.
 */
public class RangesModel {

    private String id;
    private String range_name;
    /**
     * Ties the range to its division by the division's id, kept as text.
     */
    private String division_id;
    private String organization_id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRange_name() {
        return range_name;
    }

    public void setRange_name(String range_name) {
        this.range_name = range_name;
    }

    public void setDivision_id(String division_id) {
        this.division_id = division_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
