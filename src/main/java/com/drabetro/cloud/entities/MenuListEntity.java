package com.drabetro.cloud.entities;

/**
 * A page of a TV or channel list: its items and whether another page follows.
 */
public class MenuListEntity {

    private NewsItemEntity list;

    public NewsItemEntity getList() {
        return list;
    }
}
