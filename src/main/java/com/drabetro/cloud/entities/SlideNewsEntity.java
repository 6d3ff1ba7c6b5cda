/*
 * Holds the NewItems of a slide banner together with qtime and slide_scroll. Unlike most entities
 * here, every field has a setter, so banner data can be built or changed in code. It is
 * Serializable with a fixed version id.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The items a slide banner shows, one slide each.
 */
public class SlideNewsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private float qtime;
    private List<NewItem> lists;
    private String slide_scroll;

    public float getQtime() {
        return qtime;
    }

    public void setQtime(float qtime) {
        this.qtime = qtime;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public String getSlide_scroll() {
        return slide_scroll;
    }

    public void setSlide_scroll(String slide_scroll) {
        this.slide_scroll = slide_scroll;
    }
}
