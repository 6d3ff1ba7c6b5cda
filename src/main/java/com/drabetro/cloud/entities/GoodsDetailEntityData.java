/*
 * Carries the member's points as a String, read through getCredits.
 */
package com.drabetro.cloud.entities;

/**
 * The member's points.
 */
public class GoodsDetailEntityData {

    private String credits;

    public String getCredits() {
        return credits;
    }
}
