/*
 * Holds one section as text fields set through setters; only the id and the section name can be
 * read back.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * A section of a range, as the server's getSections list gives it.
 */
public class SectionModel {

    private String id;
    private String sectionname;
    /**
     * The section's range id, kept as text; the field is named rangeid, not range_id like the link
     * fields in the other models.
     */
    private String rangeid;
    private String organization_id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public void setRangeid(String rangeid) {
        this.rangeid = rangeid;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
