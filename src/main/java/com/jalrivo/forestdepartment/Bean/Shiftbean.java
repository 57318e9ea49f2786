/*
 * Holds one shift, with a numeric id, organization id and status and a text name. The ints read as
 * 0 until they are set, which cannot be told apart from a real 0.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * A shift from the employee profile's shifts list.
 */
public class Shiftbean {

    private int id;
    private String shift;
    private int organizationId;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
