package com.drabetro.cloud.xinjiang.entities;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * A page of the member's reading history, newest first, each item with its date (xj_date).
 */
public class HistoryEntity {

    private List<NewItem> list;
    private boolean nextpage;

    public List<NewItem> getList() {
        return list;
    }

    public boolean isNextpage() {
        return nextpage;
    }
}
