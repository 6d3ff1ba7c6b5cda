/*
 * Holds a list of channels, each giving a title, an icon and the URL of its items; the outer class
 * and DemandEntity have getters only.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The on-demand channels.
 */
public class DemandListEntity {

    private List<DemandEntity> list;

    public List<DemandEntity> getList() {
        return list;
    }

    public static class DemandEntity {

        private String channelTitle;
        private String channelIcon;
        /** The channel's item list, sent back as trsUrl. */
        private String channelUrl;

        public String getChannelTitle() {
            return channelTitle;
        }

        public String getChannelIcon() {
            return channelIcon;
        }

        public String getChannelUrl() {
            return channelUrl;
        }
    }
}
