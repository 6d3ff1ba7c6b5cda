/*
 * The parsed list of areas, each an area_id with a display name; the area_id matches the area_id
 * parameter that requestOASubscribeList can send.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.util.List;

/**
 * The areas that official accounts are grouped in.
 */
public class PlatformTypeListEntity {

    private List<PlatformTypeEntity> list;

    public List<PlatformTypeEntity> getList() {
        return list;
    }

    public static class PlatformTypeEntity {

        private String area_id;
        private String name;

        public String getArea_id() {
            return area_id;
        }

        public String getName() {
            return name;
        }
    }
}
