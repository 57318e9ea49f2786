/*
 * Holds one depot's name, email, mobile number, auction date and address as text fixed at
 * construction. There are no setters, so the values never change after it is built.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * A timber depot with its contact details and auction date.
 */
public class TimberDeposModel {

    private String name;
    private String email;
    private String mobile;
    /**
     * The auction date stays as the text passed in, with no parsing or format check.
     */
    private String auction_on;
    private String address;

    public TimberDeposModel(String name, String email, String mobile, String auction_on, String address) {
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.auction_on = auction_on;
        this.address = address;
    }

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
