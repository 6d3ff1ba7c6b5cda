package com.drabetro.cloud.officialaccount.entity;

import java.util.List;

/**
 * A page of the official accounts' feed, and on the first page the accounts recommended to follow.
 */
public class PlatformEntity {

    private ItemList list;
    private List<PlatformDetailEntity> first_recommend;

    public ItemList getList() {
        return list;
    }

    public List<PlatformDetailEntity> getFirst_recommend() {
        return first_recommend;
    }

    public static class ItemList {

        private List<PlatformItem> data;
        private boolean nextpage;

        public List<PlatformItem> getData() {
            return data;
        }

        public boolean isNextpage() {
            return nextpage;
        }

        public void setNextpage(boolean nextpage) {
            this.nextpage = nextpage;
        }
    }
}
