/*
 * Holds one client in eleven text fields, each with a getter and a setter and no checks, so a
 * field stays null until it is set. Its fields follow the same order as the arguments of
 * ClientsEntity's eleven-argument constructor, which lets a client be copied across one getter at
 * a time.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * A client from the server's getClients list; every value is kept as the text received.
 */
public class ClientsModel {

    private String id;
    private String client_name;
    private String client_type;
    private String status;
    private String organization_id;
    /**
     * Latitude and longitude are kept as text, so a caller that needs numbers must parse them, for
     * example "12.97" to 12.97; Double.parseDouble throws on an empty or malformed value.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String location;
    private String contact_person;
    private String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
