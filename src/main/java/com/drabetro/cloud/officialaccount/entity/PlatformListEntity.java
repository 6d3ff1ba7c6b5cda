/*
 * One page of accounts as parsed from the answer; nextpage tells whether another page may be
 * requested.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.util.List;

/**
 * A page of official accounts.
 */
public class PlatformListEntity {

    private List<PlatformDetailEntity> data;
    private boolean nextpage;

    public List<PlatformDetailEntity> getData() {
        return data;
    }

    public boolean isNextpage() {
        return nextpage;
    }
}
