package com.drabetro.cloud.officialaccount.entity;

/**
 * The answer to follow and unfollow: data 1 when the request changed the follow state.
 */
public class PlatformCommon {

    private int data;

    public int getData() {
        return data;
    }
}
