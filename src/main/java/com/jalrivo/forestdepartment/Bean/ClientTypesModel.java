/*
 * Pairs a client type's id with its name, both kept as text and filled through setters after
 * construction.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * A client type from the server's getClientTypes list.
 */
public class ClientTypesModel {

    private String id;
    private String client_type;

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
