/*
 * Serializable holder grouping two IconEntity values and one NewsItemEntity behind plain getters
 * and setters with no checks, so each field stays null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class AppleMomentEntity implements Serializable {

    /**
     * Declared explicitly so Java serialization uses this value rather than computing one from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;
    
    private IconEntity icon;
    private IconEntity slide;
    private NewsItemEntity list;

    public IconEntity getIcon() {
        return icon;
    }

    public NewsItemEntity getList() {
        return list;
    }

    public IconEntity getSlide() {
        return slide;
    }

    public void setIcon(IconEntity icon) {
        this.icon = icon;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }

    public void setSlide(IconEntity slide) {
        this.slide = slide;
    }

}
