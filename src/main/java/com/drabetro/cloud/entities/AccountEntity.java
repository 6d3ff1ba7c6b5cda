/*
 * Holds the signed-in member's profile as Strings, with the birth date split into year, month and
 * day and the place into province, city and area. Only thumb can change after the object is built,
 * through setThumb; every other field keeps the value it was given.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The signed-in member, as the CMS returns it at login and AccountUtils stores it.
 */
public class AccountEntity implements Serializable {

    /**
     * A fixed id keeps stored copies readable as long as the serialized form stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String memberid;
    private String nickname;
    private String thumb;
    private String truename;
    private String email;
    private String mobile;
    private String gender;
    private String address;
    private String year;
    private String month;
    private String day;
    private String province;
    private String city;
    private String area;

    public String getMemberid() {
        return memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTruename() {
        return truename;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    /**
     * The only setter, so a new avatar URL can replace the old one without rebuilding the whole
     * account.
     */
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
