/*
 * Holds one beat as text fields filled by setters, one at a time. Only the id and the beat name
 * have getters.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * A beat of a section, as the server's getBeats list gives it.
 */
public class BeatsModel {

    private String id;
    private String beat_name;
    /**
     * Links the beat to its section by the section's id, kept as text.
     */
    private String section_id;
    private String organization_id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBeat_name() {
        return beat_name;
    }

    public void setBeat_name(String beat_name) {
        this.beat_name = beat_name;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
