package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One page of news items and whether the server has another page.
 */
public class NewsItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<NewItem> lists;
    private boolean nextpage;

    public List<NewItem> getLists() {
        return lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }
}
