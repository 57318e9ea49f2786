/*
 * Holds one division as text fields set by setters. Unlike the range, section and beat models, its
 * key is named div_id, not id.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * A division of the organization, as the server's getDivisions list gives it.
 */
public class DivisionModel {

    private String div_id;
    private String division_name;
    private String organization_id;
    private String status;

    public String getDiv_id() {
        return div_id;
    }

    public void setDiv_id(String div_id) {
        this.div_id = div_id;
    }

    public String getDivision_name() {
        return division_name;
    }

    public void setDivision_name(String division_name) {
        this.division_name = division_name;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
