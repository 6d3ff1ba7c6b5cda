package com.drabetro.cloud.entities;

/**
 * The URL of an uploaded avatar.
 */
public class ThumbEntity {

    private String thumb;

    public String getThumb() {
        return thumb;
    }
}
