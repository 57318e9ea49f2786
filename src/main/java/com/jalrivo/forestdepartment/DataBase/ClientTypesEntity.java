package com.jalrivo.forestdepartment.DataBase;

/**
 * A row of the client_types table; id is the server's client type id.
 */
public class ClientTypesEntity {

    private String id;
    private String client_type;

    public ClientTypesEntity() {
    }

    public ClientTypesEntity(String id, String client_type) {
        this.id = id;
        this.client_type = client_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }
}
