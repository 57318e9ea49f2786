package com.jalrivo.forestdepartment.Bean;

/**
 * A timber depot with its contact details and auction date.
 */
public class TimberDeposModel {

    private String name;
    private String email;
    private String mobile;
    private String auction_on;
    private String address;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAuction_on() {
        return auction_on;
    }

    public String getAddress() {
        return address;
    }
}
