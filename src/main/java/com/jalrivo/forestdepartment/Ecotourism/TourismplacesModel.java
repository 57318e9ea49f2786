/*
 * Holds one ecotourism place for display. All five values come in through the constructor and have
 * getters only, so a place cannot change after it is built. Every value is kept as text, including
 * the id and the mobile number.
 */
package com.jalrivo.forestdepartment.Ecotourism;

/**
 * An ecotourism place; image is the file name under the server's place images.
 */
public class TourismplacesModel {

    private String id;
    private String place;
    private String image;
    private String email;
    private String mobile;

    public TourismplacesModel(String id, String place, String image, String email, String mobile) {
        this.id = id;
        this.place = place;
        this.image = image;
        this.email = email;
        this.mobile = mobile;
    }

    public String getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public String getImage() {
        return image;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
